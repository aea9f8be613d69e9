/*
 * Shows a paged list of export log entries with pull-to-refresh and load-more, and lets the user
 * share an entry. A refresh sets mPage to 1 and calls reqGetExportList. Each non-empty page is
 * appended by handleResponse, which advances mPage. When the list end is reached, the scroll
 * listener requests the current mPage. mPage and mHasMore are shared by the refresh handler, the
 * response handler, refreshComplete and the footer logic. Sharing starts from the adapter's
 * OnShareListener callback, goes to openShareDialog, and the result comes back through this
 * activity's UMShareListener methods.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.adapter.ExportLogListAdapter;
import me.syririx.bean.ExportLog;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.ExportListResp;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.recyclerview.RecyclerViewDivider;

public class ExportExcerptLogListActivity extends BaseActivity implements UMShareListener, ExportLogListAdapter.OnShareListener{

    @Bind(R.id.recycler_view)
    SuperRecyclerView mRecyclerView;
    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout mPtrRefresh;

    /**
     * Given to the adapter at construction. handleResponse clears this same list and then calls
     * notifyDataSetChanged, so the rows on screen match it.
     */
    private List<ExportLog> mDataList;
    private ExportLogListAdapter mAdapter;
    /**
     * Wraps mAdapter. The RecyclerView is given this wrapper, not mAdapter itself.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

    /**
     * Starts true so the first scroll to the end may request a page. Any empty response sets it
     * false, and any non-empty one sets it back to true.
     */
    private boolean mHasMore = true;
    /**
     * Next page to request. onRefreshBegin sets it to 1, and each non-empty response adds one.
     */
    private int mPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setupViews works on the bound views, so it runs only after super.onCreate has done its
        // setup with this layout.
        activity_layout_res = R.layout.activity_export_excerpt_log_list;
        super.onCreate(savedInstanceState);

        setupViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the share platforms' screens to the share SDK, so that onResult,
        // onError and onCancel below get called.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    private void setupViews() {
        // The refresh frame is set up before the delayed autoRefresh further down can trigger
        // onRefreshBegin.
        setRefresh();
        titleTextView.setText(R.string.my_wenku);
        mDataList = new ArrayList<>();

        mAdapter = new ExportLogListAdapter(this,mDataList,this);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);

        mRecyclerView.getRecyclerView().setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this,OrientationHelper.VERTICAL,20,getResources().getColor(R.color.primary_color)));
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Starts hidden. handleResponse shows it only when a refresh returns an empty list, and
        // hides it again when a refresh returns rows.
        mRecyclerView.getEmptyView().setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnScrollListener(mOnScrollListener);

        // After 400 ms the first page loads through onRefreshBegin, as if the user had pulled
        // down. The null check covers the task running after unbind has cleared the field.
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
        // Resistance 2.0 makes the header move less than the finger. Ratio 1.0 means the refresh
        // starts once the full header height is pulled. The durations are in milliseconds, and the
        // header stays visible for at least 500 ms of loading.
        mPtrRefresh.setResistance(2.0f);
        mPtrRefresh.setRatioOfHeaderHeightToRefresh(1.0f);
        mPtrRefresh.setDurationToClose(300);
        mPtrRefresh.setDurationToCloseHeader(500);
        mPtrRefresh.setLoadingMinTime(500);
        //松手后才刷新
        mPtrRefresh.setPullToRefresh(false);
        //刷新时保持头部显示
        mPtrRefresh.setKeepHeaderWhenRefresh(true);
        mPtrRefresh.disableWhenHorizontalMove(true);
        mPtrRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pulled content is the SuperRecyclerView wrapper, so the inner RecyclerView
                // is checked instead. A pull starts only when that list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, ((SuperRecyclerView) content).getRecyclerView(), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes the response count as a refresh, which replaces the rows
                // instead of appending to them.
                mPage = 1;
                reqGetExportList(mPage);
            }
        });
    }


    /**
     * Posts the page number as form data. On success, the rows go to handleResponse. onFinish
     * always ends in refreshComplete, which settles both the pull header and the footer.
     */
    private void reqGetExportList(final int page) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        HttpRequest.post("http://api.example/excerpt/get_excerpt_export_log",params,new HttpCallback<ExportListResp>() {
            @Override
            public void onRespSuccess(ExportListResp resp) {
                // Pages 0 and 1 count as a refresh and clear the list. For example, page 1
                // replaces all rows, while page 3 appends to rows already shown.
                handleResponse(resp.data,page == 0 || page == 1);
            }


            @Override
            public void onRespFailure(ExportListResp resp) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // refreshComplete reads mPage in whatever state handleResponse left it, if the
                // success callback ran first.
                refreshComplete();
            }
        });
    }

    /**
     * Traces: a refresh with rows moves mPage from 1 to 2, so the header is closed but the footer
     * is left alone while the frame is refreshing. A refresh with no rows leaves mPage at 1, and
     * only the header is closed. After a load-more of page 2 with rows, mPage is 3, so the footer
     * shows Normal or TheEnd and the header is not touched.
     */
    public void refreshComplete() {
        if (mPage >= 2) {
            if (mPtrRefresh != null && !mPtrRefresh.isRefreshing()) {
                RecyclerViewStateUtils.setFooterViewState(mRecyclerView.getRecyclerView(), mHasMore ? LoadingFooter.State.Normal : LoadingFooter.State.TheEnd);
            }
        }
        if (mPtrRefresh != null) {
            if (mPage <= 2) {
                mPtrRefresh.refreshComplete();
            }
        }
    }

    /**
     * The isRefresh flag decides whether old rows are cleared first. The empty view is changed
     * only on a refresh, so an empty load-more keeps the rows already shown.
     */
    private void handleResponse(List<ExportLog> list,boolean isRefresh) {
        // Null and empty lists are handled the same way. Both end paging, and neither one advances
        // mPage.
        if (Utils.isNullForList(list)) {
            mHasMore = false;
            if (isRefresh) {
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.getEmptyView().setVisibility(View.VISIBLE);
            }
        } else {
            mHasMore = true;
            if (isRefresh) {
                mRecyclerView.getEmptyView().setVisibility(View.GONE);
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
            }

            // Advancing only after rows arrive means that an empty or failed page is asked for
            // again with the same number.
            mAdapter.append(list);
            mPage ++;
        }

    }

    /**
     * Installed on the footer only when it shows NetWorkError. A tap retries the same mPage, but
     * only if the network is available now.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetAvailable(ExportExcerptLogListActivity.this)) {
                RecyclerViewStateUtils.setFooterViewState(ExportExcerptLogListActivity.this, mRecyclerView.getRecyclerView(), 15, LoadingFooter.State.Loading, null);
                reqGetExportList(mPage);
            }
        }
    };

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                // A footer already in the Loading state means a request is in flight. Returning
                // here keeps repeated scroll events from sending duplicate page requests.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView.getRecyclerView());
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }

                if (mHasMore) {
                    if (!NetworkUtils.isNetAvailable(ExportExcerptLogListActivity.this)) {
                        // With no network, no request is sent. The footer shows an error and
                        // becomes a retry button through mFooterClick.
                        RecyclerViewStateUtils.setFooterViewState(ExportExcerptLogListActivity.this, mRecyclerView.getRecyclerView(), 15, LoadingFooter.State.NetWorkError, mFooterClick);
                        return;
                    }
                    // The footer is set to Loading before the request, which is what the check
                    // above uses to block a second request.
                    RecyclerViewStateUtils.setFooterViewState(ExportExcerptLogListActivity.this, mRecyclerView.getRecyclerView(), 15, LoadingFooter.State.Loading, null);
                    reqGetExportList(mPage);

                } else {
                    // After an empty page, reaching the end only shows TheEnd. Pulling down to
                    // refresh is what turns mHasMore back on.
                    RecyclerViewStateUtils.setFooterViewState(ExportExcerptLogListActivity.this, mRecyclerView.getRecyclerView(), 15, LoadingFooter.State.TheEnd, null);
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

    /**-------------------------监听事件-------------------------**/


    @Override
    public void onShare(ExportLog log) {
        // Called by the adapter when a row's share action is used.
        openShareDialog(log);
    }

    private void openShareDialog(ExportLog log) {
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{//shareBottomIcon
                SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE};

        UMImage image = new UMImage(ExportExcerptLogListActivity.this, R.mipmap.ic_share_icon);

        // Offers five platforms. The title is a space, the stored username and export_note filled
        // with the entry's title. The link is the entry's share_url. Results come back to this
        // activity's UMShareListener methods.
        new ShareAction(ExportExcerptLogListActivity.this)
                .setDisplayList(displaylist)
                .withText(getString(R.string.share_title) + " ")
                .withTitle(" " + PersistenceUtils.getUsername() + String.format(getString(R.string.export_note),log.title))
                .withTargetUrl(log.share_url)
                .withMedia(image)
                .setListenerList(ExportExcerptLogListActivity.this)
                .open();
    }

    /**-------------------------分享 监听-------------------------**/
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Utils.showToast(getString(R.string.share_success));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Utils.showToast(getString(R.string.share_fail));
    }

    /**
     * A cancelled share shows no message.
     */
    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }


}
