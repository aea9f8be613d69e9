/*
 * A base for list screens. bindData first runs BaseFragment's cache write, then on success hands
 * the response to addDataToList and redraws mAdapter if one is set.
 */
package me.syririx.fragments;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import me.syririx.net.BaseResponse;

public abstract class BaseListFragment extends BaseFragment {
    long lastResponseTime;
    RecyclerView.Adapter mAdapter;
    ArrayList dataList;

    @Override
    protected void bindData(BaseResponse data, boolean cache) {
        // Cache-loaded data arrives with cache false, so it only reaches the list and is not
        // written again.
        super.bindData(data, cache);
        if (data.success) {
            addDataToList(data, cache);
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    protected abstract void addDataToList(BaseResponse data, boolean cache);

    /**
     * Empty-view and has-more handling are left to subclasses.
     */
    protected abstract void hideEmptyView();

    protected abstract void showEmptyView();

    protected abstract void setHasMore(boolean hasMore);
}
