/*
 * Shows the user's favourites as a paged list with pull-to-refresh and load-more. onViewCreated
 * wires every listener in initView and then starts a refresh. A refresh or the reload button calls
 * loadData(true), and reaching the list end calls loadData(false). loadData posts the page number
 * mPage to Urls.GET_FAV_LIST, puts the results into SubscribeAdapter, and advances mPage only when
 * a page brought items. mMultiStateLayout switches between the list (state 0) and numbered states:
 * empty (1), reloading (2), error (3) and no network (4). ActionEvents from elsewhere patch praise
 * and comment counts in the adapter.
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
import me.syririx.component.event.ActionEvent;
import me.syririx.model.SubscribeModel;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.ExcerptActivity;
import me.syririx.ui.activity.RichBookCommentActivity;
import me.syririx.ui.adapter.SubscribeAdapter;
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements four listener interfaces, and initView registers this fragment for each one, so all
 * callbacks arrive here.
 */
public class CollectListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        OnStateViewCreatedListener,
        LoadMoreAdapter.OnItemClickListener,
        OnLoadMoreListener {
    @BindView(R.id.swipe_refresh_layout) SmoothSwipeRefreshLayout mSmoothSwipeRefreshLayout;
    @BindView(R.id.recycler_view) LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.multi_state_layout) MultiStateLayout mMultiStateLayout;
    private SubscribeAdapter mAdapter;
    /**
     * Next page to request, starting at 1. A refresh resets it to 1, and it rises only after a
     * non-empty page. For example, page 1 returns 5 items, so mPage becomes 2, while an empty page
     * 2 leaves it at 2.
     */
    private int mPage = 1;

    public static CollectListFragment newInstance() {
        return new CollectListFragment();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_shelf_with_swipe_refresh, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // initView runs first, so the refresh listener and the adapter exist before the refresh is
        // started.
        mSmoothSwipeRefreshLayout.startRefreshDelayed();
    }

    /**
     * Keeps adapter counts in step with praise and comment changes made elsewhere. Events with
     * null extras are ignored. Praise updates apply only to type 0. Comment counts go to
     * setExcerptCommentNum for type 0 and setBookCommentNum for type 1, and any other type is dropped.
     */
    @Override public void onEvent(ActionEvent event) {
        super.onEvent(event);
        if ("action_update_praise".equals(event.getAction())) {
            if (event.getExtras() != null) {
                // Bundle getters return 0, null or false for missing keys, so an event without
                // "arg.type" is handled as type 0.
                int type = event.getExtras().getInt("arg.type");
                String id = event.getExtras().getString("arg.niubiid");
                boolean isPraised = event.getExtras().getBoolean("arg.bol");
                int value = event.getExtras().getInt("arg.num");
                if (type == 0) {
                    mAdapter.setExcerptZan(id, isPraised, value);
                }
            }
        } else if ("action_update_comment_num".equals(event.getAction())) {
            if (event.getExtras() != null) {
                int type = event.getExtras().getInt("arg.type");
                String id = event.getExtras().getString("arg.niubiid");
                int value = event.getExtras().getInt("arg.num");
                if (type == 0) {
                    mAdapter.setExcerptCommentNum(id, value);
                } else if (1 == type) {
                    mAdapter.setBookCommentNum(id, value);
                }
            }
        }
    }

    /**
     * Creates mAdapter, which onEvent, onItemClick and the load callbacks all use, so this must
     * run before any of them.
     */
    private void initView() {
        mMultiStateLayout.setOnStateViewCreatedListener(this);
        mSmoothSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        mAdapter = new SubscribeAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * When offline, this ends the load-more attempt at once and only shows a toast. The list and
     * the layout state stay as they are, unlike onRefresh.
     */
    @Override public void onLoadMore() {
        if (NetworkUtils.isConnected()) {
            loadData(false);
        } else {
            mRecyclerView.loadMoreComplete();
            ToastUtils.showShortToast(R.string.network_error);
        }
    }

    /**
     * Chooses the screen by the model's item_type: "excerpt" opens ExcerptActivity and "comment"
     * opens RichBookCommentActivity. Any other value, including null, only shows the server_down
     * toast.
     */
    @Override public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        SubscribeModel model = mAdapter.getModel(position);
        if ("excerpt".equals(model.item_type)) {
            ExcerptActivity.start(getActivity(), model.getExcerpt());
        } else if ("comment".equals(model.item_type)) {
            RichBookCommentActivity.start(getActivity(), model.getBookComment());
        } else {
            ToastUtils.showShortToast(R.string.server_down);
        }
    }

    /**
     * When offline, this stops the spinner and switches to state 4. That view's reload button is
     * wired in onViewCreated(View, int).
     */
    @Override public void onRefresh() {
        if (NetworkUtils.isConnected()) {
            loadData(true);
        } else {
            mSmoothSwipeRefreshLayout.stopRefreshing();
            mMultiStateLayout.setState(4);
        }
    }

    /**
     * Called when mMultiStateLayout creates a state view. Only states 3 and 4 get a handler. Their
     * reload button shows state 2 and refreshes from page 1, or falls back to state 4 while still
     * offline.
     */
    @Override public void onViewCreated(View stateView, int state) {
        switch (state) {
            // 3 is the error state and 4 the no-network state; both offer a reload button
            case 3:
            case 4:
                View btn_reload = stateView.findViewById(R.id.btn_reload);
                btn_reload.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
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

    private void loadData(final boolean refresh) {
        // A refresh rewinds the page counter; the items already in the adapter are replaced when
        // the answer arrives.
        if (refresh) {
            mPage = 1;
        }
        HttpParams params = new HttpParams();
        // Only the page number is sent. AppConstants.PAGE_SIZE is used later only to judge whether
        // another page may exist.
        params.put("page", mPage);

        OkGo.post(Urls.GET_FAV_LIST).tag(this).params(params).execute(new JsonCallback() {
            @Override public void onSuccess(Object response) {
                handleSuccess((HttpResponse<List<SubscribeModel>>) response);
            }

            @Override public void onAfter(Object response, Exception exception) {
                handleAfter((HttpResponse<List<SubscribeModel>>) response, exception);
            }

            // Only a failed refresh switches to state 3. A failed load-more leaves the items
            // already shown in place.
            @Override public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (refresh) {
                    mMultiStateLayout.setState(3);
                }
            }

            void handleSuccess(HttpResponse<List<SubscribeModel>> response) {
                // Shows the list state first. handleAfter may still replace it with state 1 when
                // the adapter ends up empty.
                mMultiStateLayout.setState(0);
                // A null response turns off load-more, keeps the current items and skips the page
                // advance.
                if (null == response) {
                    mRecyclerView.setHasLoadMore(false);
                    return;
                }
                if (refresh) {
                    // Clearing waits until the answer arrives, so the old items stay visible while
                    // a refresh runs.
                    mAdapter.clear();
                }
                if (!ListUtils.isListEmpty(response.data)) {
                    mAdapter.addAll(response.data);
                    mPage++;
                }
                // With zero items in the adapter, the no-more footer is hidden instead of shown
                // below an empty list.
                mRecyclerView.setNoLoadMoreHideView(mAdapter.getItemCount() == 0);
                // Load-more stays on only for a full page. For example, if PAGE_SIZE were 10, a
                // page of 7 items would turn it off and a page of 10 would keep it on.
                mRecyclerView.setHasLoadMore(!(ListUtils.isListEmpty(response.data) || response.data.size() < AppConstants.PAGE_SIZE));
            }

            // Runs after both success and failure. It ends whichever indicator is active, the
            // refresh spinner or the load-more footer.
            void handleAfter(HttpResponse<List<SubscribeModel>> response, Exception exception) {
                super.onAfter(response, exception);
                // The view binding's unbind sets this field to null, hence the check before
                // stopping the spinner.
                if (null != mSmoothSwipeRefreshLayout && mSmoothSwipeRefreshLayout.isRefreshing()) {
                    mSmoothSwipeRefreshLayout.stopRefreshing();
                }
                mRecyclerView.loadMoreComplete();
                // After a request without error, an empty adapter overrides any earlier state
                // with state 1, so an empty result never shows as an empty state 0.
                if (mAdapter.getItemCount() == 0 && null == exception) {
                    mMultiStateLayout.setState(1);
                }
            }
        });
    }
}
