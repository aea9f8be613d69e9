/*
 * Shows a record screen made of three header views, each driven by its own controller, above a
 * paged list of excerpts held in RecordAdapter. Refresh, load-more, the reload buttons and several
 * bus events all lead to loadRecords, the only call that fetches records. Its callback fills the
 * headers, replaces or extends the excerpt list and advances pageNumber. A MultiStateLayout
 * switches between numbered states around that flow. When the stored prefs say the user is not
 * logged in, a custom popup state is shown instead of loading. initViews creates the controllers,
 * so it must run before anything calls them.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.baoyz.treasure.Treasure;
import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.common.AppConstants;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.component.viewcontroller.RecordAllContentViewController;
import me.syririx.component.viewcontroller.RecordCountViewController;
import me.syririx.component.viewcontroller.RecordShelfViewController;
import me.syririx.model.BaseModel;
import me.syririx.model.RecordCount;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.net.response.RecordResponse;
import me.syririx.ui.activity.ExcerptActivity;
import me.syririx.ui.activity.ProfileActivity;
import me.syririx.ui.activity.SearchActivity;
import me.syririx.ui.adapter.RecordAdapter;
import me.syririx.util.ImageUrls;
import me.syririx.util.ListUtils;
import me.syririx.util.LoginUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as its own listener for pull-to-refresh, state-view creation, item clicks and load-more;
 * initViews registers it for each of these.
 */
public class RecordFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, OnStateViewCreatedListener,
        LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {

    /**
     * Key under which the popup view is registered; onEvent compares getState() with it to tell
     * whether the popup is currently showing.
     */
    private static final int POPUP_STATE = 3000;

    @BindView(R.id.iv_left)
    ImageView mAvatarIv;

    @BindView(R.id.iv_red_point)
    ImageView mRedPointIv;

    @BindView(R.id.iv_right)
    ImageView mSearchIv;

    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SmoothSwipeRefreshLayout mSmoothSwipeRefreshLayout;

    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    /**
     * Each controller owns one header view and stays null until initViews creates it.
     */
    private RecordCountViewController countController;
    private RecordShelfViewController shelfController;
    private RecordAllContentViewController allContentController;

    /**
     * Holds the excerpt rows; a refresh clears it after a good response, and each non-empty page
     * appends to it.
     */
    private RecordAdapter adapter;

    /**
     * Next excerpt page to request, starting at 1. It is reset to 1 on refresh and advanced only
     * after a page that returned at least one excerpt, so after pages 1 and 2 load it holds 3.
     */
    private int pageNumber = 1;

    public static RecordFragment newInstance() {
        return new RecordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_with_swipe_refresh_toolbar_with_bg, container, false);
        // Binding happens here because onViewCreated reads the bound views straight away.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first so the controllers exist before the not-logged-in branch below calls
        // setData(null) on them.
        initViews();

        UserPrefs userPrefs = Treasure.get(getActivity(), UserPrefs.class);
        // Not logged in according to the stored prefs: show the popup state, clear all three
        // headers and return without any request.
        if (!userPrefs.isLogin()) {
            View stateView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_custom_state_popup, mMultiStateLayout, false);

            stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the popup dismisses it by switching to state 0, the same state set
                    // after records load.
                    mMultiStateLayout.setState(0);
                }
            });
            mMultiStateLayout.putCustomStateView(POPUP_STATE, stateView);
            mMultiStateLayout.setCustomState(POPUP_STATE, true);
            countController.setData(null);
            shelfController.setData(null);
            allContentController.setData(null);
            return;
        }
        // Loading needs both a connection and LoginUtils to agree; otherwise state 4 is shown, and
        // its reload button is wired in onViewCreated(View, int).
        if (NetworkUtils.isConnected() && LoginUtils.isLoggedIn()) {
            mMultiStateLayout.setState(2);
            loadRecords(true);
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    private void initViews() {
        mToolbarTitleTv.setText(R.string.app_name);
        mSearchIv.setVisibility(View.VISIBLE);
        mSearchIv.setImageResource(R.drawable.ic_search);

        mMultiStateLayout.setOnStateViewCreatedListener(this);
        mSmoothSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        adapter = new RecordAdapter();
        mRecyclerView.setAdapter(adapter);

        // Header order is fixed here: reading-now first, then shelf, then excerpt-more. Each one
        // is handed to the matching controller below.
        View headerView1 = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_record_reading_now, mRecyclerView, false);
        View headerView2 = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_record_shelf, mRecyclerView, false);
        View headerView3 = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_record_excerpt_more, mRecyclerView, false);
        mRecyclerView.addHeaderView(headerView1);
        mRecyclerView.addHeaderView(headerView2);
        mRecyclerView.addHeaderView(headerView3);
        countController = new RecordCountViewController(getActivity());
        countController.setView(headerView1);
        shelfController = new RecordShelfViewController(getActivity());
        shelfController.setView(headerView2);
        allContentController = new RecordAllContentViewController(getActivity());
        allContentController.setView(headerView3);

        // Logged-in users get their stored avatar at the small image size, with the placeholder
        // shown while loading and on error; others get the placeholder directly.
        if (LoginUtils.isLoggedIn()) {
            ImageOptions options = new ImageOptions()
                    .setErrorRes(R.drawable.ic_placeholder_avatar_small)
                    .setPlaceholderRes(R.drawable.ic_placeholder_avatar_small);
            UserPrefs userPrefs = Treasure.get(getActivity(), UserPrefs.class);
            ImageLoader.loadWithTransform(this, mAvatarIv, ImageUrls.getSmallImageUrl(userPrefs.getAvatar()), options);
        } else {
            mAvatarIv.setImageResource(R.drawable.ic_placeholder_avatar_small);
        }
    }

    @Override
    public void onLoadMore() {
        // When offline, show a toast and still call loadMoreComplete, so the pending load-more is
        // ended rather than left waiting.
        if (NetworkUtils.isConnected()) {
            // Passing false keeps the current pageNumber, so the next page is appended.
            loadRecords(false);
        } else {
            ToastUtils.showShortToast(R.string.network_error);
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // The clicked position goes straight to the adapter, which returns the excerpt to open.
        ExcerptActivity.start(getActivity(), adapter.getExcerpt(position));
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isConnected()) {
            loadRecords(true);

        } else {
            // An offline refresh must stop the spinner here, because no request runs whose onAfter
            // would stop it.
            mSmoothSwipeRefreshLayout.stopRefreshing();
            mMultiStateLayout.setState(4);
        }
    }

    @OnClick({R.id.toolbar_left, R.id.toolbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                // The profile opens only when checkLogin returns true.
                if (LoginUtils.checkLogin()) {
                    ProfileActivity.start(getActivity());
                }
                break;
            case R.id.toolbar_right:
                SearchActivity.start(getActivity());
                break;
            default:
                break;
        }
    }


    /**
     * MultiStateLayout calls this when it creates a state view. Only states 3 and 4 get a reload
     * handler: 3 is set by the request's onError, and 4 is set when there is no connection. Reload
     * does a full refresh when online and otherwise stays in state 4.
     */
    @Override
    public void onViewCreated(View view, int state) {
        switch (state) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2);
                            loadRecords(true);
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

    /**
     * Dispatches on each bus event's action string; actions not matched here only reach the
     * superclass.
     */
    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        if ("action_result_scan_isbn".equals(event.getAction())) {
            // A scan result closes the popup, but only when the popup is the current state.
            if (mMultiStateLayout.getState() == POPUP_STATE) {
                mMultiStateLayout.setState(0);
            }
        } else if ("action_login_successful".equals(event.getAction())) {
            // After a login, such as the one RegisterFragment posts on success, the start is
            // reported and a refresh starts. After 1000 ms the avatar is reloaded from the prefs,
            // which now hold the new user.
            reportAppStart();
            mSmoothSwipeRefreshLayout.startRefreshDelayed();

            mSmoothSwipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserPrefs userPrefs = Treasure.get(getActivity(), UserPrefs.class);
                    ImageOptions options = new ImageOptions()
                            .setErrorRes(R.drawable.ic_placeholder_avatar_small)
                            .setPlaceholderRes(R.drawable.ic_placeholder_avatar_small);
                    ImageLoader.loadWithTransform(RecordFragment.this, mAvatarIv, ImageUrls.getSmallImageUrl(userPrefs.getAvatar()), options);
                }
            }, 1000);
        } else if ("action_update_avatar".equals(event.getAction())) {
            ImageOptions options = new ImageOptions()
                    .setErrorRes(R.drawable.ic_placeholder_avatar_small)
                    .setPlaceholderRes(R.drawable.ic_placeholder_avatar_small);
            UserPrefs userPrefs = Treasure.get(getActivity(), UserPrefs.class);
            ImageLoader.loadWithTransform(this, mAvatarIv, ImageUrls.getSmallImageUrl(userPrefs.getAvatar()), options);
        } else if ("action_excerpt_publish_complete".equals(event.getAction())
                || "action_update_excerpt".equals(event.getAction())
                || "action_delete_excerpt".equals(event.getAction())) {
            // Excerpt changes reload from page 1 with no connectivity check; a failed request
            // lands in onError and state 3.
            loadRecords(true);
        } else if ("action_refresh_unread_msg_num".equals(event.getAction())) {
            // A missing count defaults to 0, which hides the red point; any positive count shows
            // it.
            int count = event.getExtras().getInt("arg.num", 0);
            mRedPointIv.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
        } else if ("action_delete_all_reading_now_book".equals(event.getAction())) {
            // Removing every reading-now book clears the shelf header locally, while removing a
            // single book reloads from the server below.
            shelfController.setData(null);
        } else if ("action_delete_reading_now_book".equals(event.getAction())) {
            loadRecords(true);
        } else if ("action_update_praise".equals(event.getAction())) {
            // Only type 0 is applied: the excerpt matching niubiId gets the new liked flag and
            // total count, and other types are ignored.
            if (event.getExtras() != null) {
                int type = event.getExtras().getInt("arg.type");
                String niubiId = event.getExtras().getString("arg.niubiid");
                boolean isLiked = event.getExtras().getBoolean("arg.bol");
                int fullNum = event.getExtras().getInt("arg.num");
                switch (type) {
                    case 0:
                        adapter.setExcerptZan(niubiId, isLiked, fullNum);
                        break;
                    default:
                        break;
                }
            }
        } else if ("action_update_comment_num".equals(event.getAction())) {
            // Same shape as the praise update: for type 0, the matching excerpt's comment count is
            // set to fullNum.
            if (event.getExtras() != null) {
                int type = event.getExtras().getInt("arg.type");
                String niubiId = event.getExtras().getString("arg.niubiid");
                int fullNum = event.getExtras().getInt("arg.num");
                switch (type) {
                    case 0:
                        adapter.setExcerptCommentNum(niubiId, fullNum);
                        break;
                    default:
                        break;
                }
            }
        } else if ("action_refresh_book_state_list".equals(event.getAction())) {
            loadRecords(true);
        }
    }

    /**
     * Fetches one page of records. With refresh true it restarts at page 1 and replaces the list;
     * with false it appends the page at pageNumber. The same response carries the counts and the
     * reading list, so every call rewrites all three headers.
     */
    private void loadRecords(final boolean refresh) {


        if (refresh) {
            pageNumber = 1;
        }

        HttpParams params = new HttpParams();
        // Both list sizes use PAGE_SIZE, which also decides below whether another excerpt page
        // exists.
        params.put("page_size_reading", AppConstants.PAGE_SIZE);
        params.put("page_size_excerpt", AppConstants.PAGE_SIZE);
        params.put("page_excerpt", pageNumber);


        OkGo.post(Urls.RECORD)
                .tag(this)
                .params(params)

                .execute(new JsonCallback<HttpResponse<RecordResponse>>() {
                    @Override
                    public void onSuccess(HttpResponse<RecordResponse> model) {
                        handleResponse(model);
                    }

                    public void handleResponse(HttpResponse<RecordResponse> model) {
                        // A null response or null data leaves the screen as it is, while onAfter
                        // still stops the spinner and the load-more.
                        if (model != null && model.data != null) {
                            mMultiStateLayout.setState(0);
                            countController.setData(new RecordCount(model.data.current_reading, model.data.count_reading, model.data.count_excerpt));
                            shelfController.setData(model.data.list_reading);
                            allContentController.setData("");
                            // Clearing happens only after a good response, so a failed refresh
                            // keeps the old rows.
                            if (refresh) {
                                adapter.clear();
                            }
                            // pageNumber moves on only when the page had items, so an empty page
                            // is requested again next time.
                            if (!ListUtils.isListEmpty(model.data.list_excerpt)) {
                                adapter.addAll(model.data.list_excerpt);
                                pageNumber++;
                            }
                            // Load-more stays on only when this page came back full. If PAGE_SIZE
                            // were 10, a page of 10 keeps it on, while 7 or 0 turns it off.
                            mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(model.data.list_excerpt) && model.data.list_excerpt.size() >= AppConstants.PAGE_SIZE);
                        }
                    }

                    @Override
                    public void onAfter(HttpResponse<RecordResponse> model, Exception e) {
                        super.onAfter(model, e);
                        if (mSmoothSwipeRefreshLayout != null && mSmoothSwipeRefreshLayout.isRefreshing()) {
                            mSmoothSwipeRefreshLayout.stopRefreshing();
                        }
                        mRecyclerView.loadMoreComplete();
                        if (adapter.getItemCount() == 0) {
                            allContentController.showEmpty();
                        } else {
                            allContentController.hideEmpty();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // State 3 shows the view whose reload button onViewCreated(View, int)
                        // wires up.
                        mMultiStateLayout.setState(3);
                    }
                });
    }

    /**
     * Posts empty params to REPORT_APP_START; the response arrives, but nothing is done with it.
     */
    private void reportAppStart() {
        HttpParams params = new HttpParams();

        OkGo.post(Urls.REPORT_APP_START)
                .tag(this)
                .params(params)

                .execute(new JsonCallback<HttpResponse<BaseModel>>() {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> model) {
                        handleResponse(model);
                    }

                    public void handleResponse(HttpResponse<BaseModel> model) {
                    }
                });
    }
}
