/*
 * Searches users by a key and lists them with load-more paging and a found-count line. search and
 * checkSearch reset to page 1 and call loadData, the scroll listener and footer retry load mPage,
 * and each response passes through handleResponse, which clears or appends rows and updates
 * hasMore and mPage. Every request keeps the key it was sent with, and its response is dropped
 * once the current key differs. Follow and unfollow events arriving through onEventMainThread
 * update the follow status of matching rows in place.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.adapter.FollowerListAdapter;
import me.syririx.bean.UserInfoEntity;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.SearchUserListResp;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.recyclerview.RecyclerViewDivider;

public class SearchUserFragment extends BaseFragment {
    private static final int PAGE_REQUEST_COUNT = 8;

    private int mSearchType;
    @Bind(R.id.find_book_number) TextView findBookNumber;
    @Bind(R.id.recycler_view) SuperRecyclerView recyclerView;
    @Bind(R.id.progress) SpinKitView progress;
    private FollowerListAdapter mSearchAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    /**
     * The key of the current search; responses sent for any other key are ignored.
     */
    private String mSearchKey;
    /**
     * The next page to request; starts at 1 and rises by one after each non-empty page.
     */
    private int mPage = 1;
    private List<UserInfoEntity> mDataList;

    public static SearchUserFragment newInstance() {
        SearchUserFragment fragment = new SearchUserFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list_support_empty, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The count stays hidden until the first response. The adapter is wrapped in
     * HeaderAndFooterRecyclerViewAdapter so RecyclerViewStateUtils can add the footer, and each
     * row is separated by a divider in the primary color.
     */
    @Override
    protected void initUI(View view) {
        super.initUI(view);
        findBookNumber.setVisibility(View.GONE);
        mDataList = new ArrayList<>();
        mSearchAdapter = new FollowerListAdapter(getActivity(), mDataList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mSearchAdapter);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.primary_color)));
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOnScrollListener(mOnScrollListener);
    }

    /**
     * Retries from the NetWorkError footer; mPage is unchanged by the failed attempt, so the same
     * page is requested again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15,
                    LoadingFooter.State.Loading, null);
            loadData(mPage);
        }
    };

    /**
     * Set by a new search so only its first request shows the spinner; onStart clears it, so later
     * page loads run without it.
     */
    private boolean showProgress;

    /**
     * Restarts from page 1 even when the key is unchanged.
     */
    public void search(String searchKey) {
        showProgress = true;
        this.mSearchKey = searchKey;
        mPage = 1;
        loadData(1);
    }

    public void checkSearch(String searchKey) {
        if (!TextUtils.isEmpty(searchKey)) {
            // Starts a search only for a non-empty key that differs from the current one; for
            // example "ann" then "ann" again sends nothing, while "ann" then "bob" loads page 1
            // for "bob".
            if (TextUtils.isEmpty(this.mSearchKey) || TextUtils.isEmpty(searchKey) || !searchKey.equals(this.mSearchKey)) {
                showProgress = true;
                this.mSearchKey = searchKey;
                mPage = 1;
                loadData(1);
            }
        }
    }

    private boolean hasMore = true;

    /**
     * Runs when scrolling reaches the list end. Unlike a new search, it checks the network first
     * and shows a retry footer when offline.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                // 设置正在加载更新
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView.getRecyclerView());
                // A Loading footer means a page request is pending, so this keeps the same page
                // from being requested twice.
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }
                if (hasMore) {
                    // loading more
                    if (!NetworkUtils.isNetAvailable(getActivity())) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(),
                                PAGE_REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
                    } else{
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(),
                                PAGE_REQUEST_COUNT, LoadingFooter.State.Loading, null);
                        loadData(mPage);
                    }
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(),
                            PAGE_REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void loadData(final int page) {
        // Captured now so onRespSuccess can tell whether a newer search replaced this key before
        // the response arrived.
        final String key = mSearchKey;
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("search_key", mSearchKey);
        HttpRequest.post("http://api.new.reading.example/user/select_user", params, new HttpCallback<SearchUserListResp>() {
            @Override
            public void onRespSuccess(SearchUserListResp resp) {
                // Dropped when the view is unbound or the key changed; the count line and list
                // then keep their current state.
                if (findBookNumber == null || !TextUtils.equals(key, mSearchKey)) return;
                findBookNumber.setText(String.format(getString(R.string.found_user), resp.total));
                findBookNumber.setVisibility(View.VISIBLE);
                // Pages 0 and 1 replace the list; later pages are appended.
                handleResponse(resp.data, page == 0 || page == 1);
            }

            @Override
            public void onRespFailure(SearchUserListResp resp) {
            }

            @Override
            public void onStart() {
                super.onStart();
                // Only the first request after search or checkSearch shows the spinner.
                if (showProgress && progress != null) {
                    progress.setVisibility(View.VISIBLE);
                    showProgress = false;
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                if (progress == null) return;
                progress.setVisibility(View.GONE);
                Utils.showToast(R.string.sys_err);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (progress == null) return;
                progress.setVisibility(View.GONE);
                refreshComplete();
            }
        });
    }

    /**
     * With reset, rows already shown are cleared first. An empty page ends paging and, on reset,
     * shows the empty view; a non-empty page is appended and advances mPage. For example, a page 1
     * with 8 users makes mPage 2 and hasMore true, while an empty page 3 sets hasMore false and
     * keeps the earlier rows.
     */
    private void handleResponse(List<UserInfoEntity> data, boolean reset) {
        if (reset && !Utils.isNullForList(mDataList)) {
            mDataList.clear();
            mSearchAdapter.notifyDataSetChanged();
        }
        if (Utils.isNullForList(data)) {
            hasMore = false;
            if(reset){
                recyclerView.getEmptyView().setVisibility(View.VISIBLE);
            }
        } else {
            hasMore = true;
            mSearchAdapter.append(data);
            mPage++;
        }
    }

    /**
     * Touches the footer only after at least one non-empty page (mPage > 1): Normal while hasMore
     * holds, TheEnd after it. A first search with no results leaves mPage at 1, so only the empty
     * view shows.
     */
    public void refreshComplete() {
        if(mPage>1){
            RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(), hasMore?LoadingFooter.State.Normal:LoadingFooter.State.TheEnd);
        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        if ("me.syririx.addfollow".equals(intent.getAction())) {
            UserInfoEntity userInfo = (UserInfoEntity) intent.getSerializableExtra("me.syririx.argument.user_info");
            if (userInfo != null && userInfo.user_id != 0) {
                notifyDataSetChangedByAddFollow(userInfo);
            }
        }
        if ("me.syririx.delfollow".equals(intent.getAction())) {
            UserInfoEntity userInfo = (UserInfoEntity) intent.getSerializableExtra("me.syririx.argument.user_info");
            if (userInfo != null && userInfo.user_id != 0) {
                notifyDataSetChangedByCancelFollow(userInfo);
            }
        }
    }

    /**
     * Copies the new follow status into the first row with the same user_id and redraws only if
     * such a row was found.
     */
    private void notifyDataSetChangedByAddFollow(UserInfoEntity userInfo) {
        if (userInfo != null && userInfo.user_id != 0 && !Utils.isNullForList(mDataList)) {
            boolean update = false;
            for (UserInfoEntity u :
                    mDataList) {
                if (userInfo.user_id == u.user_id) {
                    u.follow_status = userInfo.follow_status;
                    update = true;
                    break;
                }
            }
            if (update) {
                mSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies the new follow status into the first matching row, then redraws whenever the list is
     * non-empty, whether a row matched or not.
     */
    private void notifyDataSetChangedByCancelFollow(UserInfoEntity userInfo) {
        if (userInfo != null && userInfo.user_id != 0 && !Utils.isNullForList(mDataList)) {
            for (int i = 0; i < mDataList.size(); i++) {
                UserInfoEntity u = mDataList.get(i);
                if (userInfo.user_id == u.user_id) {
                    u.follow_status = userInfo.follow_status;
                    break;
                }
            }
            mSearchAdapter.notifyDataSetChanged();
        }
    }
}
