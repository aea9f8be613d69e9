package me.syririx.widget;

import android.widget.AbsListView;

/**
 * Paging for a ListView: when the last row comes into view and no request is running, it asks
 * its listener for the next page. It also reports how far the list has scrolled (0..1).
 */
public class ViewPageTracker implements AbsListView.OnScrollListener {

    private final OnPageListener mListener;
    /** The page last asked for (the first page is 1). */
    private int mPage = 1;

    public ViewPageTracker(OnPageListener listener) {
        this.mListener = listener;
    }

    /** Sets the page last asked for, e.g. back to 1 on a refresh. */
    public void setmPage(int page) {
        this.mPage = page;
    }

    public int getmPage() {
        return mPage;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (mListener == null || totalItemCount == 0) {
            return;
        }
        int hidden = totalItemCount - visibleItemCount;
        mListener.onScrollY(hidden <= 0 ? 0f : Math.min(1f, firstVisibleItem / (float) hidden));
        // A list that fills less than one screen has nothing more to scroll to.
        boolean atEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && hidden > 0 && !mListener.isRequesting()) {
            mPage++;
            mListener.onPageStart(mPage);
        }
    }
}
