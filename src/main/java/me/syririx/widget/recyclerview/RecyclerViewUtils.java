/*
 * Static helpers that reach through a RecyclerView's adapter to a
 * HeaderAndFooterRecyclerViewAdapter. They add or remove a single header or footer and convert
 * holder positions into inner-adapter positions. Each method checks the adapter type first. With
 * any other adapter, the setters and removers do nothing and the position methods return the
 * holder's raw position.
 */
package me.syririx.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 给套着 {@link HeaderAndFooterRecyclerViewAdapter} 的 RecyclerView 设置、移除头尾 View，
 * 以及换算去掉头部后的条目位置
 */
public class RecyclerViewUtils {

    /**
     * 设置 HeaderView（RecyclerView 的 Adapter 须是 HeaderAndFooterRecyclerViewAdapter）
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        // A header is added only when none exists yet, so repeated calls keep one header and later
        // views are ignored.
        if (adapter.getHeaderViewsCount() == 0) {
            adapter.addHeaderView(view);
        }
    }

    /**
     * 设置 FooterView（RecyclerView 的 Adapter 须是 HeaderAndFooterRecyclerViewAdapter）
     */
    public static void setFooterView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (!(outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
        // A footer is added only when none exists, so a later call cannot stack a second one.
        if (adapter.getFooterViewsCount() == 0) {
            adapter.addFooterView(view);
        }
    }

    /**
     * 移除 FooterView
     */
    public static void removeFooterView(RecyclerView recyclerView) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
            // Only the first footer is removed; any others stay in place.
            View footerView = adapter.getFooterView();
            if (footerView != null) {
                adapter.removeFooterView(footerView);
            }
        }
    }

    /**
     * 移除 HeaderView
     */
    public static void removeHeaderView(RecyclerView recyclerView) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
            // Likewise removes only the first header.
            View headerView = adapter.getHeaderView();
            if (headerView != null) {
                adapter.removeHeaderView(headerView);
            }
        }
    }

    /**
     * 去掉 HeaderView 之后的 LayoutPosition
     */
    public static int getLayoutPosition(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            // Subtracting the header count turns an outer position into the inner adapter's index.
            // With 2 headers, a holder at layout position 5 is inner item 3; a header's holder
            // gives a negative value.
            int headerViewCounter = ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getHeaderViewsCount();
            if (headerViewCounter > 0) {
                return holder.getLayoutPosition() - headerViewCounter;
            }
        }
        return holder.getLayoutPosition();
    }

    /**
     * 去掉 HeaderView 之后的 AdapterPosition
     */
    public static int getAdapterPosition(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            int headerViewCounter = ((HeaderAndFooterRecyclerViewAdapter) outerAdapter).getHeaderViewsCount();
            // Applies the same header shift to the adapter position.
            if (headerViewCounter > 0) {
                return holder.getAdapterPosition() - headerViewCounter;
            }
        }
        return holder.getAdapterPosition();
    }
}
