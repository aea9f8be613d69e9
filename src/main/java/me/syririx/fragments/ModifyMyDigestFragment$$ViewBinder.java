/*
 * Wires the views of the digest-editing fragment's inflated layout into its fields and clears them
 * again. bind first runs the parent binder so the base fragment's fields are set, then looks up
 * each of nine view IDs and casts each view to its field's declared type. unbind reverses this in
 * the same order, parent first, then the nine fields.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class ModifyMyDigestFragment$$ViewBinder<T extends ModifyMyDigestFragment> extends BaseFragment$$ViewBinder<T> {

  /**
   * Each view is looked up as required, so a layout missing any of these IDs fails here rather
   * than leaving a null field for later code to trip over. The quoted field name is only used to
   * say which field failed. Each castView converts to the field's type, so a TextView can be bound
   * to a Button.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_select_chapter, "field 'mSelectChapterBtn'");
    target.mSelectChapterBtn = finder.castView(view, R.id.btn_select_chapter, "field 'mSelectChapterBtn'");
    view = finder.findRequiredView(source, R.id.et_page_num, "field 'et_page_num'");
    target.et_page_num = finder.castView(view, R.id.et_page_num, "field 'et_page_num'");
    view = finder.findRequiredView(source, R.id.et_note, "field 'et_note'");
    target.et_note = finder.castView(view, R.id.et_note, "field 'et_note'");
    view = finder.findRequiredView(source, R.id.et_digest, "field 'et_digest'");
    target.et_digest = finder.castView(view, R.id.et_digest, "field 'et_digest'");
    view = finder.findRequiredView(source, R.id.iv_digest, "field 'iv_digest'");
    target.iv_digest = finder.castView(view, R.id.iv_digest, "field 'iv_digest'");
    view = finder.findRequiredView(source, R.id.cb_save_not_send, "field 'cb_save_not_send'");
    target.cb_save_not_send = finder.castView(view, R.id.cb_save_not_send, "field 'cb_save_not_send'");
    view = finder.findRequiredView(source, R.id.tv_save_send, "field 'tv_save_send'");
    target.tv_save_send = finder.castView(view, R.id.tv_save_send, "field 'tv_save_send'");
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'iv_edit'");
    target.iv_edit = finder.castView(view, R.id.iv_edit, "field 'iv_edit'");
    view = finder.findRequiredView(source, R.id.ll_checkbox, "field 'll_checkbox'");
    target.ll_checkbox = finder.castView(view, R.id.ll_checkbox, "field 'll_checkbox'");
  }

  /**
   * Runs when the fragment's view is torn down. Nulling the fields stops the fragment holding dead
   * views after that point.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSelectChapterBtn = null;
    target.et_page_num = null;
    target.et_note = null;
    target.et_digest = null;
    target.iv_digest = null;
    target.cb_save_not_send = null;
    target.tv_save_send = null;
    target.iv_edit = null;
    target.ll_checkbox = null;
  }
}
