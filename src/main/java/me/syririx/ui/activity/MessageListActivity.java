/*
 * Shows a paged list of notice messages with pull-to-refresh, load-more paging and a multi-state
 * container for content, empty, loading, error and offline views. Refresh, the reload button and
 * load-more all lead into loadNoticeList, which posts the current page number and then updates the
 * adapter, the page counter and the load-more flag in its callbacks. mPage is the shared state: it
 * is reset to 1 on every refresh and advanced only after a non-empty page arrives. Each entry
 * point checks connectivity first; when offline it shows state 4 or a toast instead of sending a
 * request.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.model.Message;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;
import me.syririx.widget.decoration.DividerItemDecoration;
import me.syririx.widget.statusbar.StatusBarUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseSwipeActivity implements SwipeRefreshLayout.OnRefreshListener, OnStateViewCreatedListener,
        LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {

    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;
    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SmoothSwipeRefreshLayout mSmoothSwipeRefreshLayout;

    private MessageListAdapter mAdapter;
    /**
     * Next page to request. It starts at 1, is reset by a refresh and goes up once per non-empty
     * page, so an empty reply sends the same page number again on the next load-more.
     */
    private int mPage = 1;

    public static void start(Context context) {
        Intent starter = new Intent(context, MessageListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_toolbar);
        ButterKnife.bind(this);
        initViews();

        // Only a connected device starts the refresh animation; offline, the container goes
        // straight to state 4 and no request is sent.
        if (NetworkUtils.isConnected()) {
            mSmoothSwipeRefreshLayout.startRefreshDelayed();
        } else {
            // 无网络
            mMultiStateLayout.setState(4);
        }
    }

    /**
     * Listeners and the adapter are attached here, before the connectivity check in onCreate that
     * may start a refresh.
     */
    private void initViews() {
        mToolbarTitleTv.setText(R.string.message_notice_title);
        mSmoothSwipeRefreshLayout.setOnRefreshListener(this);
        mMultiStateLayout.setOnStateViewCreatedListener(this);

        mAdapter = new MessageListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration divider = new DividerItemDecoration.Builder(this)
                .type(3)
                .colorRes(R.color.gray_bg)
                .size(0.5f)
                .build();
        mRecyclerView.addItemDecoration(divider);
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    /**
     * 通用的返回按钮点击事件
     */
    @OnClick(R.id.toolbar_left)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onViewCreated(View view, int state) {
        // Only the state 3 and state 4 views get a reload handler. It checks connectivity again,
        // then either shows state 2 and requests page 1 as a refresh, or stays in state 4.
        switch (state) {
            // 请求出错 / 无网络时的重新加载按钮
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            // 加载中
                            mMultiStateLayout.setState(2);
                            loadNoticeList(true);
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
                default:
                    break;
        }
    }

    @Override
    public void onLoadMore() {
        // Offline, no request is made: the footer is marked failed and then completed, so the list
        // leaves its loading-more state.
        if (NetworkUtils.isConnected()) {
            loadNoticeList(false);
        } else {
            ToastUtils.showShortToast(R.string.network_error);
            mRecyclerView.loadMoreFailed();
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // The position indexes the adapter's list directly, so it must be below getItemCount.
        MessageActivity.launch(this, mAdapter.getMessage(position));
    }

    /**
     * 加载通知列表
     *
     * @param refresh 是否下拉刷新
     */
    private void loadNoticeList(final boolean refresh) {
        // A refresh restarts paging at page 1; a load-more sends whatever page the last success
        // left in mPage.
        if (refresh) {
            mPage = 1;
        }

        HttpParams params = new HttpParams();
        params.put("page", mPage);
        OkGo.post(Urls.GET_NOTICE_LIST).tag(this).params(params)
                .execute(new JsonCallback<HttpResponse<List<Message>>>() {

                    @Override
                    public void onSuccess(HttpResponse<List<Message>> model) {
                        // 显示内容
                        mMultiStateLayout.setState(0);
                        // A null body turns off load-more without touching the list, so on a
                        // refresh the old items stay visible.
                        if (model == null) {
                            mRecyclerView.setHasLoadMore(false);
                        } else {
                            // 如果是下拉刷新，则需要移除之前的数据
                            if (refresh) {
                                // Clearing happens only after a successful refresh reply, so the
                                // old list stays on screen while the request is in flight.
                                mAdapter.clear();
                            }
                            // 增加数据
                            if (!ListUtils.isListEmpty(model.data)) {
                                mAdapter.addAll(model.data);
                                // The page advances only when items were appended. For example, a
                                // refresh that returns items resets mPage to 1, appends them and
                                // leaves mPage at 2.
                                mPage++;
                            }

                            // 自定义设置无下一页后不显示“没有更多了”
                            mRecyclerView.setNoLoadMoreHideView(mAdapter.getItemCount() == 0);
                            // 设置有无更多
                            mRecyclerView.setHasLoadMore(ListUtils.isListEmpty(model.data) || model.data.size() < AppConstants.PAGE_SIZE ? false : true);
                        }
                    }

                    @Override
                    public void onAfter(HttpResponse<List<Message>> model, Exception e) {
                        super.onAfter(model, e);

                        // Cleanup shared by both outcomes: it ends the load-more footer and stops
                        // the spinner if it is still running.
                        mRecyclerView.loadMoreComplete();

                        if (mSmoothSwipeRefreshLayout != null && mSmoothSwipeRefreshLayout.isRefreshing()) {
                            mSmoothSwipeRefreshLayout.stopRefreshing();
                        }

                        // The empty state is chosen only when no exception was passed, so a failed
                        // request is left to the state 3 set in onError.
                        if (e == null && mAdapter.getItemCount() == 0) {
                            // 空数据
                            mMultiStateLayout.setState(1);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // 请求出错
                        mMultiStateLayout.setState(3);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner started by the gesture is stopped by hand, because no request will
        // end it.
        if (NetworkUtils.isConnected()) {
            loadNoticeList(true);
        } else {
            mSmoothSwipeRefreshLayout.stopRefreshing();
            mMultiStateLayout.setState(4);
        }
    }
}
