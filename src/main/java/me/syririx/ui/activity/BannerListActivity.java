/*
 * Shows a paged banner list with pull-to-refresh and load-more, fetched by POST from a history
 * endpoint, while a MultiStateLayout switches among numbered states around the list. onCreate
 * begins a delayed swipe refresh when connected. A refresh (swipe or reload button) calls
 * loadData(true), which resets page to 1. Reaching the list end calls loadData(false) with the
 * current page. The JsonCallback fills the shared adapter, advances page only when items arrived,
 * and in onAfter clears both the refresh and load-more indicators. Tapping a row opens
 * BannerActivity with that adapter item.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.AppConstants;
import me.syririx.model.Banner;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.decoration.DividerItemDecoration;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;
import me.syririx.widget.statusbar.StatusBarUtils;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

public class BannerListActivity extends BaseSwipeActivity implements SwipeRefreshLayout.OnRefreshListener, OnStateViewCreatedListener,
        LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {

    @BindView(R.id.tv_toolbar_title) TextView mToolbarTitleTv;
    @BindView(R.id.recycler_view) LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.multi_state_layout) MultiStateLayout mMultiStateLayout;
    @BindView(R.id.swipe_refresh_layout) SmoothSwipeRefreshLayout mSmoothSwipeRefreshLayout;

    /**
     * The one adapter read by the list view and written by the request callbacks; onAfter uses its
     * item count to decide whether to show state 1.
     */
    private BannerListAdapter adapter;
    /**
     * Next page number to request, starting at 1. It is reset to 1 on refresh and incremented only
     * after a non-empty page is added, so an error or empty reply asks for the same page again
     * next time.
     */
    private int page = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BannerListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_toolbar);
        ButterKnife.bind(this);
        initView();

        // When offline no request is made and the layout goes straight to state 4, whose reload
        // button (wired in onStateViewCreated) can retry later.
        if (NetworkUtils.isConnected()) {
            mSmoothSwipeRefreshLayout.startRefreshDelayed();
        } else {
            // no network
            mMultiStateLayout.setState(4);
        }
    }

    private void initView() {
        mToolbarTitleTv.setText(R.string.activities_history);
        mSmoothSwipeRefreshLayout.setOnRefreshListener(this);
        mMultiStateLayout.setOnStateViewCreatedListener(this);
        adapter = new BannerListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        DividerItemDecoration decoration = new DividerItemDecoration.Builder(this).type(3).color(R.color.white).size(5.0F).build();
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public void setTransparentStatusBar() {
        // Calls the base transparent setup first, then applies the white status bar styling on
        // top.
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @OnClick(R.id.toolbar_left) public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onStateViewCreated(View view, int viewState) {
        // Only the views for states 3 and 4, which this class sets after a request error and when
        // offline, get a reload listener; views for other states are left as created.
        switch (viewState) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A reload switches to state 2 before requesting and always restarts from
                        // page 1; if still offline it shows state 4 again instead.
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2);
                            loadData(true);
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Offline, no request is sent, so nothing would reach onAfter; the footer is marked failed
        // and the pending load is completed here instead.
        if (NetworkUtils.isConnected()) {
            loadData(false);
        } else {
            ToastUtils.showShortToast(R.string.network_error);
            mRecyclerView.showLoadMoreFailed();
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        BannerActivity.start(this, adapter.getItem(position), 1021);
    }

    /**
     * Requests one page. With refresh true the page is reset first, so the request always asks for
     * page 1. With false it asks for the page that the last non-empty load already advanced to.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        }

        HttpParams params = new HttpParams();
        params.put("page", page);

        // Tags the request with this activity so OkGo can cancel it by that tag.
        OkGo.post(Urls.GET_BANNER_LIST_HISTORY)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<HttpResponse<List<Banner>>>() {
                    @Override
                    public void onAfter(HttpResponse<List<Banner>> response, Exception e) {
                        // Runs once the request has finished, whether it succeeded or failed, so
                        // both indicators are cleared here rather than in onSuccess and onError.
                        super.onAfter(response, e);

                        mRecyclerView.loadMoreComplete();
                        // stopRefreshing is only called while the spinner is showing, so a plain
                        // load-more request leaves the swipe layout alone.
                        if (mSmoothSwipeRefreshLayout != null && mSmoothSwipeRefreshLayout.isRefreshing()) {
                            mSmoothSwipeRefreshLayout.stopRefreshing();
                        }

                        // Example: a refresh that returns an empty list clears the adapter in
                        // onSuccess and sets state 0, then reaches this check with count 0 and
                        // switches to state 1. After an error e is set, so the state 3 from
                        // onError stays.
                        if (e == null && adapter.getItemCount() == 0) {
                            mMultiStateLayout.setState(1);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // State 3's reload button then retries from page 1.
                        mMultiStateLayout.setState(3);
                    }

                    @Override
                    public void onSuccess(HttpResponse<List<Banner>> response) {
                        // State 0 is set before any checks, so a null response also leaves state 0
                        // unless onAfter then finds the adapter empty.
                        mMultiStateLayout.setState(0);

                        if (response == null) {
                            mRecyclerView.setHasLoadMore(false);
                            return;
                        }

                        // The old rows are cleared only once a response has arrived, so a failed
                        // refresh keeps the previous list in the adapter.
                        if (refresh) {
                            adapter.clear();
                        }

                        // Example: page 2 returns items, so page becomes 3; page 3 returns an
                        // empty list, so nothing is added and page stays 3.
                        if (!ListUtils.isListEmpty(response.data)) {
                            adapter.addAll(response.data);
                            page++;
                        }

                        // The first call passes whether the adapter is now empty. The second
                        // allows further loads only when this page was non-empty and held at least
                        // AppConstants.PAGE_SIZE items; a shorter or empty page ends load-more.
                        mRecyclerView.setNoLoadMoreHideView(adapter.getItemCount() == 0);
                        // a page shorter than 15 items is the last one
                        mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(response.data) && response.data.size() >= AppConstants.PAGE_SIZE);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner started by the swipe is stopped here, because no request will reach
        // onAfter to stop it.
        if (NetworkUtils.isConnected()) {
            loadData(true);
        } else {
            mSmoothSwipeRefreshLayout.stopRefreshing();
            mMultiStateLayout.setState(4);
        }
    }
}
