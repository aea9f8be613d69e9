/*
 * Binds the avatar screen's three views onto an activity after the base binder has filled its own
 * fields, and clears them again on unbind. Each lookup uses findRequiredView, so a layout without
 * user_avatar, modify_avatar_button or modify_complete_button fails during bind instead of leaving
 * a null field.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.syririx.R;

public class ModifyAvatarActivity$$ViewBinder<T extends ModifyAvatarActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'userAvatar'");
    target.userAvatar = finder.castView(view, R.id.user_avatar, "field 'userAvatar'");
    view = finder.findRequiredView(source, R.id.modify_avatar_button, "field 'modifyAvatarButton'");
    target.modifyAvatarButton = finder.castView(view, R.id.modify_avatar_button, "field 'modifyAvatarButton'");
    view = finder.findRequiredView(source, R.id.modify_complete_button, "field 'modifyCompleteButton'");
    target.modifyCompleteButton = finder.castView(view, R.id.modify_complete_button, "field 'modifyCompleteButton'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // This runs after super.unbind. Nulling the fields drops the activity's references to its
    // views.
    target.userAvatar = null;
    target.modifyAvatarButton = null;
    target.modifyCompleteButton = null;
  }
}
