/*
 * Binds an image viewer activity's photo view and state layout from a root view, and clears both
 * fields on unbind. The constructor fills the fields, so unbind must follow it and may run only
 * once.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.refactor.multistatelayout.MultiStateLayout;

import me.syririx.R;

import uk.co.senab.photoview.PhotoView;

public class ImageViewerActivity_ViewBinding<T extends ImageViewerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImageViewerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, because the first call ends by
    // clearing it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhotoView = null;
    target.mMultiStateLayout = null;

    this.target = null;
  }
}
