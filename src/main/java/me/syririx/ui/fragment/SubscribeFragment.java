/*
 * Shows a paged list of excerpt and comment items fetched from the subscribe-list endpoint, with
 * pull-to-refresh, load-more, and a tap that opens the matching detail screen. initView makes this
 * fragment the listener of the swipe layout, the list and the state layout, and registers a login
 * prompt as a custom state. onViewCreated then starts a delayed refresh only for a logged-in user.
 * Refresh and load-more both go through loadData and share the page counter mPage. Events reaching
 * onEvent re-run the refresh after login or subscription changes, and patch praise and comment
 * counts in the adapter in place.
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
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.baoyz.treasure.Treasure;
import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.common.AppConstants;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.SubscribeModel;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.ExcerptActivity;
import me.syririx.ui.activity.RichBookCommentActivity;
import me.syririx.ui.adapter.SubscribeAdapter;
import me.syririx.util.ListUtils;
import me.syririx.util.LoginUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 订阅界面
 */
public class SubscribeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnStateViewCreatedListener, LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {

    /**
     * Key under which the not-logged-in view is registered with putCustomStateView; onEvent
     * compares getState() against it to tell whether the login prompt is showing.
     */
    private static final int NO_LOGIN_STATE = 9527;

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SmoothSwipeRefreshLayout mSmoothSwipeRefreshLayout;
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    private SubscribeAdapter mAdapter;
    /**
     * Next page to request. It starts at 1, is reset to 1 by a refreshing loadData, and is raised
     * only after a page with at least one item arrives, so an empty page is asked for again on the
     * next load-more.
     */
    private int mPage = 1;

    public static SubscribeFragment newInstance() {
        return new SubscribeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching because the fragment host attaches the returned view;
        // ButterKnife.bind then fills the @BindView fields, which must happen before initView uses
        // them.
        View view = inflater.inflate(R.layout.fragment_list_shelf_with_swipe_refresh, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();

        // Only a logged-in user gets an automatic first load; otherwise the custom no-login state
        // chosen in initView stays in place.
        if (LoginUtils.isLoggedIn()) {
            mSmoothSwipeRefreshLayout.startRefreshDelayed();
        }

    }

    /**
     * The listeners must be set here, before any refresh or state change, because
     * onViewCreated(View,int) wires the reload buttons only as state views are created.
     */
    private void initView() {
        mMultiStateLayout.setOnStateViewCreatedListener(this);
        mSmoothSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);

        mAdapter = new SubscribeAdapter();
        mRecyclerView.setAdapter(mAdapter);

        //设置没有登录时的MultiStateLayout的样式
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_custom_state_no_login, mMultiStateLayout, false);
        Button button = (Button) view.findViewById(R.id.btn_reload);
        // The shared no-login layout's reload button is relabelled, and its click posts a
        // goto-login action on the default EventBus instead of reloading.
        button.setText(R.string.login_now);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ActionEvent("action_goto_login"));
            }
        });
        mMultiStateLayout.putCustomStateView(NO_LOGIN_STATE, view);

        // Login here is read from UserPrefs through Treasure, while onViewCreated asks LoginUtils.
        // A logged-in user who is offline sees state 4 at once; a logged-out user sees the custom
        // login state.
        UserPrefs userPrefs = Treasure.get(getActivity(), UserPrefs.class);
        if (userPrefs.isLogin()) {
            if (!NetworkUtils.isConnected()) {
                mMultiStateLayout.setState(4);
            }
        } else {
            mMultiStateLayout.setCustomState(NO_LOGIN_STATE);
        }

    }


    @Override
    public void onLoadMore() {
        // Offline, the load-more footer is released with loadMoreComplete and a toast is shown;
        // mPage is left untouched.
        if (NetworkUtils.isConnected()) {
            loadData(false);
        } else {
            mRecyclerView.loadMoreComplete();
            ToastUtils.showShortToast(R.string.network_error);
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        SubscribeModel model = mAdapter.getModel(position);
        // Dispatches on item_type: "excerpt" opens ExcerptActivity and "comment" opens
        // RichBookCommentActivity. Any other value, null included, shows the server_down toast,
        // because the constant is on the left of equals.
        if ("excerpt".equals(model.item_type)) {
            ExcerptActivity.start(getActivity(), model.getExcerpt());
        } else if ("comment".equals(model.item_type)) {
            RichBookCommentActivity.start(getActivity(), model.getBookComment());
        } else {
            ToastUtils.showShortToast(R.string.server_down);
        }
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner is stopped here, because loadData's onAfter, which normally stops
        // it, is never reached.
        if (NetworkUtils.isConnected()) {
            loadData(true);
        } else {
            mSmoothSwipeRefreshLayout.stopRefreshing();
            mMultiStateLayout.setState(4);
        }
    }

    @Override
    public void onViewCreated(View view, int state) {
        // Only states 3 and 4 get a reload handler. A reload that finds a network shows state 2
        // and refreshes from page 1; one that is still offline sets state 4 again.
        switch (state) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        // Login success triggers a refresh only while the login prompt is showing, and the state
        // is switched to 0 first.
        if ("action_login_successful".equals(event.getAction())) {
            if (mMultiStateLayout.getState() == NO_LOGIN_STATE) {
                //重新登录后, 刷新列表
                mMultiStateLayout.setState(0);
                mSmoothSwipeRefreshLayout.startRefreshDelayed();
            }
        } else if("action_update_subscribe_status".equals(event.getAction())) {
            //订阅状态改变时，刷新数据
            loadData(true);
        }else if("action_update_praise".equals(event.getAction())) {
            //书评点赞数改变时，更新状态
            if(event.getExtras() != null) {
                // Bundle getters return 0, null or false for missing keys, so an event without
                // arg.type counts as type 0. Only type 0 reaches setExcerptZan; other praise types
                // are ignored.
                int type = event.getExtras().getInt("arg.type");
                String niubiId = event.getExtras().getString("arg.niubiid");
                boolean flagged = event.getExtras().getBoolean("arg.bol");
                int praise = event.getExtras().getInt("arg.num");
                if(type == 0) {
                    mAdapter.setExcerptZan(niubiId, flagged, praise);
                }
            }
        }else if("action_update_comment_num".equals(event.getAction())) {
            //评论数改变时，更新状态
            if(event.getExtras() != null) {
                int type = event.getExtras().getInt("arg.type");
                String niubiId = event.getExtras().getString("arg.niubiid");
                int number = event.getExtras().getInt("arg.num");
                // Type 0 goes to setExcerptCommentNum and type 1 to setBookCommentNum. Any other
                // type is dropped.
                if(type == 0) {
                    mAdapter.setExcerptCommentNum(niubiId, number);
                }else if(1 == type) {
                    mAdapter.setBookCommentNum(niubiId,number);
                }
            }
        }
    }

    /**
     * Posts the page number to the subscribe-list endpoint, with the request tagged by this
     * fragment. In the callback, onSuccess merges data, onError shows state 3 only for a refresh
     * so that a failed load-more keeps the list, and onAfter stops the spinner and the footer.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            // A refresh restarts at page 1. Old items are cleared only in onSuccess, so a failed
            // refresh leaves them shown.
            mPage = 1;
        }

        final HttpParams params = new HttpParams();
        params.put("page", mPage);

        OkGo.<HttpResponse<List<SubscribeModel>>>post(Urls.GET_SUBSCRIBE_LIST)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<HttpResponse<List<SubscribeModel>>>() {
                    @Override
                    public void onAfter(HttpResponse<List<SubscribeModel>> listHttpResponse, Exception e) {
                        super.onAfter(listHttpResponse, e);

                        // The binding's unbind sets this field to null, so it is checked before
                        // use.
                        if (mSmoothSwipeRefreshLayout != null && mSmoothSwipeRefreshLayout.isRefreshing()) {
                            mSmoothSwipeRefreshLayout.stopRefreshing();
                        }

                        mRecyclerView.loadMoreComplete();
                        // After a request without error, an empty adapter ends in state 1.
                        if (mAdapter.getItemCount() == 0 && e == null) {
                            mMultiStateLayout.setState(1);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (refresh) {
                            mMultiStateLayout.setState(3);
                        }
                    }

                    @Override
                    public void onSuccess(HttpResponse<List<SubscribeModel>> listHttpResponse) {
                        // State 0 is set before the body is examined, so even a null response
                        // leaves state 0.
                        mMultiStateLayout.setState(0);

                        if (listHttpResponse == null) {
                            // A null response turns off load-more without touching the items or
                            // mPage.
                            mRecyclerView.setHasLoadMore(false);
                        } else {
                            if (refresh) {
                                // Clearing at this point, rather than when the request starts,
                                // keeps the old list visible while a refresh is in flight.
                                mAdapter.clear();
                            }

                            if (!ListUtils.isListEmpty(listHttpResponse.data)) {
                                mAdapter.addAll(listHttpResponse.data);
                                mPage++;
                            }

                            // The no-more footer is hidden only while the adapter has no items.
                            mRecyclerView.setNoLoadMoreHideView(mAdapter.getItemCount() == 0);
                            // More pages are assumed only after a full page. For a PAGE_SIZE of
                            // 10, a page of 10 keeps load-more on, while a page of 7 or an empty
                            // page turns it off.
                            mRecyclerView.setHasLoadMore(!(ListUtils.isListEmpty(listHttpResponse.data) || listHttpResponse.data.size() < AppConstants.PAGE_SIZE));
                        }
                    }
                });
    }
}
