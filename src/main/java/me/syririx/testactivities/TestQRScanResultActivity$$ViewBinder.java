/*
 * ButterKnife view binder that fills textTest from R.id.text_test after the BaseActivity binder
 * has run, and clears it again on unbind.
 */
package me.syririx.testactivities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class TestQRScanResultActivity$$ViewBinder<T extends me.syririx.testactivities.TestQRScanResultActivity> extends me.syririx.activities.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Required view: a layout without text_test makes binding fail, with the field name in the
    // message.
    view = finder.findRequiredView(source, R.id.text_test, "field 'textTest'");
    target.textTest = (TextView) finder.castView(view, R.id.text_test, "field 'textTest'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.textTest = null;
  }
}
