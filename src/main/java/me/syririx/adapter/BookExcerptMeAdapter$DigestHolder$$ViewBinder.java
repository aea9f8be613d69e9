/*
 * Connects each view field of an excerpt row's DigestHolder to the matching view in that row's
 * layout. bind finds each id in source through the Finder, casts the view to the field's declared
 * type and stores it on the target. unbind then clears the same fields so the holder no longer
 * refers to the row's views. DigestHolder's constructor calls ButterKnife.bind, which reaches this
 * class by its name. The fields are assigned directly, so they must stay visible within the
 * package.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

/**
 * The type parameter lets one binder serve DigestHolder and any subclass of it, since only fields
 * declared in DigestHolder are touched.
 */
public class BookExcerptMeAdapter$DigestHolder$$ViewBinder<T extends BookExcerptMeAdapter.DigestHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each step pairs findRequiredView, which throws when the id is absent from the row's layout,
    // with castView, which checks the view against the field's type. The quoted text names the
    // field in either error.
    view = finder.findRequiredView(source, R.id.tv_digest_content, "field 'tv_digest_content'");
    target.tv_digest_content = finder.castView(view, R.id.tv_digest_content, "field 'tv_digest_content'");
    view = finder.findRequiredView(source, R.id.iv_digest_content, "field 'iv_digest_content'");
    target.iv_digest_content = finder.castView(view, R.id.iv_digest_content, "field 'iv_digest_content'");
    view = finder.findRequiredView(source, R.id.tv_mark_user, "field 'tv_mark_user'");
    target.tv_mark_user = finder.castView(view, R.id.tv_mark_user, "field 'tv_mark_user'");
    view = finder.findRequiredView(source, R.id.tv_mark_content, "field 'tv_mark_content'");
    target.tv_mark_content = finder.castView(view, R.id.tv_mark_content, "field 'tv_mark_content'");
    // For this and the other btn_ fields the id (ll_praise) differs from the field name, and the
    // error text uses the field name, so a failure report points to btn_praise rather than to the
    // id.
    view = finder.findRequiredView(source, R.id.ll_praise, "field 'btn_praise'");
    target.btn_praise = finder.castView(view, R.id.ll_praise, "field 'btn_praise'");
    view = finder.findRequiredView(source, R.id.ll_edit, "field 'btn_edit'");
    target.btn_edit = finder.castView(view, R.id.ll_edit, "field 'btn_edit'");
    view = finder.findRequiredView(source, R.id.ll_del, "field 'btn_del'");
    target.btn_del = finder.castView(view, R.id.ll_del, "field 'btn_del'");
    view = finder.findRequiredView(source, R.id.tv_praise_num, "field 'tv_praise_num'");
    target.tv_praise_num = finder.castView(view, R.id.tv_praise_num, "field 'tv_praise_num'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tv_comment_num'");
    target.tv_comment_num = finder.castView(view, R.id.tv_comment_num, "field 'tv_comment_num'");
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'tv_praise'");
    target.tv_praise = finder.castView(view, R.id.tv_praise, "field 'tv_praise'");
    view = finder.findRequiredView(source, R.id.ll_share, "field 'btn_share'");
    target.btn_share = finder.castView(view, R.id.ll_share, "field 'btn_share'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'btn_comment'");
    target.btn_comment = finder.castView(view, R.id.ll_comment, "field 'btn_comment'");
    view = finder.findRequiredView(source, R.id.expand_view, "field 'expand_view'");
    target.expand_view = finder.castView(view, R.id.expand_view, "field 'expand_view'");
    view = finder.findRequiredView(source, R.id.ll_collapse, "field 'll_collapse'");
    target.ll_collapse = finder.castView(view, R.id.ll_collapse, "field 'll_collapse'");
    view = finder.findRequiredView(source, R.id.expand_comment_layout, "field 'expand_comment_layout'");
    target.expand_comment_layout = finder.castView(view, R.id.expand_comment_layout, "field 'expand_comment_layout'");
    view = finder.findRequiredView(source, R.id.layout_mark_content, "field 'layout_mark_content'");
    target.layout_mark_content = finder.castView(view, R.id.layout_mark_content, "field 'layout_mark_content'");
    view = finder.findRequiredView(source, R.id.comment_container, "field 'comment_container'");
    target.comment_container = finder.castView(view, R.id.comment_container, "field 'comment_container'");
    view = finder.findRequiredView(source, R.id.tv_chapter, "field 'tv_chapter'");
    target.tv_chapter = finder.castView(view, R.id.tv_chapter, "field 'tv_chapter'");
    view = finder.findRequiredView(source, R.id.tv_page_no, "field 'tv_page_no'");
    target.tv_page_no = finder.castView(view, R.id.tv_page_no, "field 'tv_page_no'");
    view = finder.findRequiredView(source, R.id.tv_note_create_time, "field 'tv_note_create_time'");
    target.tv_note_create_time = finder.castView(view, R.id.tv_note_create_time, "field 'tv_note_create_time'");
    view = finder.findRequiredView(source, R.id.tv_no_note, "field 'tv_no_note'");
    target.tv_no_note = finder.castView(view, R.id.tv_no_note, "field 'tv_no_note'");
    view = finder.findRequiredView(source, R.id.iv_publish, "field 'iv_publish'");
    target.iv_publish = finder.castView(view, R.id.iv_publish, "field 'iv_publish'");
    // rl_expand is the row region whose click the adapter uses to toggle the note section, so it
    // must exist even in rows without a note.
    view = finder.findRequiredView(source, R.id.rl_expand, "field 'rl_expand'");
    target.rl_expand = finder.castView(view, R.id.rl_expand, "field 'rl_expand'");
  }

  /**
   * Nulls, in the same order, each of the 23 fields assigned in bind, so a holder kept after its
   * row is torn down holds no views; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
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
    target.iv_publish = null;
    target.rl_expand = null;
  }
}
