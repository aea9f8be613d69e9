/*
 * Wires UserInfoActivity's nine annotated view fields after the BaseActivity binder has run, and
 * nulls them in unbind after the parent step. Each lookup goes through findRequiredView, which
 * throws and names the field when the id is missing. castView then converts the view to the
 * field's type.
 */
package me.syririx.activities;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class UserInfoActivity$$ViewBinder<T extends me.syririx.activities.UserInfoActivity> extends me.syririx.activities.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.user_nick, "field 'userNick'");
    target.userNick = finder.castView(view, R.id.user_nick, "field 'userNick'");
    view = finder.findRequiredView(source, R.id.user_desc, "field 'userDesc'");
    target.userDesc = finder.castView(view, R.id.user_desc, "field 'userDesc'");
    // Both containers later host fragments, so the activity's fragment transactions rely on these
    // ids as well.
    view = finder.findRequiredView(source, R.id.user_comment_container, "field 'userCommentContainer'");
    target.userCommentContainer = finder.castView(view, R.id.user_comment_container, "field 'userCommentContainer'");
    view = finder.findRequiredView(source, R.id.user_mark_container, "field 'userMarkContainer'");
    target.userMarkContainer = finder.castView(view, R.id.user_mark_container, "field 'userMarkContainer'");
    // toolbarDivider is declared as a plain View, so the found view is stored directly without a
    // cast.
    view = finder.findRequiredView(source, R.id.toolbar_divider, "field 'toolbarDivider'");
    target.toolbarDivider = view;
    view = finder.findRequiredView(source, R.id.user_points, "field 'userPoints'");
    target.userPoints = finder.castView(view, R.id.user_points, "field 'userPoints'");
    view = finder.findRequiredView(source, R.id.user_digests, "field 'userDigests'");
    target.userDigests = finder.castView(view, R.id.user_digests, "field 'userDigests'");
  }

  /**
   * Every field bound above is cleared here so the activity keeps no view references after
   * unbinding; keep both lists in step.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.rightImage = null;
    target.userAvatar = null;
    target.userNick = null;
    target.userDesc = null;
    target.userCommentContainer = null;
    target.userMarkContainer = null;
    target.toolbarDivider = null;
    target.userPoints = null;
    target.userDigests = null;
  }
}
