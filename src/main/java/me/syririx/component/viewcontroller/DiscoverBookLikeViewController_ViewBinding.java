/*
 * Connects a DiscoverBookLikeViewController to its layout. It binds the more row and the four book
 * views to the target's fields, and hooks three tappable views (more row, buy button, book row) to
 * the target's handlers through debouncing listeners. Each tappable view is kept in a field so
 * unbind can remove its listener. unbind must run only once; a second call throws because target
 * is already null.
 */
package me.syririx.component.viewcontroller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class DiscoverBookLikeViewController_ViewBinding<T extends DiscoverBookLikeViewController> implements
        Unbinder {
    protected T target;
    private View moreView;
    private View buyView;
    private View bookView;

    @UiThread
    public DiscoverBookLikeViewController_ViewBinding(final T target, View source) {
        this.target = target;
        View view;

        // The more row is both a field and a click source, so it is looked up once and then cast
        // to LinearLayout; castView throws if the view is of another type.
        view = Utils.findRequiredView(source, R.id.ll_more, "field 'mMoreLayout' and method 'onClickMore'");
        target.mMoreLayout = Utils.castView(view, R.id.ll_more, "field 'mMoreLayout'", LinearLayout.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickMore();
            }
        });

        target.mBookIv = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'mBookIv'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mDescTv = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTv'", TextView.class);
        target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mAuthorTv'", TextView.class);

        // The buy button and the book row have no field on the target; they are looked up only to
        // receive listeners.
        view = Utils.findRequiredView(source, R.id.btn_buy, "method 'gotoBuy'");
        buyView = view;
        // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself
        // after the previous one, which keeps a quick double tap from starting the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoBuy();
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_book, "method 'gotoBookInfoActivity'");
        bookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoBookInfoActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mMoreLayout = null;
        target.mBookIv = null;
        target.mTitleTv = null;
        target.mDescTv = null;
        target.mAuthorTv = null;

        moreView.setOnClickListener(null);
        moreView = null;

        buyView.setOnClickListener(null);
        buyView = null;

        bookView.setOnClickListener(null);
        bookView = null;

        this.target = null;
    }
}
