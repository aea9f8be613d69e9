/*
 * Shows a paged list of users fetched from Urls.GET_FANS_USER_LIST for the user id passed in the
 * launch intent, with pull-to-refresh, load-more paging and a multi-state container for loading,
 * empty and error views. onCreate reads the id, wires the listeners and then starts a delayed
 * refresh. onRefresh, onLoadMore and the reload button all lead into loadData, which posts the
 * current page and advances the shared page counter when rows arrive. The request callback then
 * sets the container state and stops the refresh and load-more indicators, while onEvent patches
 * follow status in rows already shown.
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
import me.syririx.util.ListUtils;
import me.syririx.util.LoginUtils;
import me.syririx.util.ToastUtils;
import me.syririx.model.UserInfo;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.adapter.SearchUserAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;
import me.syririx.widget.statusbar.StatusBarUtils;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 粉丝用户列表
 */
public class FansUserListActivity extends BaseSwipeActivity implements SwipeRefreshLayout.OnRefreshListener, OnStateViewCreatedListener, LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {
    /**
     * Created in initViews before the delayed refresh starts; onEvent and every load callback
     * dereference it.
     */
    private SearchUserAdapter adapter;
    /**
     * Next page to request, starting at 1: reset to 1 on refresh and incremented only after a
     * non-empty page is added, so an empty, null or failed response makes the next load-more ask
     * for the same page again.
     */
    private int page = 1;
    /**
     * Whose list is shown; when it equals the logged-in user's id, the own-fans title is used and
     * no user_id parameter is sent.
     */
    private String userId;
    @BindView(R.id.recycler_view)           LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.multi_state_layout)      MultiStateLayout mMultiStateLayout;
    @BindView(R.id.swipe_refresh_layout)    SmoothSwipeRefreshLayout mSmoothSwipeRefreshLayout;
    @BindView(R.id.tv_toolbar_title)        TextView mToolbarTitleTv;

    /**
     * userId may be the logged-in user's own id; initViews and loadData compare against it to
     * choose the title and the request parameters.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, FansUserListActivity.class);
        // This key must match the one read back in readExtras.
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

        // This runs after initViews, so the refresh listener, the state listener and the
        // adapter are already set.
        mSmoothSwipeRefreshLayout.startRefreshDelayed();
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    /**
     * Handles only the subscribe-status action: the bundle carries the affected user id and the
     * new status, which the adapter applies to matching rows without a reload; events without
     * extras are ignored.
     */
    @Override
    public void onEvent(ActionEvent ae) {
        super.onEvent(ae);
        if ("action_update_subscribe_status".equals(ae.getAction())) {
            Bundle bundle = ae.getExtras();
            if (bundle != null) {
                String userid = bundle.getString("arg.userid");
                int status = bundle.getInt("arg.status");
                adapter.setUserFollowStatus(userid, status);
            }
        }
    }

    private void readExtras() {
        userId = getIntent().getStringExtra("arg.niubiid");
    }

    private void initViews() {
        // The own-fans title is chosen only when the logged-in id equals userId; any other value,
        // including a null userId, gets the other title.
        mToolbarTitleTv.setText(LoginUtils.getUserId().equals(userId) ? R.string.my_fans : R.string.ta_fans);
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

    /**
     * Called by the swipe layout, including for the delayed start in onCreate; with a connection
     * it reloads from page 1.
     */
    @Override
    public void onRefresh() {
        if (NetworkUtils.isConnected()) {
            loadData(true);
        } else {
            // Offline refresh shows state 4, one of the two states whose view gets a reload button
            // in onViewCreated(View, int).
            mMultiStateLayout.setState(4);
            mSmoothSwipeRefreshLayout.stopRefreshing();
        }
    }

    /**
     * Runs when the container inflates a state view; only states 3 and 4 get a reload button. With
     * a connection, reload switches to state 2 and refreshes from page 1; without one it sets
     * state 4 again.
     */
    @Override
    public void onViewCreated(View rootView, int viewState) {
        switch (viewState) {
            case 3:
            case 4:
                rootView.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

    /**
     * Offline, the load-more footer is released here with loadMoreComplete, as onAfter does on the
     * online path.
     */
    @Override
    public void onLoadMore() {
        if (NetworkUtils.isConnected()) {
            loadData(false);
        } else {
            ToastUtils.showShortToast(R.string.network_error);
            mRecyclerView.loadMoreComplete();
        }
    }

    /**
     * position indexes the adapter's users; the chosen user is handed to UserActivity.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        UserActivity.start(this, adapter.getUser(position));
    }

    /**
     * refresh true restarts at page 1 and later clears the adapter before adding rows; false
     * appends the next page. The request is tagged with this activity.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        }

        HttpParams params = new HttpParams();
        params.put("page", page);
        // Only another user's list sends user_id; for the logged-in user the request carries just
        // the page.
        if (!LoginUtils.getUserId().equals(userId)) {
            params.put("user_id", userId);
        }

        OkGo.post(Urls.GET_FANS_USER_LIST).tag(this).params(params).execute(new JsonCallback<HttpResponse<List<UserInfo>>>() {
            @Override
            public void onSuccess(HttpResponse<List<UserInfo>> response) {
                handleUserList(response);
            }

            private void handleUserList(HttpResponse<List<UserInfo>> response) {
                // State 0 is set for every successful response before the body is examined; if the
                // list ends up empty, onAfter then moves it to state 1.
                mMultiStateLayout.setState(0);
                // A null body turns off further paging but keeps the rows already shown.
                if (response == null) {
                    mRecyclerView.setHasLoadMore(false);
                } else {
                    // Clearing only once the response has arrived keeps the old rows on screen
                    // while the refresh is in flight.
                    if (refresh) {
                        adapter.clear();
                    }

                    if (!ListUtils.isListEmpty(response.data)) {
                        adapter.addAll(response.data);
                        page += 1;
                    }

                    // The no-more footer is hidden only when the list holds no rows at all.
                    mRecyclerView.setNoLoadMoreHideView(adapter.getItemCount() == 0);
                    // More pages are expected only after a full page: if AppConstants.PAGE_SIZE
                    // were 10, a response of 10 rows keeps paging on, while 4 rows or an empty
                    // list turn it off.
                    mRecyclerView.setHasLoadMore(!(ListUtils.isListEmpty(response.data) || response.data.size() < AppConstants.PAGE_SIZE));
                }
            }

            @Override
            public void onAfter(HttpResponse<List<UserInfo>> response, Exception e) {
                handleAfterLoad(response, e);
            }

            // Runs after both success and error, so both indicators are released on every path;
            // the refresh layout is null-checked before it is used.
            private void handleAfterLoad(HttpResponse<List<UserInfo>> response, Exception e) {
                super.onAfter(response, e);
                mRecyclerView.loadMoreComplete();
                if (mSmoothSwipeRefreshLayout != null && mSmoothSwipeRefreshLayout.isRefreshing()) {
                    mSmoothSwipeRefreshLayout.stopRefreshing();
                }

                // If the list is still empty after a request without error, state 1 is set.
                if (e == null && adapter.getItemCount() == 0) {
                    // When e is non-null this is skipped, so the state 3 set in onError stays.
                    mMultiStateLayout.setState(1);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // State 3 shows the reload button wired in onViewCreated; rows already in the
                // adapter are left untouched.
                mMultiStateLayout.setState(3);
            }
        });
    }
}
