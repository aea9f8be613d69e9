/*
 * Binds EditExcerptImageFragment's image view and routes clicks on the retake button to
 * retakePhoto; unbind reverses both. A second unbind throws because target is already null.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class EditExcerptImageFragment_ViewBinding<T extends EditExcerptImageFragment> implements Unbinder {
  protected T target;

  private View retakePhotoView;

  @UiThread
  public EditExcerptImageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if the layout has no iv_image view or if that view is not an ImageView.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_retake_photo, "method 'retakePhoto'");
    retakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.retakePhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;

    // Detaching the listener stops a late click from calling into a fragment whose fields are
    // already null.
    retakePhotoView.setOnClickListener(null);
    retakePhotoView = null;

    this.target = null;
  }
}
