/*
 * Shows a three-column grid of books for a tag string, fetched page by page from
 * Urls.GET_HOT_READING_BOOKS_BY_TAG. newInstance stores the tags in the arguments; onViewCreated
 * reads them, wires the swipe refresh, state layout and list listeners, and loads the first page
 * if the device is online. The first load, pull-to-refresh and the reload button all go through
 * loadData(true), which restarts at page 1, while reaching the end of the list calls
 * loadData(false) for the next page. The shared page counter advances only on a non-null response,
 * and each response decides whether further pages may be requested.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.common.AppConstants;
import me.syririx.util.LoadMoreSpanSizeLookup;
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.model.Book;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.BookActivity;
import me.syririx.ui.adapter.BookLikeAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

/**
 * The fragment itself receives refresh, state-view creation, item click and load-more callbacks,
 * so every event path ends in loadData or BookActivity.
 */
public class BookLikeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        cn.refactor.multistatelayout.OnStateViewCreatedListener, LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {

    private static final String ARG_STRING = "arg.string";

    /**
     * Sent as the "tags" parameter of every request; stays null if the fragment was created
     * without arguments, and is "" if the arguments lack the key.
     */
    private String tags;
    private BookLikeAdapter adapter;
    /**
     * Number of the next page to request: starts at 1, is reset to 1 by a refresh and grows by one
     * after each non-null response.
     */
    private int page = 1;

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SmoothSwipeRefreshLayout mSmoothSwipeRefreshLayout;

    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    /**
     * readArguments reads the tags only from this bundle, so instances made with the plain
     * constructor send null tags.
     */
    public static BookLikeFragment newInstance(@NonNull String tags) {
        BookLikeFragment fragment = new BookLikeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STRING, tags);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind fills the three @BindView fields here; initViews and every callback use
        // them, so binding must happen before onViewCreated.
        View view = inflater.inflate(R.layout.fragment_list_shelf_with_swipe_refresh, parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before loadData, since the request sends the tags read here.
        readArguments();
        initViews();

        if (NetworkUtils.isConnected()) {
            mMultiStateLayout.setState(2);
            loadData(true);
        } else {
            // Offline start shows state 4. Its reload button is wired in onViewCreated(View, int).
            mMultiStateLayout.setState(4);
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            tags = getArguments().getString(ARG_STRING, "");
        }
    }

    private void initViews() {
        mSmoothSwipeRefreshLayout.setOnRefreshListener(this);
        mMultiStateLayout.setOnStateViewCreatedListener(this);

        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);

        adapter = new BookLikeAdapter();
        mRecyclerView.setAdapter(adapter);
        // Paging starts enabled; each response in loadData decides whether it stays on.
        mRecyclerView.setHasLoadMore(true);

        // The lookup receives the adapter the list reports and the span count of 3, and decides
        // how many columns each position spans.
        gridLayoutManager.setSpanSizeLookup(new LoadMoreSpanSizeLookup(
                (LoadMoreAdapter) mRecyclerView.getAdapter(),
                gridLayoutManager.getSpanCount()));
    }

    @Override
    public void onLoadMore() {
        // No request is sent offline, so onAfter never runs to close this load-more; it is closed
        // here instead.
        if (NetworkUtils.isConnected()) {
            loadData(false);
        } else {
            mRecyclerView.loadMoreComplete();
            ToastUtils.showShortToast(R.string.network_error);
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        BookActivity.start(getActivity(), adapter.getBook(position));
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner is stopped here because no request will reach onAfter to stop it.
        if (NetworkUtils.isConnected()) {
            loadData(true);
        } else {
            ToastUtils.showShortToast(R.string.network_error);
            mSmoothSwipeRefreshLayout.stopRefreshing();
        }
    }


    @Override
    public void onViewCreated(View view, int state) {
        // Only the views for states 3 and 4 get a reload button wired; other states are left as
        // created.
        switch (state) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A reload while still offline stays on state 4; online, it switches to
                        // state 2 and refetches from page 1 through onRefresh.
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2);
                            onRefresh();
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
        }
    }

    private void loadData(final boolean refresh) {
        // A load-more keeps the current page, which already points past the last page shown: the
        // first load asks for page 1, its success makes page 2, and the next scroll asks for page
        // 2.
        if (refresh) {
            page = 1;
        }

        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("tags", tags);
        // The request is tagged with this fragment instance.
        OkGo.post(Urls.GET_HOT_READING_BOOKS_BY_TAG)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<HttpResponse<List<Book>>>() {

                    @Override
                    public void onAfter(HttpResponse<List<Book>> response, Exception e) {
                        super.onAfter(response, e);
                        // Runs after the request ends, with the response or the exception, so both
                        // the refresh spinner and the load-more state are closed on failure as
                        // well as success.
                        if (mSmoothSwipeRefreshLayout != null && mSmoothSwipeRefreshLayout.isRefreshing()) {
                            mSmoothSwipeRefreshLayout.stopRefreshing();
                        }
                        mRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onSuccess(HttpResponse<List<Book>> response) {
                        // State 0 is set on every success, even when the page holds no books.
                        mMultiStateLayout.setState(0);
                        if (response != null && response.data != null) {
                            // An empty page leaves the adapter untouched, so a refresh that
                            // returns no books keeps the old list on screen.
                            if (!ListUtils.isListEmpty(response.data)) {
                                if (refresh) {
                                    adapter.clear();
                                }
                                adapter.addAll(response.data);
                            }
                            page++;
                            // Paging continues only after a full page: a page shorter than
                            // AppConstants.PAGE_SIZE, or an empty one, turns load-more off.
                            mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(response.data)
                                    && response.data.size() >= AppConstants.PAGE_SIZE);
                        } else {
                            // A null response or null data stops paging without advancing the page
                            // number.
                            mRecyclerView.setHasLoadMore(false);
                        }

                    }
                });
    }

}
