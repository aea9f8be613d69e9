package me.syririx.widget.loadmorerecyclerview;

/**
 * Called by LoadMoreRecyclerView when the list is scrolled to its end while more can be loaded.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
