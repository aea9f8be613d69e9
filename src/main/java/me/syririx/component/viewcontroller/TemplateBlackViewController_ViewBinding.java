/*
 * Connects a TemplateBlackViewController to its layout by filling its twelve view fields, and
 * gives iv_content a debounced listener that calls showImageViewer. unbind nulls all twelve
 * fields, removes the listener from the stored content image view and clears target, so a render
 * after unbind would find null views. Calling unbind twice throws IllegalStateException.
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

public class TemplateBlackViewController_ViewBinding<T extends TemplateBlackViewController>
    implements Unbinder {
  protected T target;

  /**
   * Holds the iv_content view only so that unbind can remove its click listener.
   */
  private View contentImageView;

  @UiThread
  public TemplateBlackViewController_ViewBinding(final T target, View view) {
    this.target = target;

    target.mAvatarIv = Utils.b(view, R.id.iv_avatar, "field 'mAvatarIv'", ImageView.class);
    target.mUsernameTv = Utils.b(view, R.id.tv_username, "field 'mUsernameTv'", TextView.class);
    target.mContentTv = Utils.b(view, R.id.tv_content, "field 'mContentTv'", TextView.class);
    View view1;
    // iv_content is the only view here that is both a field and a click source, so the same view
    // feeds mContentIv and the listener.
    view1 = Utils.a(view, R.id.iv_content, "field 'mContentIv' and method 'showImageViewer'");
    target.mContentIv = Utils.c(view1, R.id.iv_content, "field 'mContentIv'", ImageView.class);
    contentImageView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showImageViewer();
      }
    });
    target.mNoteTv = Utils.b(view, R.id.tv_note, "field 'mNoteTv'", TextView.class);
    target.mBookNameTopTv = Utils.b(view, R.id.tv_book_name_top, "field 'mBookNameTopTv'", TextView.class);
    target.mCatalogTopTv = Utils.b(view, R.id.tv_catalog_top, "field 'mCatalogTopTv'", TextView.class);
    target.mCatalogTopLl = Utils.b(view, R.id.ll_catalog_top, "field 'mCatalogTopLl'", LinearLayout.class);
    target.mBookNameBottomTv = Utils.b(view, R.id.tv_book_name_bottom, "field 'mBookNameBottomTv'", TextView.class);
    target.mCatalogBottomTv = Utils.b(view, R.id.tv_catalog_bottom, "field 'mCatalogBottomTv'", TextView.class);
    target.mCatalogBottomLl = Utils.b(view, R.id.ll_catalog_bottom, "field 'mCatalogBottomLl'", LinearLayout.class);
    target.mBarcodeLl = Utils.b(view, R.id.ll_barcode, "field 'mBarcodeLl'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so the repeated call fails here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIv = null;
    target.mUsernameTv = null;
    target.mContentTv = null;
    target.mContentIv = null;
    target.mNoteTv = null;
    target.mBookNameTopTv = null;
    target.mCatalogTopTv = null;
    target.mCatalogTopLl = null;
    target.mBookNameBottomTv = null;
    target.mCatalogBottomTv = null;
    target.mCatalogBottomLl = null;
    target.mBarcodeLl = null;

    // The listener is removed before the reference is dropped, so the view no longer holds a
    // listener that points back to the controller.
    contentImageView.setOnClickListener(null);
    contentImageView = null;

    this.target = null;
  }
}
