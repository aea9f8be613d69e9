/*
 * Shows a paged, pull-to-refresh list of book comments fetched from the comment-list endpoint with
 * type 1. onViewCreated wires up the list. loadComments then posts a request for the current page,
 * and its callback fills the adapter, advances page and toggles load-more, while mMultiStateLayout
 * switches among numbered states. Swipe refresh, the reload button and events for a created,
 * edited or deleted comment all restart from page 1, and reaching the end of the list asks for the
 * next page. Praise and comment-count events update a single row in the adapter without any
 * request.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.common.AppConstants;
import me.syririx.common.CommonParams;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.BookComment;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.RichBookCommentActivity;
import me.syririx.ui.adapter.BookCommentAdapter;
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

/**
 * All swipe-refresh, state-view, row-click and load-more callbacks are implemented here, so every
 * UI trigger ends up in loadComments or the adapter.
 */
public class BookCommentFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, OnStateViewCreatedListener,
                   LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {
    /**
     * These three views are filled by ButterKnife.bind in onCreateView and stay null until then.
     */
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SmoothSwipeRefreshLayout mSmoothSwipeRefreshLayout;

    /**
     * Created in initViews. onEvent and the request callback use it without a null check, so both
     * assume onViewCreated has already run.
     */
    private BookCommentAdapter adapter;
    /**
     * The 1-based page number sent with the next request. It is reset to 1 on refresh and advanced
     * only after a page returns rows, so after pages 1 and 2 both return rows it holds 3.
     */
    private int page = 1;

    public static BookCommentFragment newInstance() {
        return new BookCommentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_list_shelf_with_swipe_refresh, container, false);
        // Must run before initViews, which dereferences the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the first request because the request callback writes to the adapter and
        // recycler view set up here.
        initViews();

        // When offline, no request is sent and only state 4 is shown; the reload button hooked in
        // onViewCreated(View, int) retries later.
        if (NetworkUtils.isConnected()) {
            mMultiStateLayout.setState(2);
            loadComments(true);
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        // Here the "arg.niubiid" extra carries the id of the comment whose row is updated.
        if ("action_update_praise".equals(event.getAction())) {
            if (event.getExtras() != null) {
                int type = event.getExtras().getInt("arg.type");
                String comment_id = event.getExtras().getString("arg.niubiid");
                boolean bol = event.getExtras().getBoolean("arg.bol");
                int praise_count = event.getExtras().getInt("arg.num");

                // Only type 1 updates are applied; events with any other type are ignored by this
                // list.
                if (1 == type) {
                    // The adapter looks up the row by comment_id and sets the flag and count from
                    // the event.
                    adapter.setBookCommentZan(comment_id, bol, praise_count);
                }
            }
        } else if ("action_update_comment_num".equals(event.getAction())) {
            if (event.getExtras() != null) {
                int type = event.getExtras().getInt("arg.type");
                String comment_id = event.getExtras().getString("arg.niubiid");
                int comment_count = event.getExtras().getInt("arg.num");

                if (1 == type) {
                    adapter.setBookCommentNum(comment_id, comment_count);
                }
            }
        } else if ("action_created_book_comment".equals(event.getAction())
                || "action_edited_book_comment".equals(event.getAction())
                || "action_delete_book_comment".equals(event.getAction())) {
            // Reloads from page 1; the old rows are cleared only once the new first page arrives.
            loadComments(true);
        }
    }

    private void initViews() {
        mSmoothSwipeRefreshLayout.setOnRefreshListener(this);
        mMultiStateLayout.setOnStateViewCreatedListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        // Reaching the list end calls onLoadMore, and tapping a row calls onItemClick, both on
        // this fragment.
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        adapter = new BookCommentAdapter(true);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        if (NetworkUtils.isConnected()) {
            loadComments(false);
        } else {
            // When offline, no request is sent; a toast is shown and finishLoadMore ends the
            // footer's loading so a later scroll can try again.
            ToastUtils.showShortToast(R.string.network_error);
            mRecyclerView.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // The clicked position is passed straight to the adapter to pick the comment that is
        // opened.
        RichBookCommentActivity.start(getActivity(), adapter.getComment(position));
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isConnected()) {
            loadComments(true);
        } else {
            // Without this stop the refresh spinner would keep running, since no request callback
            // will arrive to stop it.
            mSmoothSwipeRefreshLayout.stopRefreshing();
            mMultiStateLayout.setState(4);
        }
    }

    /**
     * With refresh true, the list restarts at page 1 and is replaced on success; with false, the
     * next page is appended to the current rows.
     */
    private void loadComments(final boolean refresh) {
        if (refresh) {
            page = 1;
        }

        HttpParams params = new HttpParams();
        // page is read here, at build time, so the reset above must come first.
        params.put("page", page);
        params.put("type", 1);
        params.put(CommonParams.create());

        // The request is tagged with this fragment, which lets OkGo address it by tag.
        OkGo.post(Urls.GET_BOOK_COMMENT_LIST)
            .tag(this)
            .params(params)
            .execute(new JsonCallback<HttpResponse<List<BookComment>>>() {

                // In OkGo this runs after onSuccess or onError, so the footer and spinner cleanup
                // here covers both outcomes.
                @Override
                public void onAfter(HttpResponse<List<BookComment>> response, Exception e) {
                    super.onAfter(response, e);
                    mRecyclerView.finishLoadMore();
                    // Checked because a load-more request can finish while no refresh is in
                    // progress.
                    if (mSmoothSwipeRefreshLayout != null && mSmoothSwipeRefreshLayout.isRefreshing()) {
                        mSmoothSwipeRefreshLayout.stopRefreshing();
                    }

                    // If the adapter is empty after a request without error, the layout switches
                    // to state 1.
                    if (adapter.getItemCount() == 0 && e == null) {
                        mMultiStateLayout.setState(1);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Any network or parse failure shows state 3, whose reload button is hooked in
                    // onViewCreated(View, int).
                    mMultiStateLayout.setState(3);
                }

                @Override
                public void onSuccess(HttpResponse<List<BookComment>> response) {
                    handleResponse(response);
                }

                private void handleResponse(HttpResponse<List<BookComment>> response) {
                    // State 0 is set before the null check, so even a null response leaves the
                    // list visible.
                    mMultiStateLayout.setState(0);
                    if (response == null) {
                        // A null response stops further paging but leaves the current rows and
                        // page untouched.
                        mRecyclerView.setHasLoadMore(false);
                        return;
                    }

                    if (refresh) {
                        // Clearing only on success means a failed refresh keeps the previously
                        // loaded rows.
                        adapter.clear();
                    }
                    if (!ListUtils.isListEmpty(response.data)) {
                        adapter.addAll(response.data);
                        // page advances only when rows arrive, so an empty reply asks for the same
                        // page again next time.
                        page++;
                    }
                    // The no-more-data footer view is hidden while the list is empty.
                    mRecyclerView.setNoLoadMoreHideView(adapter.getItemCount() == 0);
                    // Paging stays on only for a full page. For example, if PAGE_SIZE rows come
                    // back load-more remains enabled, while fewer rows or none disable it.
                    mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(response.data) && response.data.size() >= AppConstants.PAGE_SIZE);
                }
            });
    }

    // Hooks the reload button of the error and no-network state views.
    @Override
    public void onViewCreated(View view, int state) {
        // Only states 3 and 4 have a reload button; other state views get no listener.
        switch (state) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            // A reload that finds a connection sets state 2 and restarts from page
                            // 1; otherwise state 4 is shown again.
                            mMultiStateLayout.setState(2);
                            loadComments(true);
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
        }
    }
}
