/*
 * Shows a paged list of users, tied to the user id passed in the intent, with pull-to-refresh,
 * load-more and a multi-state container for the non-list views. Refresh, the reload buttons and
 * load-more all go through loadSubscribeUsers, which posts the current page and hands the answer
 * to handleResponse and handleAfter. page is the shared cursor that a refresh resets and each
 * non-empty answer advances. Tapping a row opens that user's screen. An update-subscribe-status
 * event changes one user's follow status in the adapter without reloading.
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
import me.syririx.component.event.ActionEvent;
import me.syririx.model.UserInfo;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.adapter.SearchUserAdapter;
import me.syririx.util.ListUtils;
import me.syririx.util.LoginUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;
import me.syririx.widget.statusbar.StatusBarUtils;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

public class SubscribeUserListActivity extends BaseSwipeActivity implements SwipeRefreshLayout.OnRefreshListener, OnStateViewCreatedListener, LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {

    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;
    @BindView(R.id.swipe_refresh_layout)
    SmoothSwipeRefreshLayout mSmoothSwipeRefreshLayout;

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;

    private SearchUserAdapter adapter;
    private String userId;
    /**
     * Next page to request: starts at 1, is reset to 1 by a refresh and is raised by one after
     * each response that carries users.
     */
    private int page = 1;

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, SubscribeUserListActivity.class);
        // readExtras reads the id back under this same key.
        intent.putExtra("arg.niubiid", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_toolbar);
        ButterKnife.bind(this);
        readExtras();
        initViews();
        mSmoothSwipeRefreshLayout.startRefreshDelayed();
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        // The event carries the user id under "arg.userid" and the new status under "arg.status";
        // an event without extras is ignored. getInt yields 0 when the status key is missing.
        if ("action_update_subscribe_status".equals(event.getAction())) {
            Bundle bundle = event.getExtras();
            if (bundle != null) {
                String userId = bundle.getString("arg.userid");
                int status = bundle.getInt("arg.status");
                adapter.setUserFollowStatus(userId, status);
            }
        }
    }

    private void readExtras() {
        // Read before initViews, which compares this id with the logged-in id for the title, as
        // loadSubscribeUsers does for its parameters.
        userId = getIntent().getStringExtra("arg.niubiid");
    }

    private void initViews() {
        mToolbarTitleTv.setText(LoginUtils.getUserId().equals(userId) ? R.string.my_subscribe : R.string.ta_subscribe);
        mSmoothSwipeRefreshLayout.setOnRefreshListener(this);
        mMultiStateLayout.setOnStateViewCreatedListener(this);

        adapter = new SearchUserAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.toolbar_left)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Offline, no request is made, so state 4 is shown and the spinner is stopped here;
        // handleAfter, which normally stops it, never runs.
        if (NetworkUtils.isConnected()) {
            loadSubscribeUsers(true);
        } else {
            mMultiStateLayout.setState(4);
            mSmoothSwipeRefreshLayout.stopRefreshing();
        }
    }

    @Override
    public void onViewCreated(View stateView, int state) {
        // A reload button is wired only for states 3 and 4, the states set on request error and
        // when there is no network. The listener is attached when that state view is created.
        switch (state) {
            case 3:
            case 4:
                stateView.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            // State 2 is shown before the request; handleResponse replaces it with
                            // state 0 on success, and onError replaces it with state 3.
                            mMultiStateLayout.setState(2);
                            loadSubscribeUsers(true);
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
        // Offline, the load-more footer must be stopped here, since no request will reach
        // handleAfter to stop it.
        if (NetworkUtils.isConnected()) {
            loadSubscribeUsers(false);
        } else {
            ToastUtils.showShortToast(R.string.network_error);
            mRecyclerView.stopLoadMore();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        UserActivity.start(this, adapter.getUser(position));
    }

    /**
     * With refresh true, loading restarts from page 1 and the adapter is cleared before the
     * results are added; with false, the next page is requested and appended.
     */
    private void loadSubscribeUsers(final boolean refresh) {
        if (refresh) {
            page = 1;
        }

        HttpParams params = new HttpParams();
        params.put("page", page);
        // For the logged-in user's own list no user_id is sent, so only the page number goes to
        // the server; the title in initViews uses the same comparison.
        if (!LoginUtils.getUserId().equals(userId)) {
            params.put("user_id", userId);
        }

        OkGo.post(Urls.GET_SUBSCRIBE_USER_LIST)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<HttpResponse<List<UserInfo>>>() {
                    @Override
                    public void onSuccess(HttpResponse<List<UserInfo>> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onAfter(HttpResponse<List<UserInfo>> response, Exception e) {
                        handleAfter(response, e);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception exception) {
                        super.onError(call, response, exception);
                        mMultiStateLayout.setState(3);
                    }

                    public void handleResponse(HttpResponse<List<UserInfo>> response) {
                        // State 0 is set first; handleAfter may still switch to state 1 if the
                        // adapter ends up empty.
                        mMultiStateLayout.setState(0);
                        if (response == null) {
                            // A null body stops further load-more but leaves the current items in
                            // place, even on a refresh.
                            mRecyclerView.setHasLoadMore(false);
                        } else {
                            if (refresh) {
                                adapter.clear();
                            }

                            if (!ListUtils.isListEmpty(response.data)) {
                                adapter.addAll(response.data);
                                // page advances only when users arrive. After page 1 returns
                                // users, the next load-more asks for page 2; an empty answer
                                // leaves page as it was.
                                page++;
                            }

                            mRecyclerView.setNoLoadMoreHideView(adapter.getItemCount() == 0);
                            // More pages are offered only after a full page: an answer of exactly
                            // PAGE_SIZE users keeps load-more on, while one user fewer, or none,
                            // turns it off.
                            mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(response.data) && response.data.size() >= AppConstants.PAGE_SIZE);
                        }
                    }

                    public void handleAfter(HttpResponse<List<UserInfo>> response, Exception e) {
                        super.onAfter(response, e);
                        mRecyclerView.stopLoadMore();
                        if (mSmoothSwipeRefreshLayout != null && mSmoothSwipeRefreshLayout.isRefreshing()) {
                            mSmoothSwipeRefreshLayout.stopRefreshing();
                        }

                        // With nothing in the adapter after a request without error, state 1 is
                        // shown whether or not the request returned data.
                        if (e == null && adapter.getItemCount() == 0) {
                            mMultiStateLayout.setState(1);
                        }
                    }
                });
    }
}
