/*
 * Connects a TaBookCommentFragment's list and state-layout fields to views found by id, and clears
 * them on unbind; a second unbind throws IllegalStateException.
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

public class TaBookCommentFragment_ViewBinding<T extends TaBookCommentFragment> implements Unbinder {
    protected T target;

    @UiThread
    public TaBookCommentFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has the wrong class; the string names
        // the field in that failure.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
        target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mMultiStateLayout = null;

        // Setting target to null marks the binding as spent, which the check at the top of unbind
        // detects.
        this.target = null;
    }
}
