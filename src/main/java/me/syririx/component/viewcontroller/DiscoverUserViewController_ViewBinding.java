/*
 * Binds the more row and the user list to a DiscoverUserViewController, and sends debounced taps
 * on the more row to onClickMore. unbind clears both fields and the row's listener; calling it a
 * second time throws IllegalStateException.
 */
package me.syririx.component.viewcontroller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;

public class DiscoverUserViewController_ViewBinding<T extends DiscoverUserViewController> implements Unbinder {
    protected T target;
    private View moreView;

    @UiThread
    public DiscoverUserViewController_ViewBinding(final T target, View source) {
        this.target = target;
        View view;

        // One lookup serves both the field and the click handler, so the description names both in
        // any missing-view error.
        view = Utils.findRequiredView(source, R.id.ll_more, "field 'mMoreLayout' and method 'onClickMore'");
        target.mMoreLayout = Utils.castView(view, R.id.ll_more, "field 'mMoreLayout'", LinearLayout.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickMore();
            }
        });

        // Looked up as LoadMoreRecyclerView; a view of another class under this id makes the
        // binding throw.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mMoreLayout = null;
        target.mRecyclerView = null;

        moreView.setOnClickListener(null);
        moreView = null;

        this.target = null;
    }
}
