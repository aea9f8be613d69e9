package me.syririx.widget.loadmorerecyclerview;

import android.view.View;

/**
 * The row LoadMoreRecyclerView shows after the list: loading, the end of the list, or a message
 * (a failed load, tap to retry).
 */
public interface LoadMoreFooter {

    // More can be loaded.
    void showLoading();

    // A load is running.
    void showLoadingState();

    // Nothing more to load.
    void showEnd();

    // The last load failed.
    void showMessage();

    View getFooterView();
}
