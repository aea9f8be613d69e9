/*
 * Connects a TemplateDefaultViewController to its inflated layout. The constructor finds each
 * required view by id, casts it and stores it in the controller's fields, and sends clicks on the
 * screenshot image to showImageViewer. unbind reverses this: it nulls those fields, removes the
 * click listener and drops the target.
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

public class TemplateDefaultViewController_ViewBinding<T extends TemplateDefaultViewController> implements Unbinder {
  protected T target;
  
  private View contentClickView;

  @UiThread
  public TemplateDefaultViewController_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has a different
    // type, so the layout must contain every id listed here.
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUsernameTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    View view;
    // The screenshot view is looked up once and kept in contentClickView so that unbind can remove
    // the listener set below.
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
    target.mNoteTv = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mNoteTv'", TextView.class);
    target.mBookNameTv = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'mBookNameTv'", TextView.class);
    target.mCatalogTv = Utils.findRequiredViewAsType(source, R.id.tv_catalog, "field 'mCatalogTv'", TextView.class);
    target.mBarcodeLl = Utils.findRequiredViewAsType(source, R.id.ll_barcode, "field 'mBarcodeLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same instance throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mUsernameTv = null;
    target.mContentTv = null;
    target.mContentIv = null;
    target.mNoteTv = null;
    target.mBookNameTv = null;
    target.mCatalogTv = null;
    target.mBarcodeLl = null;

    contentClickView.setOnClickListener(null);
    contentClickView = null;

    this.target = null;
  }
}
