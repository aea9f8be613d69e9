package me.syririx.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.syririx.widget.LoadingFooter;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;

/**
 * Shows the state of a paged list (loading, the end, network error) in a LoadingFooter at the end
 * of a RecyclerView whose adapter is a HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Sets the footer's state, adding the footer first if the list has none. A list shorter than
     * pageSize (a single page) gets no footer. errorListener is the footer's click action in the
     * NetWorkError state.
     */
    public static void setFooterViewState(Context instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        setFooterViewState(instance, recyclerView, pageSize, state, errorListener, true);
    }

    /** As setFooterViewState, but also shows the footer when the list holds a single page. */
    public static void setFooterViewStateUnIgnoreOnePage(Context instance, RecyclerView recyclerView, int pageSize,
                                                        LoadingFooter.State state, View.OnClickListener errorListener) {
        setFooterViewState(instance, recyclerView, pageSize, state, errorListener, false);
    }

    private static void setFooterViewState(Context instance, RecyclerView recyclerView, int pageSize,
                                           LoadingFooter.State state, View.OnClickListener errorListener,
                                           boolean ignoreOnePage) {
        if (instance == null || recyclerView == null) {
            return;
        }
        if (instance instanceof Activity && ((Activity) instance).isFinishing()) {
            return;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        if (ignoreOnePage && adapter.getInnerAdapter() != null
                && adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footerView;
        if (adapter.getFooterViewsCount() > 0 && adapter.getFooterView() instanceof LoadingFooter) {
            footerView = (LoadingFooter) adapter.getFooterView();
            footerView.setState(state);
        } else {
            footerView = new LoadingFooter(instance);
            footerView.setState(state);
            adapter.addFooterView(footerView);
        }
        if (state == LoadingFooter.State.NetWorkError) {
            footerView.setOnClickListener(errorListener);
        }
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /** The footer's state; Normal when the list has no LoadingFooter. */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return LoadingFooter.State.Normal;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
            if (adapter.getFooterViewsCount() > 0 && adapter.getFooterView() instanceof LoadingFooter) {
                return ((LoadingFooter) adapter.getFooterView()).getState();
            }
        }
        return LoadingFooter.State.Normal;
    }

    /** Sets the state of an existing footer; a list without one is left alone. */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
            if (adapter.getFooterViewsCount() > 0 && adapter.getFooterView() instanceof LoadingFooter) {
                ((LoadingFooter) adapter.getFooterView()).setState(state);
            }
        }
    }
}
