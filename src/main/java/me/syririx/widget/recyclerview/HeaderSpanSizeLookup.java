/*
 * Span lookup for a grid in which headers and footers each fill a whole row, while ordinary items
 * take one span.
 */
package me.syririx.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * RecyclerView 对应于 GridLayoutManager 列表占位解析器
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private int mSpanSize = 1;
    private HeaderAndFooterRecyclerViewAdapter adapter;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        // 判断是头部还是尾部，因为头部和尾部需要占满一行。
        boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);
        // With spanSize 3 matching the grid, a header returns 3 and fills its row, while items
        // return 1 and sit three per row.
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}
