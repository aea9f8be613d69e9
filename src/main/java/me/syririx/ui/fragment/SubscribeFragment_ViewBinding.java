/*
 * Connects a SubscribeFragment's list, swipe-layout and state-layout fields to views found by id
 * in the inflated layout, and clears them again. The constructor runs when ButterKnife.bind is
 * called in onCreateView. unbind sets the three fields to null and drops the target, so a second
 * call throws IllegalStateException.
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

public class SubscribeFragment_ViewBinding<T extends SubscribeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SubscribeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view is not of the given class; the string
        // names the field in that failure.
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

        // Clearing target is what lets the check at the start of unbind detect a repeated call.
        this.target = null;
    }
}
