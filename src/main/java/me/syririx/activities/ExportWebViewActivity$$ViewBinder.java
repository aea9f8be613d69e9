/*
 * Binds the web view, the loading spinner and the title bar's right-hand text view by id to the
 * target's fields, after the base class binds its own views; unbind clears all three after the
 * base unbind.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tencent.smtt.sdk.WebView;

import me.syririx.R;

public class ExportWebViewActivity$$ViewBinder<T extends ExportWebViewActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup is required, and the cast uses the target field's type. This means the layout
    // must contain all three ids with matching view types.
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'mRightTextView'");
    target.mRightTextView = finder.castView(view, R.id.right_text, "field 'mRightTextView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields lets the activity's views be released. The activity's own code must not
    // use them after this.
    target.webview = null;
    target.progress = null;
    target.mRightTextView = null;
  }
}
