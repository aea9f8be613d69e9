/*
 * Connects a TemplatePinkViewController to its inflated layout. The constructor finds each
 * required view by id, casts it and stores it in the controller's fields, and sends clicks on the
 * screenshot image to showImageViewer. unbind clears every field it set, removes the click
 * listener and drops the target, so the controller no longer holds the views.
 */
package me.syririx.component.viewcontroller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class TemplatePinkViewController_ViewBinding<T extends TemplatePinkViewController> implements Unbinder {
  protected T target;
  
  private View contentClickView;

  @UiThread
  public TemplatePinkViewController_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has a different
    // type, so the layout must contain every id listed here.
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    View view;
    // The screenshot view is kept in contentClickView so that unbind can later remove the listener
    // attached below.
    view = Utils.findRequiredView(source, R.id.iv_content, "field 'mContentIv' and method 'showImageViewer'");
    target.mContentIv = Utils.castView(view, R.id.iv_content, "field 'mContentIv'", ImageView.class);
    contentClickView = view;
    // DebouncingOnClickListener ignores further taps until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.showImageViewer();
      }
    });
    target.mBookNameTv = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mBookNameTv'", TextView.class);
    target.mCatalogTv = Utils.findRequiredViewAsType(source, R.id.tv_catalog, "field 'mCatalogTv'", TextView.class);
    // Both the centred and the left user blocks are required here, even though render shows only
    // one of them at a time.
    target.mAvatarCenterIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar_center, "field 'mAvatarCenterIv'", ImageView.class);
    target.mUsernameCenterTv = Utils.findRequiredViewAsType(source, R.id.tv_username_center, "field 'mUsernameCenterTv'", TextView.class);
    target.mUserCenterLl = Utils.findRequiredViewAsType(source, R.id.ll_user_center, "field 'mUserCenterLl'", LinearLayout.class);
    target.mAvatarLeftIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar_left, "field 'mAvatarLeftIv'", ImageView.class);
    target.mUsernameLeftTv = Utils.findRequiredViewAsType(source, R.id.tv_username_left, "field 'mUsernameLeftTv'", TextView.class);
    target.mUserLeftLl = Utils.findRequiredViewAsType(source, R.id.ll_user_left, "field 'mUserLeftLl'", LinearLayout.class);
    target.mNoteTv = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mNoteTv'", TextView.class);
    target.mNoteLl = Utils.findRequiredViewAsType(source, R.id.ll_note, "field 'mNoteLl'", LinearLayout.class);
    target.mBarcodeLl = Utils.findRequiredViewAsType(source, R.id.ll_barcode, "field 'mBarcodeLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same instance throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentTv = null;
    target.mContentIv = null;
    target.mBookNameTv = null;
    target.mCatalogTv = null;
    target.mAvatarCenterIv = null;
    target.mUsernameCenterTv = null;
    target.mUserCenterLl = null;
    target.mAvatarLeftIv = null;
    target.mUsernameLeftTv = null;
    target.mUserLeftLl = null;
    target.mNoteTv = null;
    target.mNoteLl = null;
    target.mBarcodeLl = null;

    // The listener is removed before the reference is dropped; afterwards the view no longer calls
    // into the controller.
    contentClickView.setOnClickListener(null);
    contentClickView = null;

    this.target = null;
  }
}
