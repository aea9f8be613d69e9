/*
 * Binds the note-editing fragment's views from the inflated layout into its fields and attaches a
 * click handler that calls appendExcerpt on the append button. unbind releases the same fields
 * again. In both methods the superclass binder runs first, so the base fragment's own bindings are
 * set up and torn down together with these.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.syririx.R;

public class DigestAddNoteFragment$$ViewBinder<T extends DigestAddNoteFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * Each findRequiredView call raises an error that names the quoted field if the layout lacks
   * that id, so a layout missing any of these views fails here rather than later with a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.mSelectDigestBookBtn = finder.castView((View) finder.findRequiredView(source, R.id.btn_select_digestbook, "field 'mSelectDigestBookBtn'"), R.id.btn_select_digestbook, "field 'mSelectDigestBookBtn'");
    target.et_page_num = finder.castView((View) finder.findRequiredView(source, R.id.et_page_num, "field 'et_page_num'"), R.id.et_page_num, "field 'et_page_num'");
    target.et_note = finder.castView((View) finder.findRequiredView(source, R.id.et_note, "field 'et_note'"), R.id.et_note, "field 'et_note'");
    target.tv_note_hint = finder.castView((View) finder.findRequiredView(source, R.id.tv_note_hint, "field 'tv_note_hint'"), R.id.tv_note_hint, "field 'tv_note_hint'");
    target.et_digest = finder.castView((View) finder.findRequiredView(source, R.id.et_digest, "field 'et_digest'"), R.id.et_digest, "field 'et_digest'");
    target.iv_digest = finder.castView((View) finder.findRequiredView(source, R.id.iv_digest, "field 'iv_digest'"), R.id.iv_digest, "field 'iv_digest'");
    target.cb_save_not_send = finder.castView((View) finder.findRequiredView(source, R.id.cb_save_not_send, "field 'cb_save_not_send'"), R.id.cb_save_not_send, "field 'cb_save_not_send'");
    target.tv_save_send = finder.castView((View) finder.findRequiredView(source, R.id.tv_save_send, "field 'tv_save_send'"), R.id.tv_save_send, "field 'tv_save_send'");
    View view;
    // The append button is looked up once, and that single view both fills the field and receives
    // the listener; the description names both uses so a missing view reports each of them.
    view = finder.findRequiredView(source, R.id.btn_append_excerpt, "field 'btn_append_excerpt' and method 'appendExcerpt'");
    target.btn_append_excerpt = finder.castView(view, R.id.btn_append_excerpt, "field 'btn_append_excerpt'");
    // The debouncing listener collapses rapid repeat taps into one doClick, so a double tap does
    // not start the camera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.appendExcerpt();
      }
    });
    target.mExcerptTitleTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_excerpt_title, "field 'mExcerptTitleTv'"), R.id.tv_excerpt_title, "field 'mExcerptTitleTv'");
    target.mTextLengthTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_text_length, "field 'mTextLengthTv'"), R.id.tv_text_length, "field 'mTextLengthTv'");
    target.mTextLengthLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_text_length_layout, "field 'mTextLengthLayout'"), R.id.ll_text_length_layout, "field 'mTextLengthLayout'");
  }

  /**
   * Every field set in bind is nulled here so the fragment keeps no view references after its view
   * is gone; this list must stay in step with bind.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSelectDigestBookBtn = null;
    target.et_page_num = null;
    target.et_note = null;
    target.tv_note_hint = null;
    target.et_digest = null;
    target.iv_digest = null;
    target.cb_save_not_send = null;
    target.tv_save_send = null;
    target.btn_append_excerpt = null;
    target.mExcerptTitleTv = null;
    target.mTextLengthTv = null;
    target.mTextLengthLayout = null;
  }
}
