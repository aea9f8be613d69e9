/*
 * Looks up each view of a digest list row by its resource id and stores it in the matching field
 * of a BookDigestAdapter.DigestHolder, then clears those fields on unbind. The holder's
 * constructor triggers bind with its item view as the source, so every field is filled before the
 * adapter reads it in onBindViewHolder. Both methods cover the same twenty fields, and unbind
 * releases the holder's references to the row's views.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

/**
 * The type bound lets one binder serve DigestHolder and any subclass, since it only touches fields
 * declared on DigestHolder.
 */
public class BookDigestAdapter$DigestHolder$$ViewBinder<T extends BookDigestAdapter.DigestHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup because each found view is stored in its field
        // before the next search.
        View view;
        view = finder.findRequiredView(source, R.id.tv_digest_content, "field 'tv_digest_content'");
        target.tv_digest_content = finder.castView(view, R.id.tv_digest_content, "field 'tv_digest_content'");

        view = finder.findRequiredView(source, R.id.tv_mark_user, "field 'tv_mark_user'");
        target.tv_mark_user = finder.castView(view, R.id.tv_mark_user, "field 'tv_mark_user'");

        view = finder.findRequiredView(source, R.id.tv_mark_content, "field 'tv_mark_content'");
        target.tv_mark_content = finder.castView(view, R.id.tv_mark_content, "field 'tv_mark_content'");

        // The layout id and the field name differ here (ll_praise goes into btn_praise), so the
        // message uses the field name; ll_collect, ll_share and ll_comment below follow the same
        // pattern.
        view = finder.findRequiredView(source, R.id.ll_praise, "field 'btn_praise'");
        target.btn_praise = finder.castView(view, R.id.ll_praise, "field 'btn_praise'");

        view = finder.findRequiredView(source, R.id.ll_collect, "field 'btn_collect'");
        target.btn_collect = finder.castView(view, R.id.ll_collect, "field 'btn_collect'");

        view = finder.findRequiredView(source, R.id.tv_praise_num, "field 'tv_praise_num'");
        target.tv_praise_num = finder.castView(view, R.id.tv_praise_num, "field 'tv_praise_num'");

        view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tv_comment_num'");
        target.tv_comment_num = finder.castView(view, R.id.tv_comment_num, "field 'tv_comment_num'");

        view = finder.findRequiredView(source, R.id.tv_praise, "field 'tv_praise'");
        target.tv_praise = finder.castView(view, R.id.tv_praise, "field 'tv_praise'");

        view = finder.findRequiredView(source, R.id.tv_collect, "field 'tv_collect'");
        target.tv_collect = finder.castView(view, R.id.tv_collect, "field 'tv_collect'");

        view = finder.findRequiredView(source, R.id.ll_share, "field 'btn_share'");
        target.btn_share = finder.castView(view, R.id.ll_share, "field 'btn_share'");

        view = finder.findRequiredView(source, R.id.ll_comment, "field 'btn_comment'");
        target.btn_comment = finder.castView(view, R.id.ll_comment, "field 'btn_comment'");

        // The field is an ImageView, so the view with this id must be an ImageView for the cast to
        // succeed; the LinearLayout fields below likewise need LinearLayout views.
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
    }

    @Override
    public void unbind(T target) {
        target.tv_digest_content = null;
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
        target.expand_comment_layout = null;
        target.layout_mark_content = null;
        target.comment_container = null;
        target.tv_chapter = null;
        target.tv_page_no = null;
        target.tv_note_create_time = null;
        target.tv_no_note = null;
    }
}
