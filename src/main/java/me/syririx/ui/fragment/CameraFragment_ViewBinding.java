/*
 * Binds CameraFragment's camera and flashlight views and routes clicks on eight views to its four
 * action methods, keeping each clicked view in a field so unbind can detach its listener and drop
 * the reference to the fragment.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.cameraview.CameraView;

import me.syririx.R;

public class CameraFragment_ViewBinding<T extends CameraFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these fields keeps one clickable view, held only so unbind can remove its listener.
   */
  private View viewIvFlashlight;

  private View viewLlTakePhoto;

  private View viewBtnTakePhoto;

  private View viewIvBack;

  private View viewLlFlashlight;

  private View viewLlAlbum;

  private View viewIvAlbum;

  private View viewLlText;

  @UiThread
  public CameraFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mCameraView'", CameraView.class);
    // The flashlight icon is both a bound field and a click target, so it is found once and then
    // cast to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_flashlight, "field 'mFlashlightIv' and method 'flashLight'");
    target.mFlashlightIv = Utils.castView(view, R.id.iv_flashlight, "field 'mFlashlightIv'", ImageView.class);
    viewIvFlashlight = view;
    // Every handler is wrapped in ButterKnife's DebouncingOnClickListener, which suppresses rapid
    // repeat clicks before calling the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.flashLight();
      }
    });
    // The take-photo, flashlight and album actions each have two views, a layout and an inner
    // view, and either one triggers the same method.
    view = Utils.findRequiredView(source, R.id.ll_take_photo, "method 'takePicture'");
    viewLlTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.takePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'takePicture'");
    viewBtnTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.takePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_flashlight, "method 'flashLight'");
    viewLlFlashlight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.flashLight();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_album, "method 'chooseImageFromAlbum'");
    viewLlAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.chooseImageFromAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_album, "method 'chooseImageFromAlbum'");
    viewIvAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.chooseImageFromAlbum();
      }
    });
    // The text action has a single view, opening ExcerptTextActivity with the current excerpt.
    view = Utils.findRequiredView(source, R.id.ll_text, "method 'startTextExcerptActivity'");
    viewLlText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.startTextExcerptActivity();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCameraView = null;
    target.mFlashlightIv = null;

    // Each anonymous listener holds the fragment, so removing the listeners before dropping the
    // views keeps them from referencing it after unbind.
    viewIvFlashlight.setOnClickListener(null);
    viewIvFlashlight = null;
    viewLlTakePhoto.setOnClickListener(null);
    viewLlTakePhoto = null;
    viewBtnTakePhoto.setOnClickListener(null);
    viewBtnTakePhoto = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlFlashlight.setOnClickListener(null);
    viewLlFlashlight = null;
    viewLlAlbum.setOnClickListener(null);
    viewLlAlbum = null;
    viewIvAlbum.setOnClickListener(null);
    viewIvAlbum = null;
    viewLlText.setOnClickListener(null);
    viewLlText = null;

    this.target = null;
  }
}
