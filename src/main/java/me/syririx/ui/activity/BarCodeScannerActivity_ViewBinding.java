/*
 * Binds the scanner view and flashlight icon, and wires the back button and the flashlight row to
 * one onViewClicked(View), which tells them apart by id. Both click views are kept in fields so
 * unbind can remove their listeners before it nulls the fields and target. A second unbind throws.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import me.syririx.R;

public class BarCodeScannerActivity_ViewBinding<T extends BarCodeScannerActivity> implements Unbinder {
  protected T target;

  private View view2131624088;

  private View view2131624091;

  @UiThread
  public BarCodeScannerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.barcode_view, "field 'mQRCodeView'", QRCodeView.class);
    target.mFlashlightIv = Utils.findRequiredViewAsType(source, R.id.iv_flashlight, "field 'mFlashlightIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131624088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so the shared handler can switch on iv_back versus
        // ll_flashlight.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_flashlight, "method 'onViewClicked'");
    view2131624091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQRCodeView = null;
    target.mFlashlightIv = null;

    // Each click view loses its listener before its field is cleared, so neither keeps a reference
    // to target.
    view2131624088.setOnClickListener(null);
    view2131624088 = null;
    view2131624091.setOnClickListener(null);
    view2131624091 = null;

    this.target = null;
  }
}
