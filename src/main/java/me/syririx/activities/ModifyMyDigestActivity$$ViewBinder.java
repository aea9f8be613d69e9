/*
 * Connects ModifyMyDigestActivity's four toolbar view fields to the views in its layout and clears
 * them again. bind lets the parent binder handle the inherited fields first, then looks up each id
 * and casts it to the field's type. unbind clears the same four fields after the parent has
 * cleared its own.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class ModifyMyDigestActivity$$ViewBinder<T extends ModifyMyDigestActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted field description when the id is not in the
        // inflated layout, so each of these ids must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
        target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
        view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
        target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
        view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
        target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
        target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Every field set in bind is nulled here, so the two methods must list the same fields.
        target.leftText = null;
        target.rightImage = null;
        target.rightText = null;
        target.toolbar_title = null;
    }
}
