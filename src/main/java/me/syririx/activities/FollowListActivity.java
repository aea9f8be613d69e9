/*
 * Shows the list of users that one user follows, loaded page by page from a form-post endpoint
 * into a recycler view with a pull-to-refresh header and a load-more footer. A refresh sets mPage
 * to 1 and requests that page. Each response goes through handleResponse, which clears the list on
 * a first page, appends rows and advances mPage. The request's finish then calls refreshComplete
 * to close the header or set the footer. Scrolling to the end requests mPage again while mHasMore
 * holds, and follow or unfollow events update rows in place, inserting or removing rows only on
 * the logged-in user's own list.
 */
package me.syririx.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.adapter.FollowListAdapter;
import me.syririx.bean.UserInfoEntity;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.FollowListResp;
import me.syririx.utils.Constants;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.recyclerview.RecyclerViewDivider;

public class FollowListActivity extends BaseActivity {

    /**
     * Both views are assigned by FollowListActivity$$ViewBinder and set to null by its unbind, so
     * delayed callbacks check mPtrRefresh for null before using it.
     */
    @Bind(R.id.recycler_view)
    SuperRecyclerView mRecyclerView;
    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout mPtrRefresh;

    private String mUserId;

    private List<UserInfoEntity> mDataList;
    private FollowListAdapter mAdapter;

    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

    /**
     * Next page to request: 0 until the first refresh sets it to 1, then raised by one after each
     * non-empty page. For example, after pages 1 and 2 load it is 3, so load-more asks for page 3;
     * an empty page leaves it unchanged.
     */
    private int mPage;
    /**
     * Cleared by an empty or null page and set again by any non-empty one; while it is false,
     * load-more shows the end footer instead of sending a request.
     */
    private boolean mHasMore = true;

    /**
     * Used only to pick the title; the other own-list checks compare ids against PersistenceUtils
     * again.
     */
    private boolean mIsCurrentLoginUser;

    /**
     * The user id travels under the same extra key that parseArguments reads.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, FollowListActivity.class);
        intent.putExtra("me.syririx.argument.userid", userId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the layout is already chosen when the base class runs.
        activity_layout_res = R.layout.activity_follow_list;
        super.onCreate(savedInstanceState);
        // Arguments are read first because the title and the adapter built in setupViews depend on
        // mUserId and mIsCurrentLoginUser.
        parseArguments();
        setupViews();
    }

    private void parseArguments() {
        if (getIntent() != null) {
            mUserId = getIntent().getStringExtra("me.syririx.argument.userid");
            if (PersistenceUtils.getUserId().equals(mUserId)) {
                mIsCurrentLoginUser = true;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng share API so share flows started from this
        // screen receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void setupViews() {
        setRefresh();
        titleTextView.setText(mIsCurrentLoginUser ? R.string.my_follow : R.string.ta_follow);
        mDataList = new ArrayList<>();
        mAdapter = new FollowListAdapter(this, mDataList, mUserId);
        // The RecyclerView is given the wrapper, while row changes are notified on mAdapter.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        mRecyclerView.getRecyclerView().setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(
                this, 1, 20,
                getResources().getColor(R.color.primary_color)));
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The empty view stays hidden until a first page comes back empty, so it does not appear
        // before any data has loaded.
        mRecyclerView.getEmptyView().setVisibility(View.GONE);
        ((TextView) mRecyclerView.getEmptyView().findViewById(R.id.empty_text)).setText(R.string.no_follow_anybody);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnScrollListener(mOnScrollListener);
        // The first load is started by an automatic refresh after 400 ms; the field is checked
        // because unbind may have cleared it by then.
        mPtrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPtrRefresh != null) {
                    mPtrRefresh.autoRefresh(true);
                }
            }
        }, 400);
    }

    private void setRefresh() {

        mPtrRefresh.setResistance(2.0f);
        mPtrRefresh.setRatioOfHeaderHeightToRefresh(1.0f);
        mPtrRefresh.setDurationToClose(300);
        mPtrRefresh.setDurationToCloseHeader(500);
        mPtrRefresh.setLoadingMinTime(500);
        // With pull-to-refresh off, the refresh starts when the pull is released rather than as
        // soon as it passes the threshold.
        mPtrRefresh.setPullToRefresh(false);
        mPtrRefresh.setKeepHeaderWhenRefresh(true);
        mPtrRefresh.disableWhenHorizontalMove(true);
        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The content view is the SuperRecyclerView wrapper, so the pull check runs on its
                // inner RecyclerView; a pull is allowed only when that list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, ((SuperRecyclerView) content).getRecyclerView(), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                mPage = 1;
                reqGetFollows(mPage);
            }
        });
    }

    private void reqGetFollows(final int page) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        // to_user_id is sent only for another user's list; the logged-in user's own list is
        // requested without it.
        if (!PersistenceUtils.getUserId().equals(mUserId)) {
            params.addFormDataPart("to_user_id", mUserId);
        }
        HttpRequest.post("http://api.service.example/member/get_user_follow", params, new HttpCallback<FollowListResp>() {
            @Override
            public void onRespSuccess(FollowListResp response) {
                // Pages 0 and 1 both count as first pages and clear the old rows.
                handleResponse(response.data, page == 0 || page == 1);
            }

            @Override
            public void onRespFailure(FollowListResp response) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Each request ends here, which closes the header or sets the footer from the
                // now-updated mPage.
                refreshComplete();
            }
        });
    }

    public void refreshComplete() {
        // mPage has already been advanced by handleResponse. After a later page (mPage 3 or more),
        // the footer shows Normal or TheEnd, but it is left alone while the pull header is still
        // refreshing.
        if (mPage >= 2) {
            if (mPtrRefresh != null && !mPtrRefresh.isRefreshing()) {
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView.getRecyclerView(), mHasMore ? LoadingFooter.State.Normal : LoadingFooter.State.TheEnd);
            }
        }
        // The header closes when mPage is at most 2. A first page with rows leaves it at 2 and an
        // empty one leaves it at 1, while later pages leave it at 3 or more and skip this. An
        // empty page 2 leaves it at 2, so both branches run.
        if (mPtrRefresh != null && mPage <= 2) {
            mPtrRefresh.refreshComplete();
        }
    }

    private void handleResponse(List<UserInfoEntity> dataList, boolean shouldClear) {
        // An empty or null page ends paging. On a first page it clears the old rows and shows the
        // empty view.
        if (Utils.isNullForList(dataList)) {
            mHasMore = false;
            if (shouldClear) {
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.getEmptyView().setVisibility(View.VISIBLE);
            }
        } else {
            mHasMore = true;
            if (shouldClear) {
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
            }
            // mPage moves on only when rows arrived, so a page that returned nothing is not
            // skipped over.
            mAdapter.append(dataList);
            mPage++;
        }
    }

    /**
     * Retry for the network-error footer: if the network is back, it shows Loading and requests
     * the same mPage that could not be sent before.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetAvailable(FollowListActivity.this)) {
                RecyclerViewStateUtils.setFooterViewState(FollowListActivity.this, mRecyclerView.getRecyclerView(), 15, LoadingFooter.State.Loading, null);
                reqGetFollows(mPage);
            }
        }
    };

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                // A Loading footer means a page request is already out, so this scroll event is
                // dropped to avoid asking for the same page twice.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView.getRecyclerView());
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }
                if (mHasMore) {
                    if (!NetworkUtils.isNetAvailable(FollowListActivity.this)) {
                        // With no network, the footer shows an error and takes mFooterClick, so a
                        // tap can retry later.
                        RecyclerViewStateUtils.setFooterViewState(FollowListActivity.this, mRecyclerView.getRecyclerView(), 20, LoadingFooter.State.NetWorkError, mFooterClick);
                        return;
                    }
                    RecyclerViewStateUtils.setFooterViewState(FollowListActivity.this, mRecyclerView.getRecyclerView(), 20, LoadingFooter.State.Loading, null);
                    reqGetFollows(mPage);
                } else {
                    // With no more pages, reaching the end only shows the end footer.
                    RecyclerViewStateUtils.setFooterViewState(FollowListActivity.this, mRecyclerView.getRecyclerView(), 20, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    @Override
    public void onEventMainThread(Intent intent) {
        // Follow and unfollow events carry the affected user; events without a user, or with
        // user_id 0, are ignored.
        if ("me.syririx.addfollow".equals(intent.getAction())) {
            UserInfoEntity userInfo = (UserInfoEntity) intent
                    .getSerializableExtra("me.syririx.argument.user_info");
            if (userInfo == null || userInfo.user_id == 0) {
                return;
            }
            notifyDataSetChangedByAddFollow(userInfo);
        }
        if ("me.syririx.delfollow".equals(intent.getAction())) {
            UserInfoEntity userInfo = (UserInfoEntity) intent
                    .getSerializableExtra("me.syririx.argument.user_info");
            if (userInfo == null || userInfo.user_id == 0) {
                return;
            }
            notifyDataSetChangedByCancelFollow(userInfo);
        }
    }

    private void notifyDataSetChangedByAddFollow(UserInfoEntity userInfo) {
        if (userInfo == null || userInfo.user_id == 0
                || mDataList == null) {
            return;
        }
        boolean flagExists = false;
        // Rows are matched by user_id; the first match takes the new follow status and the loop
        // stops.
        for (UserInfoEntity oldUser : mDataList) {
            if (userInfo.user_id == oldUser.user_id) {
                oldUser.follow_status = userInfo.follow_status;
                flagExists = true;
                break;
            }
        }
        if (flagExists) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Only the logged-in user's own list gains the newly followed user
            if (PersistenceUtils.getUserId().equals(mUserId)) {
                // The new user goes to the top, and the empty view is hidden in case the list had
                // been empty.
                mDataList.add(0, userInfo);
                mRecyclerView.getEmptyView().setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void notifyDataSetChangedByCancelFollow(UserInfoEntity userInfo) {
        if (userInfo == null || userInfo.user_id == 0
                || Utils.isNullForList(mDataList)) {
            return;
        }
        // -1 means the user was not found, so nothing is removed.
        int removeIndex = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            if (userInfo.user_id == mDataList.get(i).user_id) {
                // The row is marked unfollowed first, and that status is what another user's list
                // keeps showing.
                mDataList.get(i).follow_status = Constants.STATUS_UNFOLLOW;
                removeIndex = i;
                break;
            }
        }
        // Only the logged-in user's own list drops the row, since it lists whom that user follows.
        if (PersistenceUtils.getUserId().equals(mUserId)) {
            if (removeIndex >= 0) {
                mDataList.remove(removeIndex);
            }
        }
        // The adapter is notified in every case past the guard, which covers both the status
        // change and the removal.
        mAdapter.notifyDataSetChanged();
    }
}
