/*
 * Shows a paged list of followers for the user whose id arrives in the launch intent. It loads
 * data through pull-to-refresh and an endless-scroll listener. A pull resets paging to page 1.
 * Scrolling to the end requests the next page and drives a loading footer. Each response goes
 * through handleResponse, which updates the list, mHasMore and mPage. refreshComplete then settles
 * the footer and the refresh header from those values. Follow and unfollow events from elsewhere
 * in the app patch the follow_status of rows already shown.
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
import me.syririx.adapter.FollowerListAdapter;
import me.syririx.bean.UserInfoEntity;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.FollowListResp;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.recyclerview.RecyclerViewDivider;

public class FollowerListActivity extends BaseActivity
{
    @Bind(R.id.recycler_view)
    SuperRecyclerView       mRecyclerView;

    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout       mPtrRefresh;

    /**
     * Cleared when a page comes back with no rows and set again by any page with rows; the scroll
     * listener reads it to choose between requesting more and showing the end footer.
     */
    private boolean         mHasMore = true;
    /**
     * The next page to request: 1 after a pull, then incremented once per non-empty page, so after
     * pages 1 and 2 both return rows it holds 3.
     */
    private int             mPage;
    /**
     * Picks the title text, "my followers" versus "their followers".
     */
    private boolean         mIsCurrentLoginUser;
    private List<UserInfoEntity> mDataList;
    private FollowerListAdapter mAdapter;
    private String          mUserId;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

    /**
     * Single entry point: the user id travels as the extra that parseArguments reads back, so both
     * sides must use the same key.
     */
    public static void start(Context context, String userId)
    {
        Intent intent = new Intent(context, FollowerListActivity.class);
        intent.putExtra("me.syririx.argument.userid", userId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout id must be set before super.onCreate, because the base class inflates and
        // binds views there.
        activity_layout_res = R.layout.activity_follow_list;
        super.onCreate(savedInstanceState);
        parseArguments();
        setupViews();
    }

    private void parseArguments()
    {
        if (getIntent() != null)
        {
            mUserId = getIntent().getStringExtra("me.syririx.argument.userid");
            // Comparing against the stored login id decides which title is shown.
            mIsCurrentLoginUser = mUserId.equals(PersistenceUtils.getUserId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to the UMeng share API so that share flows started from
        // this screen can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void setupViews()
    {
        setRefresh();
        titleTextView.setText(mIsCurrentLoginUser ? R.string.my_followers : R.string.ta_followers);
        mDataList = new ArrayList<>();
        mAdapter = new FollowerListAdapter(this, mDataList);
        // The plain adapter is wrapped so that the loading footer can be attached below the rows;
        // notifications still go through mAdapter.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        mRecyclerView.getRecyclerView().setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this, 1, 20, getResources().getColor(R.color.primary_color)));
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The empty view starts hidden, so a blank list isn't shown as "no followers" before the
        // first response; handleResponse shows it only after a refresh comes back empty.
        mRecyclerView.getEmptyView().setVisibility(View.GONE);
        TextView emptyText = (TextView) mRecyclerView.getEmptyView().findViewById(R.id.empty_text);
        emptyText.setText(R.string.no_follower_anybody);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setOnScrollListener(mOnScrollListener);
        // The first load is triggered by an automatic pull 400 ms after setup rather than a direct
        // request, so the header animation and onRefreshBegin run the normal path.
        mPtrRefresh.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The null check covers the activity being torn down within the delay, when unbind
                // has already cleared the view.
                if (mPtrRefresh != null)
                {
                    mPtrRefresh.autoRefresh(true);
                }
            }
        }, 400);
    }

    private void setRefresh()
    {
        //Ptr相关设置
        this.mPtrRefresh.setResistance(2.0F);
        this.mPtrRefresh.setRatioOfHeaderHeightToRefresh(1.0F);
        this.mPtrRefresh.setDurationToClose(300);
        this.mPtrRefresh.setDurationToCloseHeader(500);
        this.mPtrRefresh.setLoadingMinTime(500);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the pull
        // passes the header height.
        this.mPtrRefresh.setPullToRefresh(false);
        this.mPtrRefresh.setKeepHeaderWhenRefresh(true);
        this.mPtrRefresh.disableWhenHorizontalMove(true);
        this.mPtrRefresh.setPtrHandler(new PtrHandler()
        {
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // A pull is allowed only while the inner RecyclerView is scrolled to the top; the
                // cast assumes the content view is the SuperRecyclerView.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, (((SuperRecyclerView) content).getRecyclerView()), header);
            }

            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // A refresh always restarts at page 1, and handleResponse treats page 1 as a
                // refresh that replaces the list.
                mPage = 1;
                reqGetFollowers(mPage);
            }
        });
    }


    /**
     * Endless-scroll handler: when the end of the list is reached it requests mPage, unless a load
     * is already running or mHasMore is false.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener()
    {
        @Override
        public void onLoadNextPage(View view)
        {
            super.onLoadNextPage(view);
            try
            {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView.getRecyclerView());
                // A footer already in Loading means a request is in flight; returning here stops
                // duplicate requests for the same page.
                if (state == LoadingFooter.State.Loading)
                {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }

                if (mHasMore)
                {
                    if (!NetworkUtils.isNetAvailable(FollowerListActivity.this))
                    {
                        // Without a network the footer switches to the error state and gets
                        // mFooterClick, so a tap can retry the same page.
                        RecyclerViewStateUtils.setFooterViewState(FollowerListActivity.this, mRecyclerView.getRecyclerView(), 20, LoadingFooter.State.NetWorkError, mFooterClick);
                        return;
                    }
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(FollowerListActivity.this, mRecyclerView.getRecyclerView(), 20, LoadingFooter.State.Loading, null);
                    // mPage already points at the next page, because handleResponse incremented it
                    // after the last non-empty response.
                    reqGetFollowers(mPage);
                }
                else
                {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(FollowerListActivity.this, mRecyclerView.getRecyclerView(), 20, LoadingFooter.State.TheEnd, null);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    /**
     * Retry tap on the error footer: it re-requests the same mPage only when the network is back,
     * and otherwise does nothing.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (NetworkUtils.isNetAvailable(FollowerListActivity.this))
            {
                RecyclerViewStateUtils.setFooterViewState(FollowerListActivity.this, mRecyclerView.getRecyclerView(), 15, LoadingFooter.State.Loading, null);
                reqGetFollowers(mPage);
            }
        }
    };

    private void reqGetFollowers(final int page)
    {
        RequestParams requestParams = new RequestParams();
        // to_user_id is omitted when viewing the logged-in user's own followers and sent
        // otherwise.
        requestParams.addFormDataPart("page", page);
        if (!PersistenceUtils.getUserId().equals(mUserId))
        {
            requestParams.addFormDataPart("to_user_id", mUserId);
        }
        HttpRequest.post("http://api.app.example/member/get_user_fans", requestParams, new HttpCallback<FollowListResp>()
        {
            @Override
            public void onRespSuccess(FollowListResp resp)
            {
                // Pages 0 and 1 count as a refresh, so the response replaces the list instead of
                // appending to it.
                handleResponse(resp.data, page == 0 || page == 1);
            }

            @Override
            public void onRespFailure(FollowListResp resp)
            {
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                // refreshComplete runs whether the request succeeded or failed, so the header and
                // footer are always released.
                refreshComplete();
            }
        });
    }

    public void refreshComplete()
    {
        // mPage >= 2 means at least one page has already loaded. The footer becomes Normal or
        // TheEnd from mHasMore, but only when no pull is in progress.
        if (mPage >= 2)
        {
            if (mPtrRefresh != null && !mPtrRefresh.isRefreshing())
            {
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView.getRecyclerView(), mHasMore ? LoadingFooter.State.Normal : LoadingFooter.State.TheEnd);
            }
        }
        if (mPtrRefresh != null)
        {
            // The refresh header is closed while paging is still near the start. For example,
            // after a pull whose page 1 returned rows, mPage is 2; after an empty page 1, it stays
            // 1.
            if (mPage <= 2)
            {
                mPtrRefresh.refreshComplete();
            }
        }
    }

    private void handleResponse(List<UserInfoEntity> data, boolean isRefresh)
    {
        // An empty page ends paging. On a refresh it also clears the old rows and reveals the "no
        // followers" empty view; on a later page the existing rows stay.
        if (Utils.isNullForList(data))
        {
            mHasMore = false;
            if (isRefresh)
            {
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.getEmptyView().setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // A non-empty page reopens paging. mPage advances only here, so an empty or failed
            // page leaves it pointing at the same page.
            mHasMore = true;
            if (isRefresh)
            {
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
            }
            mAdapter.append(data);
            mPage++;
        }
    }

    @Override
    public void onEventMainThread(Intent intent)
    {
        // Follow and unfollow events both carry the affected user in the user_info extra; events
        // with no user or a user_id of 0 are ignored.
        if ("me.syririx.addfollow".equals(intent.getAction()))
        {
            UserInfoEntity followBean = (UserInfoEntity) intent.getSerializableExtra("me.syririx.argument.user_info");
            if (followBean == null || followBean.user_id == 0) { return; }
            notifyDataSetChangedByAddFollow(followBean);
        }
        if ("me.syririx.delfollow".equals(intent.getAction()))
        {
            UserInfoEntity followBean = (UserInfoEntity) intent.getSerializableExtra("me.syririx.argument.user_info");
            if (followBean == null || followBean.user_id == 0) { return; }
            notifyDataSetChangedByCancelFollow(followBean);
        }
    }

    private void notifyDataSetChangedByAddFollow(UserInfoEntity followBean)
    {
        if (followBean == null || followBean.user_id == 0 || Utils.isNullForList(mDataList)) { return; }
        boolean isChanged = false;
        for (UserInfoEntity resultsBean : mDataList)
        {
            if (followBean.user_id == resultsBean.user_id)
            {
                resultsBean.follow_status = followBean.follow_status;
                isChanged = true;
                break;
            }
        }
        // A match only refreshes the row that is already shown. With no match, the user is
        // inserted at the top, and only when this is the logged-in user's own list.
        if (isChanged)
        {
            mAdapter.notifyDataSetChanged();
        }
        else
        {
            if (PersistenceUtils.getUserId().equals(mUserId))
            {
                mDataList.add(0, followBean);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void notifyDataSetChangedByCancelFollow(UserInfoEntity followBean)
    {
        if (followBean == null || followBean.user_id == 0 || Utils.isNullForList(mDataList)) { return; }
        // The first row with the same user_id gets the new status; rows are never removed. The
        // adapter is notified even when nothing matched.
        for (int i = 0; i < mDataList.size(); i++)
        {
            UserInfoEntity resultsBean = mDataList.get(i);
            if (followBean.user_id == resultsBean.user_id)
            {
                resultsBean.follow_status = followBean.follow_status;
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
