/*
 * Binds FineExcerptFragment's recycler view, swipe-refresh layout and multi-state layout by id
 * from the given view, and fails on a missing view or one of another type. unbind sets those three
 * fields to null and clears target, so a second unbind throws IllegalStateException. The null
 * checks on mSmoothSwipeRefreshLayout in the fragment's request callback rely on this clearing.
 */
package me.syririx.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.refactor.multistatelayout.MultiStateLayout;

import me.syririx.R;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

public class FineExcerptFragment_ViewBinding<T extends FineExcerptFragment> implements Unbinder {
    protected T target;

    @UiThread
    public FineExcerptFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
        target.mSmoothSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSmoothSwipeRefreshLayout'", SmoothSwipeRefreshLayout.class);
        target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mRecyclerView = null;
        target.mSmoothSwipeRefreshLayout = null;
        target.mMultiStateLayout = null;
        this.target = null;
    }
}
