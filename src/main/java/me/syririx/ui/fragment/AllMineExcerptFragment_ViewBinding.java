/*
 * Binds AllMineExcerptFragment's recycler view, swipe-refresh layout and multi-state layout by id
 * into its fields, and clears them in unbind. There are no click bindings, so unbind only nulls
 * the three fields and the target. A second unbind throws, because target is already null.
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

public class AllMineExcerptFragment_ViewBinding<T extends AllMineExcerptFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AllMineExcerptFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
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
