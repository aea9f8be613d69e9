/*
 * Binds the text, counter and append-button fields from the inflated layout by id. It also routes
 * taps on the append button to onViewClicked through a DebouncingOnClickListener. The button view
 * is kept in appendView so that unbind can remove its click listener. unbind then nulls every
 * field and the target, and a second call throws IllegalStateException.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class RecognitionTextFragment_ViewBinding<T extends RecognitionTextFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View appendView;

  @UiThread
  public RecognitionTextFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTextLengthTv = Utils.b(source, R.id.tv_text_length, "field 'mTextLengthTv'", TextView.class);
    target.mContentEt = Utils.b(source, R.id.et_content, "field 'mContentEt'", EditText.class);
    View view;
    // One lookup serves both the mAppendBtn field and the click method, so its description names
    // both.
    view = Utils.findRequiredView(source, R.id.btn_append, "field 'mAppendBtn' and method 'onViewClicked'");
    target.mAppendBtn = Utils.c(view, R.id.btn_append, "field 'mAppendBtn'", Button.class);
    appendView = view;
    // Debouncing drops taps that follow too closely on one another, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextLengthTv = null;
    target.mContentEt = null;
    target.mAppendBtn = null;

    // Once the listener is removed, the button can no longer call into a fragment whose fields are
    // cleared.
    appendView.setOnClickListener(null);
    appendView = null;

    this.target = null;
  }
}
