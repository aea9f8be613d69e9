/*
 * Connects EditRichBookCommentActivity's five view fields and its two click methods to a source
 * layout. The constructor assigns the fields and attaches debounced listeners that call onClick
 * and clickPublish on the target. unbind undoes all of this, once.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

/**
 * Keeps the two click views only so unbind can detach their listeners.
 */
public class EditRichBookCommentActivity_ViewBinding<T extends EditRichBookCommentActivity> implements Unbinder {
  protected T target;

  private View toolbarLeftView;

  private View toolbarRightView;

  @UiThread
  public EditRichBookCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mEditorWebView = Utils.b(source, R.id.editor, "field 'mEditorWebView'", WebView.class);
    target.mTitleTv = Utils.b(source, R.id.tv_toolbar_title, "field 'mTitleTv'", TextView.class);
    target.mRightTv = Utils.b(source, R.id.tv_right, "field 'mRightTv'", TextView.class);
    target.mImgBtn = Utils.b(source, R.id.iv_image, "field 'mImgBtn'", ImageView.class);
    target.mToolbarLayout = Utils.b(source, R.id.ll_toolbar, "field 'mToolbarLayout'", LinearLayout.class);
    toolbarLeftView = Utils.a(source, R.id.toolbar_left, "method 'onClick'");
    toolbarLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    toolbarRightView = Utils.a(source, R.id.toolbar_right, "method 'clickPublish'");
    toolbarRightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPublish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so a binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditorWebView = null;
    target.mTitleTv = null;
    target.mRightTv = null;
    target.mImgBtn = null;
    target.mToolbarLayout = null;

    // Listeners are detached before the references are dropped, so these views stop calling into
    // the activity.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
