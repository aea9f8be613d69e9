/*
 * Connects the five views of the about screen to AboutUsActivity's fields after the base binder
 * has filled the shared toolbar fields, and clears them again on unbind. Every view here is looked
 * up as required, so ButterKnife throws if the inflated layout lacks one of these ids.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> extends BaseActivity$$ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base toolbar fields go first; they are optional and may be left null.
        super.bind(finder, target, source);
        target.leftText = finder.castView((View) finder.findRequiredView(source, R.id.left_text, "field 'leftText'"), R.id.left_text, "field 'leftText'");
        target.rightImage = finder.castView((View) finder.findRequiredView(source, R.id.right_image, "field 'rightImage'"), R.id.right_image, "field 'rightImage'");
        target.rightText = finder.castView((View) finder.findRequiredView(source, R.id.right_text, "field 'rightText'"), R.id.right_text, "field 'rightText'");
        target.versionText = finder.castView((View) finder.findRequiredView(source, R.id.version_text, "field 'versionText'"), R.id.version_text, "field 'versionText'");
        target.aboutUsText = finder.castView((View) finder.findRequiredView(source, R.id.about_text, "field 'aboutUsText'"), R.id.about_text, "field 'aboutUsText'");
    }

    public void unbind(T target) {
        // Base fields are cleared first, then this screen's own.
        super.unbind(target);
        target.leftText = null;
        target.rightImage = null;
        target.rightText = null;
        target.versionText = null;
        target.aboutUsText = null;
    }
}
