/*
 * Shows the user's excerpts as a paged list with pull-to-refresh, load-more, and a multi-state
 * layout that switches between numbered states. Each load posts the page counter with type 1 to
 * the excerpt list endpoint. A refresh resets the counter to 1 and clears the adapter, while a
 * load-more appends to it. Each response with data advances the page, and load-more stays enabled
 * only while a full page arrives. Praise events update the matching row in place, and tapping a
 * row opens it in ExcerptActivity.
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

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.common.AppConstants;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.Excerpt;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.ExcerptActivity;
import me.syririx.ui.adapter.RecordAdapter;
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

public class AllMineExcerptFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, cn.refactor.multistatelayout.OnStateViewCreatedListener, LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SmoothSwipeRefreshLayout mSmoothSwipeRefreshLayout;
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    /**
     * Next page to request. It starts at 1, is reset by a refresh, and is incremented after each
     * response whose data is non-null.
     */
    private int page = 1;
    private RecordAdapter adapter;

    public static AllMineExcerptFragment newInstance() {
        return new AllMineExcerptFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list_shelf_with_swipe_refresh, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();

        // Without a connection no request is made, and the layout goes straight to state 4, whose
        // view carries the reload button.
        if (NetworkUtils.isConnected()) {
            mMultiStateLayout.setState(2);
            loadExcerpts(true);
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);

        // Only praise updates that carry extras and have type 0 change the adapter. niubiid, bol
        // and num are passed on as read, and the adapter uses them to update the row.
        if ("action_update_praise".equals(event.getAction()) && event.getExtras() != null) {
            int type = event.getExtras().getInt("arg.type");
            String niubiid = event.getExtras().getString("arg.niubiid");
            boolean bol = event.getExtras().getBoolean("arg.bol");
            int num = event.getExtras().getInt("arg.num");

            if (type == 0) {
                adapter.setExcerptZan(niubiid, bol, num);
            }
        }
    }


    private void setupViews() {
        mMultiStateLayout.setOnStateViewCreatedListener(this);
        mSmoothSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);

        adapter = new RecordAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        // Offline, loadMoreComplete is still called, so the pending load-more ends without a
        // request.
        if (NetworkUtils.isConnected()) {
            loadExcerpts(false);
        } else {
            ToastUtils.showShortToast(R.string.network_error);
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        ExcerptActivity.start(getActivity(), adapter.getExcerpt(position));
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isConnected()) {
            loadExcerpts(true);
        } else {
            // An offline refresh stops the spinner here, because no request is made and onAfter
            // will not run.
            mSmoothSwipeRefreshLayout.stopRefreshing();
            mMultiStateLayout.setState(4);
        }
    }

    @Override
    public void onViewCreated(View view, int state) {
        switch (state) {
            // states 3 and 4 carry a reload button
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2);
                            loadExcerpts(true);
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
        }
    }

    private void loadExcerpts(final boolean refresh) {

        // A refresh restarts from page 1; a load-more uses the counter left by the last successful
        // response.
        if (refresh) {
            page = 1;
        }

        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("type", 1);


        OkGo.post(Urls.GET_EXCERPT_LIST)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<HttpResponse<List<Excerpt>>>() {
                    @Override
                    public void onSuccess(HttpResponse<List<Excerpt>> listHttpResponse) {
                        if (listHttpResponse != null && listHttpResponse.data != null) {
                            // Any response with a non-null list, even an empty one, switches to
                            // state 0 first; onAfter may then switch to state 1.
                            mMultiStateLayout.setState(0);
                            // A refresh clears the list even when no rows arrived.
                            if (refresh) {
                                adapter.clear();
                            }
                            if (!ListUtils.isListEmpty(listHttpResponse.data)) {
                                adapter.addAll(listHttpResponse.data);
                            }
                            // The page advances even on a short page. A response of exactly
                            // PAGE_SIZE rows keeps load-more on, while fewer rows, or none, turn
                            // it off.
                            page++;
                            mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(listHttpResponse.data) && listHttpResponse.data.size() >= AppConstants.PAGE_SIZE);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // An error shows state 3, and rows already in the adapter are kept.
                        mMultiStateLayout.setState(3);
                    }

                    @Override
                    public void onAfter(HttpResponse<List<Excerpt>> listHttpResponse, Exception e) {
                        super.onAfter(listHttpResponse, e);
                        // onAfter runs after both success and error, so the load-more and refresh
                        // indicators are ended here in either case.
                        mRecyclerView.loadMoreComplete();

                        if (mSmoothSwipeRefreshLayout != null && mSmoothSwipeRefreshLayout.isRefreshing()) {
                            mSmoothSwipeRefreshLayout.stopRefreshing();
                        }

                        // An empty adapter after a request without error shows state 1.
                        if (adapter.getItemCount() == 0 && e == null) {
                            mMultiStateLayout.setState(1);
                        }
                    }
                });
    }
}
