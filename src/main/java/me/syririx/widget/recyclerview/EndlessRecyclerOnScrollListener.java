/*
 * Tracks the last visible item while a RecyclerView scrolls, and calls onLoadNextPage when
 * scrolling stops with that item at or past the end of the list. onScrolled works out the layout
 * manager kind on its first call and updates lastVisibleItemPosition. onScrollStateChanged then
 * reads that stored value, so the load decision relies on onScrolled having run before the list
 * goes idle. Subclasses override onLoadNextPage to request the next page.
 */
package me.syririx.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * RecyclerView 滑动到底部、停止滚动时回调 {@link #onLoadNextPage(View)}，用于自动加载下一页。
 * 支持 LinearLayoutManager、GridLayoutManager 和 StaggeredGridLayoutManager
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener implements OnListLoadNextPageListener {

    /**
     * 当前 RecyclerView 的 LayoutManager 类型
     */
    protected LayoutManagerType layoutManagerType;

    /**
     * 最后一个的位置（瀑布流每一列各一个）
     */
    private int[] lastPositions;

    /**
     * 最后一个可见的 item 的位置
     */
    private int lastVisibleItemPosition;

    /**
     * 当前滑动的状态
     */
    private int currentScrollState = 0;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // The layout manager kind is detected once and then cached. GridLayoutManager is a
        // subclass of LinearLayoutManager, so it has to be tested first or a grid would be classed
        // as a plain linear list.
        if (layoutManagerType == null) {
            if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LayoutManagerType.GridLayout;
            } else if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LayoutManagerType.LinearLayout;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LayoutManagerType.StaggeredGridLayout;
            } else {
                // Any other LayoutManager makes the first scroll fail with this exception.
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LinearLayout:
            // A grid is a LinearLayoutManager as well, so the same cast and lookup serve both
            // kinds.
            case GridLayout:
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case StaggeredGridLayout:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // The array is created once, with one slot per span, and reused on later scrolls.
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // Each column reports its own last visible position, and the largest one is
                // nearest the end; for example, spans reporting {7, 9, 8} give 9.
                lastVisibleItemPosition = findMax(lastPositions);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        currentScrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        // A load needs three things: the list has children, it has just become idle, and the last
        // visible position reaches the final item. With 20 items, a value of 19 triggers it and 18
        // does not. Before any onScrolled call the field is still 0, which only triggers when
        // there is exactly one item.
        if ((visibleItemCount > 0 && currentScrollState == RecyclerView.SCROLL_STATE_IDLE
                && (lastVisibleItemPosition) >= totalItemCount - 1)) {
            onLoadNextPage(recyclerView);
        }
    }

    /**
     * 滑动到底部时调用；子类覆盖它去请求下一页
     */
    @Override
    public void onLoadNextPage(final View view) {
    }

    private int findMax(int[] lastPositions) {
        // Assumes at least one span, so the array is never empty.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public enum LayoutManagerType {
        LinearLayout,
        StaggeredGridLayout,
        GridLayout
    }
}
