/*
 * Makes header and footer rows of a LoadMoreAdapter span the full grid width, while every item
 * takes one cell.
 */
package me.syririx.util;

import android.support.v7.widget.GridLayoutManager;

import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;

public class LoadMoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private LoadMoreAdapter loadMoreHelper;
    private int spanSize = 1;

    public LoadMoreSpanSizeLookup(LoadMoreAdapter loadMoreHelper, int spanSize) {
        this.loadMoreHelper = loadMoreHelper;
        this.spanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isFullSpan = loadMoreHelper.isHeader(position) || loadMoreHelper.isFooter(position);
        // spanSize is meant to equal the grid's span count. For example, with 3, a header or
        // footer gets 3 cells and each item gets 1.
        return isFullSpan ? spanSize : 1;
    }
}
