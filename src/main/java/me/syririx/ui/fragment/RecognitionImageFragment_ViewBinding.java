/*
 * Binds the fragment's image view field from the inflated layout by id and clears it on unbind.
 * After unbind the target is dropped, so a second call throws IllegalStateException.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syririx.R;

public class RecognitionImageFragment_ViewBinding<T extends RecognitionImageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RecognitionImageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mImageView = Utils.b(source, R.id.iv_image, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;

    this.target = null;
  }
}
