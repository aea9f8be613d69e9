/*
 * Binds six views from BookDigestModifyFragment's layout to its fields after the base binder has
 * run: a book selector label, inputs for page number, note and digest text, a checkbox and a save
 * label. Each view is found by id and cast to its field type. The quoted field name appears in the
 * error if the id is missing or the view has the wrong type. unbind sets the same fields back to
 * null.
 */
package me.syririx.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class BookDigestModifyFragment$$ViewBinder<T extends BookDigestModifyFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_select_digestbook, "field 'mSelectDigestBookBtn'");
    target.mSelectDigestBookBtn = finder.castView(view, R.id.btn_select_digestbook, "field 'mSelectDigestBookBtn'");
    view = finder.findRequiredView(source, R.id.et_page_num, "field 'et_page_num'");
    target.et_page_num = finder.castView(view, R.id.et_page_num, "field 'et_page_num'");
    view = finder.findRequiredView(source, R.id.et_note, "field 'et_note'");
    target.et_note = finder.castView(view, R.id.et_note, "field 'et_note'");
    view = finder.findRequiredView(source, R.id.et_digest, "field 'et_digest'");
    target.et_digest = finder.castView(view, R.id.et_digest, "field 'et_digest'");
    view = finder.findRequiredView(source, R.id.cb_save_not_send, "field 'cb_save_not_send'");
    target.cb_save_not_send = finder.castView(view, R.id.cb_save_not_send, "field 'cb_save_not_send'");
    view = finder.findRequiredView(source, R.id.tv_save_send, "field 'tv_save_send'");
    target.tv_save_send = finder.castView(view, R.id.tv_save_send, "field 'tv_save_send'");
  }

  /**
   * The base unbind runs first, then each field set in bind is cleared.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSelectDigestBookBtn = null;
    target.et_page_num = null;
    target.et_note = null;
    target.et_digest = null;
    target.cb_save_not_send = null;
    target.tv_save_send = null;
  }
}
