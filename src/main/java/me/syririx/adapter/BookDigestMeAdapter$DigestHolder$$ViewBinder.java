/*
 * Fills the view fields of a DigestHolder from its item view and clears them again, so the holder
 * can use its widgets without looking them up itself. bind finds each widget by resource id in the
 * source view through the finder and casts it to the field's declared type; unbind nulls the same
 * fields. The holder's constructor calls ButterKnife.bind, which runs bind once for each created
 * holder, before any data is set on it.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

/**
 * Typed on any DigestHolder subtype, so the same binder serves the holder class and anything
 * extending it.
 */
public class BookDigestMeAdapter$DigestHolder$$ViewBinder<T extends BookDigestMeAdapter.DigestHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: when an id is missing from the inflated layout, findRequiredView fails
   * with an exception whose message uses the quoted field description. Both item layouts the
   * adapter inflates must therefore contain all twenty-one ids. castView then casts to the field's
   * type, so a widget of a different class fails there.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tv_digest_content = finder.castView((View) finder.findRequiredView(source, R.id.tv_digest_content, "field 'tv_digest_content'"), R.id.tv_digest_content, "field 'tv_digest_content'");
    target.iv_digest_content = finder.castView((View) finder.findRequiredView(source, R.id.iv_digest_content, "field 'iv_digest_content'"), R.id.iv_digest_content, "field 'iv_digest_content'");
    target.tv_mark_user = finder.castView((View) finder.findRequiredView(source, R.id.tv_mark_user, "field 'tv_mark_user'"), R.id.tv_mark_user, "field 'tv_mark_user'");
    target.tv_mark_content = finder.castView((View) finder.findRequiredView(source, R.id.tv_mark_content, "field 'tv_mark_content'"), R.id.tv_mark_content, "field 'tv_mark_content'");
    // Field and id names differ here and for the other button containers: btn_praise, btn_edit,
    // btn_del, btn_share and btn_comment are bound to ll_ ids. Renaming either side means changing
    // this line and the holder's annotation together.
    target.btn_praise = finder.castView((View) finder.findRequiredView(source, R.id.ll_praise, "field 'btn_praise'"), R.id.ll_praise, "field 'btn_praise'");
    target.btn_edit = finder.castView((View) finder.findRequiredView(source, R.id.ll_edit, "field 'btn_edit'"), R.id.ll_edit, "field 'btn_edit'");
    target.btn_del = finder.castView((View) finder.findRequiredView(source, R.id.ll_del, "field 'btn_del'"), R.id.ll_del, "field 'btn_del'");
    target.tv_praise_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_praise_num, "field 'tv_praise_num'"), R.id.tv_praise_num, "field 'tv_praise_num'");
    target.tv_comment_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_num, "field 'tv_comment_num'"), R.id.tv_comment_num, "field 'tv_comment_num'");
    target.tv_praise = finder.castView((View) finder.findRequiredView(source, R.id.tv_praise, "field 'tv_praise'"), R.id.tv_praise, "field 'tv_praise'");
    target.btn_share = finder.castView((View) finder.findRequiredView(source, R.id.ll_share, "field 'btn_share'"), R.id.ll_share, "field 'btn_share'");
    target.btn_comment = finder.castView((View) finder.findRequiredView(source, R.id.ll_comment, "field 'btn_comment'"), R.id.ll_comment, "field 'btn_comment'");
    target.expand_view = finder.castView((View) finder.findRequiredView(source, R.id.expand_view, "field 'expand_view'"), R.id.expand_view, "field 'expand_view'");
    target.ll_collapse = finder.castView((View) finder.findRequiredView(source, R.id.ll_collapse, "field 'll_collapse'"), R.id.ll_collapse, "field 'll_collapse'");
    target.expand_comment_layout = finder.castView((View) finder.findRequiredView(source, R.id.expand_comment_layout, "field 'expand_comment_layout'"), R.id.expand_comment_layout, "field 'expand_comment_layout'");
    target.layout_mark_content = finder.castView((View) finder.findRequiredView(source, R.id.layout_mark_content, "field 'layout_mark_content'"), R.id.layout_mark_content, "field 'layout_mark_content'");
    target.comment_container = finder.castView((View) finder.findRequiredView(source, R.id.comment_container, "field 'comment_container'"), R.id.comment_container, "field 'comment_container'");
    target.tv_chapter = finder.castView((View) finder.findRequiredView(source, R.id.tv_chapter, "field 'tv_chapter'"), R.id.tv_chapter, "field 'tv_chapter'");
    target.tv_page_no = finder.castView((View) finder.findRequiredView(source, R.id.tv_page_no, "field 'tv_page_no'"), R.id.tv_page_no, "field 'tv_page_no'");
    target.tv_note_create_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_note_create_time, "field 'tv_note_create_time'"), R.id.tv_note_create_time, "field 'tv_note_create_time'");
    target.tv_no_note = finder.castView((View) finder.findRequiredView(source, R.id.tv_no_note, "field 'tv_no_note'"), R.id.tv_no_note, "field 'tv_no_note'");
  }

  /**
   * Drops every reference set in bind, in the same order, so the holder no longer holds the
   * widgets; any field added to bind needs a matching null here.
   */
  @Override
  public void unbind(T target) {
    target.tv_digest_content = null;
    target.iv_digest_content = null;
    target.tv_mark_user = null;
    target.tv_mark_content = null;
    target.btn_praise = null;
    target.btn_edit = null;
    target.btn_del = null;
    target.tv_praise_num = null;
    target.tv_comment_num = null;
    target.tv_praise = null;
    target.btn_share = null;
    target.btn_comment = null;
    target.expand_view = null;
    target.ll_collapse = null;
    target.expand_comment_layout = null;
    target.layout_mark_content = null;
    target.comment_container = null;
    target.tv_chapter = null;
    target.tv_page_no = null;
    target.tv_note_create_time = null;
    target.tv_no_note = null;
  }
}
