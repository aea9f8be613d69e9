/*
 * Binds five views of a CompleteAddDigestActivity, after the base binder's views: the toolbar's
 * left text, right image and right text, plus the continue and go-to-shelf buttons. It nulls the
 * same five fields on unbind. Every lookup uses findRequiredView, so each id must be in the
 * layout, or binding throws with the quoted field name. castView casts each view to the type of
 * its field.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class CompleteAddDigestActivity$$ViewBinder<T extends me.syririx.activities.CompleteAddDigestActivity>
        extends me.syririx.activities.BaseActivity$$ViewBinder<T> {
    /**
     * super.bind runs first, so the base fields are set before these five.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.leftText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.left_text,
                "field 'leftText'"), R.id.left_text, "field 'leftText'");
        target.rightImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.right_image,
                "field 'rightImage'"), R.id.right_image, "field 'rightImage'");
        target.rightText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.right_text,
                "field 'rightText'"), R.id.right_text, "field 'rightText'");
        target.mContinueAddBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_continue_add,
                "field 'mContinueAddBtn'"), R.id.btn_continue_add, "field 'mContinueAddBtn'");
        target.mGoShelfBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_go_my_shelf,
                "field 'mGoShelfBtn'"), R.id.btn_go_my_shelf, "field 'mGoShelfBtn'");
    }

    /**
     * Only the fields set in bind are nulled here; super.unbind clears the base ones.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
        target.leftText = null;
        target.rightImage = null;
        target.rightText = null;
        target.mContinueAddBtn = null;
        target.mGoShelfBtn = null;
    }
}
