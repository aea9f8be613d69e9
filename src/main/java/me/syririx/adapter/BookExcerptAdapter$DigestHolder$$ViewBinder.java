/*
 * Copies the row views of a BookExcerptAdapter.DigestHolder into its fields and clears them again.
 * bind looks up each of the 21 view ids in the source through the ButterKnife finder, casts the
 * found view to the field's declared type and stores it on the holder. unbind sets the same 21
 * fields back to null. DigestHolder's constructor reaches this binder through ButterKnife.bind, so
 * every layout inflated for that holder must contain all of these ids.
 */
package me.syririx.adapter;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

/**
 * Typed on the holder class so the assignments compile against DigestHolder's package-private
 * fields, which requires this class to stay in the same package.
 */
public class BookExcerptAdapter$DigestHolder$$ViewBinder<T extends BookExcerptAdapter.DigestHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call throws, naming the quoted field, when the id is absent from
     * source. castView throws the same way when the view's class does not match the field type. So
     * a layout missing one id, or using a different widget class, breaks binding of the whole
     * holder.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.layout_social_bar = finder.castView((View) finder.findRequiredView(source, R.id.social_bar_layout, "field 'layout_social_bar'"), R.id.social_bar_layout, "field 'layout_social_bar'");
        target.tv_digest_content = finder.castView((View) finder.findRequiredView(source, R.id.tv_digest_content, "field 'tv_digest_content'"), R.id.tv_digest_content, "field 'tv_digest_content'");
        target.iv_digest_content = finder.castView((View) finder.findRequiredView(source, R.id.iv_digest_content, "field 'iv_digest_content'"), R.id.iv_digest_content, "field 'iv_digest_content'");
        target.tv_mark_user = finder.castView((View) finder.findRequiredView(source, R.id.tv_mark_user, "field 'tv_mark_user'"), R.id.tv_mark_user, "field 'tv_mark_user'");
        target.tv_mark_content = finder.castView((View) finder.findRequiredView(source, R.id.tv_mark_content, "field 'tv_mark_content'"), R.id.tv_mark_content, "field 'tv_mark_content'");
        // Five fields use ids that differ from their names: ll_praise, ll_collect, ll_share and
        // ll_comment for the four buttons, and social_bar_layout for layout_social_bar. Renaming
        // such an id in a layout means changing both arguments here and the matching annotation on
        // the holder.
        target.btn_praise = finder.castView((View) finder.findRequiredView(source, R.id.ll_praise, "field 'btn_praise'"), R.id.ll_praise, "field 'btn_praise'");
        target.btn_collect = finder.castView((View) finder.findRequiredView(source, R.id.ll_collect, "field 'btn_collect'"), R.id.ll_collect, "field 'btn_collect'");
        target.tv_praise_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_praise_num, "field 'tv_praise_num'"), R.id.tv_praise_num, "field 'tv_praise_num'");
        target.tv_comment_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_comment_num, "field 'tv_comment_num'"), R.id.tv_comment_num, "field 'tv_comment_num'");
        target.tv_praise = finder.castView((View) finder.findRequiredView(source, R.id.tv_praise, "field 'tv_praise'"), R.id.tv_praise, "field 'tv_praise'");
        target.tv_collect = finder.castView((View) finder.findRequiredView(source, R.id.tv_collect, "field 'tv_collect'"), R.id.tv_collect, "field 'tv_collect'");
        target.btn_share = finder.castView((View) finder.findRequiredView(source, R.id.ll_share, "field 'btn_share'"), R.id.ll_share, "field 'btn_share'");
        target.btn_comment = finder.castView((View) finder.findRequiredView(source, R.id.ll_comment, "field 'btn_comment'"), R.id.ll_comment, "field 'btn_comment'");
        target.expand_view = finder.castView((View) finder.findRequiredView(source, R.id.expand_view, "field 'expand_view'"), R.id.expand_view, "field 'expand_view'");
        target.ll_collapse = finder.castView((View) finder.findRequiredView(source, R.id.ll_collapse, "field 'll_collapse'"), R.id.ll_collapse, "field 'll_collapse'");
        target.layout_mark_content = finder.castView((View) finder.findRequiredView(source, R.id.layout_mark_content, "field 'layout_mark_content'"), R.id.layout_mark_content, "field 'layout_mark_content'");
        target.tv_chapter = finder.castView((View) finder.findRequiredView(source, R.id.tv_chapter, "field 'tv_chapter'"), R.id.tv_chapter, "field 'tv_chapter'");
        target.tv_page_no = finder.castView((View) finder.findRequiredView(source, R.id.tv_page_no, "field 'tv_page_no'"), R.id.tv_page_no, "field 'tv_page_no'");
        target.tv_note_create_time = finder.castView((View) finder.findRequiredView(source, R.id.tv_note_create_time, "field 'tv_note_create_time'"), R.id.tv_note_create_time, "field 'tv_note_create_time'");
        target.tv_no_note = finder.castView((View) finder.findRequiredView(source, R.id.tv_no_note, "field 'tv_no_note'"), R.id.tv_no_note, "field 'tv_no_note'");
        target.rl_expand = finder.castView((View) finder.findRequiredView(source, R.id.rl_expand, "field 'rl_expand'"), R.id.rl_expand, "field 'rl_expand'");
    }

    /**
     * Nulls exactly the fields bind filled, one for one, so the holder stops referencing the row
     * views. A field added to bind needs its own line here.
     */
    @Override
    public void unbind(T target) {
        target.layout_social_bar = null;
        target.tv_digest_content = null;
        target.iv_digest_content = null;
        target.tv_mark_user = null;
        target.tv_mark_content = null;
        target.btn_praise = null;
        target.btn_collect = null;
        target.tv_praise_num = null;
        target.tv_comment_num = null;
        target.tv_praise = null;
        target.tv_collect = null;
        target.btn_share = null;
        target.btn_comment = null;
        target.expand_view = null;
        target.ll_collapse = null;
        target.layout_mark_content = null;
        target.tv_chapter = null;
        target.tv_page_no = null;
        target.tv_note_create_time = null;
        target.tv_no_note = null;
        target.rl_expand = null;
    }
}
