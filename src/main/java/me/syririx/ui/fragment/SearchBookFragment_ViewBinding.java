/*
 * Binds SearchBookFragment's recycler view and multi-state layout from the inflated layout, and
 * nulls them again on unbind. A second unbind throws IllegalStateException.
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

/**
 * target is set in the constructor and cleared by unbind, which is what the repeated-call check
 * tests.
 */
public class SearchBookFragment_ViewBinding<T extends SearchBookFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SearchBookFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Both views are required, so a missing id or a view of another type fails at bind time
        // instead of later.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
        target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRecyclerView = null;
        target.mMultiStateLayout = null;

        this.target = null;
    }
}
