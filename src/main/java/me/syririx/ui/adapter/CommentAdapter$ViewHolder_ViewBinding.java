/*
 * Connects the four views of a comment row to CommentAdapter.ViewHolder and routes clicks on the
 * avatar and the username to its onViewClicked. Both clickable views are kept in fields so unbind
 * can detach their listeners, and every target field is nulled on unbind; a second unbind throws.
 */
package me.syririx.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;
import me.syririx.widget.expandabletextview.TextViewExpandableAnimation;

public class CommentAdapter$ViewHolder_ViewBinding<T extends CommentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View avatarView;

  private View usernameView;

  @UiThread
  public CommentAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, so the same View serves both the field and the
    // click listener; a missing or wrongly typed view throws.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mAvatarIv' and method 'onViewClicked'");
    target.mAvatarIv = Utils.castView(view, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    avatarView = view;
    // The debouncing listener ignores a click that follows another one too quickly, so a double
    // tap opens the user page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'mUsernameTv' and method 'onViewClicked'");
    target.mUsernameTv = Utils.castView(view, R.id.tv_username, "field 'mUsernameTv'", TextView.class);
    usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    target.mExpandTv = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'mExpandTv'", TextViewExpandableAnimation.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mUsernameTv = null;
    target.mTimeTv = null;
    target.mExpandTv = null;

    // Listeners are removed before the views are dropped, so the row views no longer hold the
    // target.
    avatarView.setOnClickListener(null);
    avatarView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;

    this.target = null;
  }
}
