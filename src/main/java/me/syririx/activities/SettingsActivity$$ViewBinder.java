/*
 * Binds SettingsActivity's six view fields from its layout, after the BaseActivity binder has
 * bound the inherited fields, and clears them again on unbind. Each field is looked up by resource
 * id with findRequiredView and then cast to the field's declared type. The quoted field name only
 * labels the error ButterKnife raises when a required view is missing.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so base-class fields are set before this class's own fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.user_about_us_layout, "field 'userAboutUsLayout'");
    target.userAboutUsLayout = finder.castView(view, R.id.user_about_us_layout, "field 'userAboutUsLayout'");
    view = finder.findRequiredView(source, R.id.user_feedback_layout, "field 'userFeedbackLayout'");
    target.userFeedbackLayout = finder.castView(view, R.id.user_feedback_layout, "field 'userFeedbackLayout'");
    view = finder.findRequiredView(source, R.id.back_login, "field 'backLogin'");
    target.backLogin = finder.castView(view, R.id.back_login, "field 'backLogin'");
  }

  @Override public void unbind(T target) {
    // Clears the inherited fields through the parent, then drops this class's view references.
    super.unbind(target);

    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.userAboutUsLayout = null;
    target.userFeedbackLayout = null;
    target.backLogin = null;
  }
}
