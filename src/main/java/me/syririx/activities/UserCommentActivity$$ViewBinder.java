/*
 * Fills the ten view fields of a UserCommentActivity from a layout source and clears them again,
 * building on the parent activity binder. bind looks up each view by resource id through the
 * finder, which reports the quoted field description when a required view is missing, and casts it
 * to the field's declared type. unbind calls the parent's unbind first and then sets the same ten
 * fields to null.
 */
package me.syririx.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.CircleImageView;
import me.syririx.widget.CollapsingAvatarToolbar;

public class UserCommentActivity$$ViewBinder<T extends me.syririx.activities.UserCommentActivity> extends me.syririx.activities.BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base activity's fields are set before this class's
    // fields; unbind follows the same order.
    super.bind(finder, target, source);

    View view;
    // Each pair finds a required view and then casts it. The description string only labels the
    // error raised when the id is absent or the cast type does not match. The single view variable
    // is reused for every lookup.
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_desc, "field 'userDesc'");
    target.userDesc = finder.castView(view, R.id.user_desc, "field 'userDesc'");
    view = finder.findRequiredView(source, R.id.stuff_container, "field 'stuffContainer'");
    target.stuffContainer = finder.castView(view, R.id.stuff_container, "field 'stuffContainer'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    target.collapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbar'");
    // Field names need not match ids: the appbar id fills appBarLayout, so the description carries
    // the field name rather than the id.
    view = finder.findRequiredView(source, R.id.appbar, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appbar, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.mainContent = finder.castView(view, R.id.main_content, "field 'mainContent'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling drops the activity's references to its views once unbound. Every field assigned in
    // bind is cleared here.
    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.userAvatar = null;
    target.userName = null;
    target.userDesc = null;
    target.stuffContainer = null;
    target.collapsingToolbar = null;
    target.appBarLayout = null;
    target.mainContent = null;
  }
}
