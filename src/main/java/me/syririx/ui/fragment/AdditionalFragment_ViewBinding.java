/*
 * Binds AdditionalFragment's views by id into its fields and wires its four clickable views to
 * onViewClicked; unbind undoes both. Utils.findRequiredView and findRequiredViewAsType throw when
 * an id is missing or the view has another type, and the message names the field or method. The
 * clickable views are kept in fields so that unbind can detach their listeners.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class AdditionalFragment_ViewBinding<T extends AdditionalFragment> implements Unbinder {
    protected T target;

    /**
     * Clickable views are retained here only so unbind can remove the listeners set on them.
     */
    private View viewBook;
    private View viewToolbarLeft;
    private View viewToolbarRight;
    private View viewCatalog;

    @UiThread
    public AdditionalFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mRightTv = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mRightTv'", TextView.class);
        target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
        target.mContentNoteEt = Utils.findRequiredViewAsType(source, R.id.et_content_note, "field 'mContentNoteEt'", EditText.class);
        target.mTextLengthTv = Utils.findRequiredViewAsType(source, R.id.tv_text_length, "field 'mTextLengthTv'", TextView.class);
        target.mCatalogTv = Utils.findRequiredViewAsType(source, R.id.tv_catalog, "field 'mCatalogTv'", TextView.class);
        target.mBookTv = Utils.findRequiredViewAsType(source, R.id.tv_book, "field 'mBookTv'", TextView.class);
        target.mPageEt = Utils.findRequiredViewAsType(source, R.id.et_page, "field 'mPageEt'", EditText.class);
        target.mBookArrowIv = Utils.findRequiredViewAsType(source, R.id.iv_book_arrow, "field 'mBookArrowIv'", ImageView.class);
        // rl_book is both a bound field and a click target, so it is looked up once and then cast
        // for the field.
        view = Utils.findRequiredView(source, R.id.rl_book, "field 'mBookRl' and method 'onViewClicked'");
        target.mBookRl = Utils.castView(view, R.id.rl_book, "field 'mBookRl'", RelativeLayout.class);
        viewBook = view;
        // The debouncing listener suppresses a click that follows another before its reset runs,
        // so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The toolbar buttons and the catalog row have no field in the fragment, only the click
        // handler.
        view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onViewClicked'");
        viewToolbarLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onViewClicked'");
        viewToolbarRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_catalog, "method 'onViewClicked'");
        viewCatalog = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the fragment's references to its view hierarchy.
        target.mRightTv = null;
        target.mToolbarTitleTv = null;
        target.mContentNoteEt = null;
        target.mTextLengthTv = null;
        target.mCatalogTv = null;
        target.mBookTv = null;
        target.mPageEt = null;
        target.mBookArrowIv = null;
        target.mBookRl = null;

        // Each listener captures target, so removing it stops the view from keeping the fragment
        // reachable.
        viewBook.setOnClickListener(null);
        viewBook = null;
        viewToolbarLeft.setOnClickListener(null);
        viewToolbarLeft = null;
        viewToolbarRight.setOnClickListener(null);
        viewToolbarRight = null;
        viewCatalog.setOnClickListener(null);
        viewCatalog = null;

        this.target = null;
    }
}
