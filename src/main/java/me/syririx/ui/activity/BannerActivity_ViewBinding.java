/*
 * Binds BannerActivity's annotated views and its click handler. The constructor finds each
 * required view in source, casts it, assigns it to the target field, and gives five views
 * debouncing listeners that all forward to target.click. unbind clears those fields and listeners
 * and may run only once, because a second call throws.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.refactor.multistatelayout.MultiStateLayout;

import me.syririx.R;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;

public class BannerActivity_ViewBinding<T extends BannerActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    protected T target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View viewCommentBar;

    private View viewBack;

    private View viewHistory;

    private View viewPraise;

    private View viewShare;

    @UiThread
    public BannerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A required lookup fails when the id is absent, and the quoted text names the field in
        // that failure.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
        target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_comment_bar, "field 'mCommentBarLl' and method 'click'");
        target.mCommentBarLl = Utils.castView(view, R.id.ll_comment_bar, "field 'mCommentBarLl'", LinearLayout.class);
        viewCommentBar = view;
        // A debouncing listener drops rapid repeat clicks, and each one passes the view to click,
        // which dispatches by id.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        target.mPraiseIv = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'mPraiseIv'", ImageView.class);
        target.mPraiseNumTv = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'mPraiseNumTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_history, "field 'mHistoryIv' and method 'click'");
        target.mHistoryIv = Utils.castView(view, R.id.iv_history, "field 'mHistoryIv'", ImageView.class);
        viewHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });


        // Back, praise and share are bound only as click targets, with no field assigned on the
        // activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'click'");

        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fl_praise, "method 'click'");

        viewPraise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fl_share, "method 'click'");

        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mMultiStateLayout = null;
        target.mCommentBarLl = null;
        target.mPraiseIv = null;
        target.mPraiseNumTv = null;
        target.mHistoryIv = null;


        // Clearing the listeners stops the views from keeping references to the activity through
        // the target.
        viewCommentBar.setOnClickListener(null);
        viewCommentBar = null;


        viewHistory.setOnClickListener(null);
        viewHistory = null;


        viewBack.setOnClickListener(null);
        viewBack = null;

        viewPraise.setOnClickListener(null);
        viewPraise = null;

        viewShare.setOnClickListener(null);
        viewShare = null;


        this.target = null;
    }
}
