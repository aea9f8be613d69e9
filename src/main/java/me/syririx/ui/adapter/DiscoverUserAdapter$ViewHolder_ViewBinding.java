/*
 * Wires the avatar, name, excerpt count, fan count and subscribe button of a discover-user row
 * into DiscoverUserAdapter.ViewHolder, and sends subscribe button clicks to its clickSubscribe.
 * Only the button gets a listener, so only it is kept in a field for unbind to detach.
 */
package me.syririx.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class DiscoverUserAdapter$ViewHolder_ViewBinding<T extends DiscoverUserAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View subscribeView;

  @UiThread
  public DiscoverUserAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameTv'", TextView.class);
    target.mExcerptNumTv = Utils.findRequiredViewAsType(source, R.id.tv_excerpt_num, "field 'mExcerptNumTv'", TextView.class);
    target.mFansNumTv = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mFansNumTv'", TextView.class);
    // Looked up as a plain View first, so the same instance can take the click listener after
    // being cast to Button.
    view = Utils.findRequiredView(source, R.id.btn_subscribe, "field 'mSubscribeBtn' and method 'clickSubscribe'");
    target.mSubscribeBtn = Utils.castView(view, R.id.btn_subscribe, "field 'mSubscribeBtn'", Button.class);
    subscribeView = view;
    // Debounced, so two taps in quick succession call clickSubscribe once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubscribe();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind clears the target at the end, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mUserNameTv = null;
    target.mExcerptNumTv = null;
    target.mFansNumTv = null;
    target.mSubscribeBtn = null;

    subscribeView.setOnClickListener(null);
    subscribeView = null;

    this.target = null;
  }
}
