/*
 * Shows the pages of excerpts for one book in a list with pull-to-refresh, endless scrolling, a
 * sort bar and per-item praise and collect toggles. Arguments from newInstance select the book,
 * user and context (mWhereFrom), and that context picks the request endpoint and whether sort
 * parameters are sent. A pull or a sort change calls refresh, which resets mPage to 1 and calls
 * loadData; scrolling to the end calls loadData with the current mPage, and handleResponse either
 * replaces or appends items and advances mPage. Praise and collect clicks post a request and then
 * update the item in place, while EventBus intents from elsewhere adjust counters or trigger a
 * refresh.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.activities.NewDigestActivity;
import me.syririx.adapter.BookExcerptAdapter;
import me.syririx.bean.Excerpt;
import me.syririx.controller.DataController;
import me.syririx.controller.ExcerptCollectController;
import me.syririx.controller.ExcerptCommentCounterController;
import me.syririx.controller.ExcerptCommentSubController;
import me.syririx.controller.ExcerptPraiseController;
import me.syririx.model.BookDigestListResponse;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.ExcerptListResp;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Constants;
import me.syririx.utils.Global;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.timelineheader.HeaderDigestBarLayout;
import me.syririx.widget.timelineheader.OnBarItemClickListener;

import de.greenrobot.event.EventBus;

public class BookExcerptFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;

    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout ptrRefresh;

    @Bind(R.id.header_digist_bar)
    HeaderDigestBarLayout header_digist_bar;
    @Bind(R.id.appbar)
    AppBarLayout mAppBar;

    @Bind(R.id.progress)
    SpinKitView progress;

    /**
     * Backing list passed to the adapter and to the counter, praise and collect controllers built
     * in onEventMainThread.
     */
    private ArrayList<Excerpt> mDataList = new ArrayList<>();
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private BookExcerptAdapter mExcerptAdapter;


    /**
     * Number of the next page to request: refresh sets it to 1 and handleResponse increments it
     * only after a page that held data.
     */
    private int mPage;
    private String mBookname;

    /**
     * Set when the sort bar changes, so that the next request shows the spinner and its response
     * clears the old list before new items are added.
     */
    private boolean changeTab = false;
    private Handler mHandler = new Handler();

    private String mUserId;

    /**
     * Recomputed from max_page on each successful response; checked by the scroll listener before
     * it requests another page.
     */
    private boolean hasMore = true;

    /**
     * Context passed in by the caller; compared with Constants values to choose the endpoint and
     * to hide the sort bar.
     */
    private int mWhereFrom;
    //控件的滚动距离
    private int mVerticalOffset;

    /**
     * Sort bar index and direction, read by getOrderByParam on every non-collection request.
     */
    private int mItemBarIndex;//选中的index
    private boolean mItemBarDesc;

    private long bookId;


    /**
     * The argument keys written here must match the keys read in onCreate exactly, or the fields
     * stay at their defaults (0 and null).
     */
    public static BookExcerptFragment newInstance(long bookId, String name, int whereFrom, String userId) {
        BookExcerptFragment fragment = new BookExcerptFragment();
        Bundle args = new Bundle();
        args.putInt("me.syririx.argument.fromwhere", whereFrom);
        args.putLong("me.syririx.argument.bookid", bookId);
        args.putString("me.syririx.agrument.booktitle", name);
        args.putString("me.syririx.argument.userid", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getLong("me.syririx.argument.bookid");
            mWhereFrom = getArguments().getInt("me.syririx.argument.fromwhere");
            mBookname = getArguments().getString("me.syririx.agrument.booktitle");
            mUserId = getArguments().getString("me.syririx.argument.userid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_digest_list_new, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delays the first automatic refresh by 400 ms; the null check covers the case where the
        // view was destroyed and unbound before the delay ran. autoRefresh leads to onRefreshBegin
        // in setRefresh, which calls refresh.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (ptrRefresh != null) {
                    ptrRefresh.autoRefresh(true);
                }
            }
        }, 400);
    }

    @Override
    protected void initUI(View v) {
        super.initUI(v);
        setRefresh();
        // The adapter is wrapped so the footer states set through RecyclerViewStateUtils have a
        // footer view to show.
        mExcerptAdapter = new BookExcerptAdapter(getActivity(), mBookname, mDataList, mWhereFrom);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mExcerptAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.getEmptyView().setVisibility(View.GONE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        initListener();
        // The sort bar is hidden in collection mode because loadData sends no order_by there.
        if (mWhereFrom == Constants.TYPE_FRAGMENT_MYCOLLECT) {
            header_digist_bar.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        recyclerView.setOnScrollListener(mOnScrollListener);
        mAppBar.addOnOffsetChangedListener(this);
        // Returning false lets touches on the sort bar keep flowing to its own handling.
        header_digist_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        header_digist_bar.setOnBarItemClickListener(new OnBarItemClickListener() {
            @Override
            public void onClick(int index, boolean desc, int tag) {
                changeTab = true;
                mItemBarIndex = index;
                mItemBarDesc = desc;
                refresh();
            }
        });


        //点赞 收藏
        mExcerptAdapter.setOnSocialBarClickListener(new BookExcerptAdapter.OnOperateClickListener() {
            @Override
            public void onPraiseClick(boolean praised, Excerpt item) {
                // Praised and collected state comes from the adapter, so each click sends the
                // opposite request.
                if (!praised) {//未赞
                    reqPraise(item);
                } else {
                    reqCancelPraise(item);
                }
            }

            @Override
            public void onCollectClick(boolean collected, Excerpt item) {
                if (!collected) {
                    reqCollect(item);
                } else {
                    reqCancelCollect(item);
                }
            }
        });
    }


    /**
     * Removes the item from the user's favourites; only on success is is_fav set to 0 and the list
     * redrawn, and on failure the item keeps its state.
     */
    private void reqCancelCollect(final Excerpt item) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", item.id);
        params.addFormDataPart("item", "excerpt");
        HttpRequest.post("http://api.booknotes.example/member/del_fav", params, new HttpCallback<BaseResp>(getActivity()) {
            @Override
            public void onRespSuccess(BaseResp resp) {
                try {
                    item.is_fav = 0;
                    mExcerptAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BaseResp resp) {

            }
        });
    }

    /**
     * Adds the item to the user's favourites with the same form fields as reqCancelCollect, and
     * sets is_fav to 1 on success.
     */
    private void reqCollect(final Excerpt item) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", item.id);
        params.addFormDataPart("item", "excerpt");
        HttpRequest.post("http://api.booknotes.example/member/add_fav", params, new HttpCallback<BaseResp>(getActivity()) {
            @Override
            public void onRespSuccess(BaseResp resp) {
                try {
                    item.is_fav = 1;
                    mExcerptAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BaseResp resp) {

            }
        });
    }

    /**
     * 取消点赞
     */
    private void reqCancelPraise(final Excerpt item) {
        // On success the praise flag is cleared and the count drops by one, kept at 0 or above: a
        // count of 0 becomes -1 and is then reset to 0.
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", item.id);
        params.addFormDataPart("item", "excerpt");
        HttpRequest.post("http://api.booknotes.example/member/del_zan", params, new HttpCallback<BaseResp>(getActivity()) {
            @Override
            public void onRespSuccess(BaseResp resp) {
                try {
                    item.is_zan = 0;
                    item.zan_num = item.zan_num - 1;
                    if (item.zan_num < 0) {
                        item.zan_num = 0;
                    }
                    mExcerptAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BaseResp resp) {

            }
        });
    }

    /**
     * On success sets is_zan to 1 and raises zan_num by one without any upper bound; on failure
     * nothing changes.
     */
    private void reqPraise(final Excerpt item) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", item.id);
        params.addFormDataPart("item", "excerpt");
        HttpRequest.post("http://api.booknotes.example/member/add_zan", params, new HttpCallback<BaseResp>(getActivity()) {
            @Override
            public void onRespSuccess(BaseResp resp) {
                try {
                    item.is_zan = 1;
                    item.zan_num = item.zan_num + 1;
                    mExcerptAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BaseResp resp) {

            }
        });
    }

    /**
     * Configures the pull header: with pull-to-refresh off, refresh starts on release once the
     * pull reaches a ratio of 1.0 of the header height, and the header stays visible while
     * refreshing.
     */
    private void setRefresh() {
        ptrRefresh.setResistance(2.0f);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1.0f);
        ptrRefresh.setDurationToClose(200);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        ptrRefresh.setPullToRefresh(false);
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        //横向滑动时不触发下拉刷新
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            // A pull is allowed only when the app bar is fully expanded (offset 0) and the inner
            // RecyclerView is at its top; the cast requires the content view to be a
            // SuperRecyclerView.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //让“视项是否滑到顶部”的判断更准确
                return mVerticalOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, ((SuperRecyclerView) content).getRecyclerView(), header);
            }

            // Every completed pull goes through refresh, the same path as a sort change or a
            // refresh event.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    @Override
    protected BaseResponse parseData(String data) {
        return Global.getGson().fromJson(data, BookDigestListResponse.class);
    }

    /**
     * An active pull header is closed at once, and page 1 is then requested; resetting mPage is
     * what makes handleResponse treat the reply as a first page.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (ptrRefresh != null && ptrRefresh.isRefreshing()) {
            ptrRefresh.refreshComplete();
        }
        mPage = 1;
        loadData(mPage);
    }

    /**
     * Builds the request for curPage: collection mode uses the favourites endpoint with only page
     * and book_id, while every other mode adds user_id and order_by. User-center digest and
     * comment modes switch to the per-user endpoint, and any other mode keeps the default book
     * endpoint.
     */
    private void loadData(final int curPage) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", curPage);
        params.addFormDataPart("book_id", bookId);
        String url = "http://api.booknotes.example/excerpt/get_excerpt_by_book";
        if (mWhereFrom == Constants.TYPE_FRAGMENT_MYCOLLECT) {
            url = "http://api.booknotes.example/member/get_fav_excerpt_by_book_user";
        } else {
            //摘录
            params.addFormDataPart("user_id", mUserId);
            String order_by = getOrderByParam();
            params.addFormDataPart("order_by", order_by);
            if (Constants.TYPE_FROM_USER_CENTER_DIGEST == mWhereFrom
                    || Constants.TYPE_FROM_USER_CENTER_COMMENT == mWhereFrom) {
                url = "http://api.booknotes.example/excerpt/get_excerpt_by_book_user";
            }
        }

        HttpRequest.post(url, params, new HttpCallback<ExcerptListResp>() {
            @Override
            public void onStart() {
                super.onStart();
                try {
                    if (NetworkUtils.isNetAvailable(getActivity())) {
                        RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(), LoadingFooter.State.Loading);
                        // The centre spinner is shown only for a sort change, since pulls and
                        // scroll loads have their own indicators.
                        if(changeTab){
                            progress.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Offline, the network error footer with a retry click is shown only after
                        // a first page has succeeded (mPage above 1); a first load shows nothing
                        // here.
                        if (mPage > 1) {
                            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.NetWorkError, mFooterClick);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs after the request ends, hiding the spinner and settling the footer or pull
            // header through refreshComplete.
            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    progress.setVisibility(View.GONE);
                    refreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespSuccess(ExcerptListResp excerptListResp) {
                try {
                    // curPage 0 or 1 counts as a first page, so the list is replaced instead of
                    // appended to.
                    handleResponse(excerptListResp, curPage == 0 || curPage == 1);
                } catch (Exception e) {
                }
            }

            @Override
            public void onRespFailure(ExcerptListResp excerptListResp) {

            }
        });
    }

    /**
     * Once mPage is above 1 the footer shows Normal if more pages exist and TheEnd otherwise;
     * while mPage is 1 or less only the pull header is closed.
     */
    public void refreshComplete() {
        if (mPage > 1) {
            RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(), hasMore ? LoadingFooter.State.Normal : LoadingFooter.State.TheEnd);
        }
        if (ptrRefresh != null && mPage <= 1) {
            ptrRefresh.refreshComplete();
        }
    }

    private void handleResponse(ExcerptListResp response, boolean isRefresh) {
        // A sort change always clears the list first, even when the new page comes back empty.
        if (changeTab) {
            mExcerptAdapter.clear();
            mExcerptAdapter.notifyDataSetChanged();
            changeTab = false;
        }
        //1.设置有无更多
        hasMore = mPage < response.max_page;
        //2.进行去空
        if (response.data != null && !Utils.isNullForList(response.data)) {
            //3.去重
            if (!isRefresh) {//非首页
                // For later pages the result of DataController.getValidExcerptList against the
                // loaded list replaces the page before it is appended.
                response.data = DataController.getValidExcerptList(mDataList, response.data);
            } else {
                mExcerptAdapter.clear();
                mExcerptAdapter.notifyDataSetChanged();
            }
            // mPage advances only here, so an empty page leaves it unchanged and the next scroll
            // asks for the same page again. Example: mPage 1 and max_page 3 give hasMore true, and
            // mPage becomes 2; at mPage 3 hasMore is false.
            mExcerptAdapter.append(response.data);
            recyclerView.getEmptyView().setVisibility(View.GONE);
            mPage++;
        } else {
            // An empty first page clears the list and shows the empty view; an empty later page
            // keeps the current items.
            if (isRefresh) {
                mExcerptAdapter.clear();
                mExcerptAdapter.notifyDataSetChanged();
                recyclerView.getEmptyView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Closes the pull header after 500 ms; the inner null check covers a view destroyed during the
     * delay.
     */
    public void endRefreshing() {
        if (ptrRefresh != null) {
            ptrRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ptrRefresh != null) {
                        ptrRefresh.refreshComplete();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_text:
                startActivity(new Intent(getActivity(), NewDigestActivity.class));
                break;
            // Posts the switch intent with index 0 over EventBus and does not start an activity.
            case R.id.right_text:
                //返回
                Intent intent = new Intent("me.syririx.action_main_switch");
                intent.putExtra("me.syririx.switch.index", 0);
                EventBus.getDefault().post(intent);
                break;
            case R.id.book_img:
                Utils.showToast(R.string.my_favourite_digest);
                break;
        }
    }

    /**
     * Handles intents posted on EventBus; several actions can be checked for one intent because
     * the checks are separate ifs. The comment, praise and collect branches act only when the
     * parent type is the excerpt constant, and a missing parent id reaches the controller as 0.
     */
    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        if ("me.syririx.action_bookshelves_refresh".equals(intent.getAction())) {
            refresh();
        }
        if ("me.syririx.action_add_digest_complete".equals(intent.getAction())) {
            refresh();
        }

        if ("me.syririx.argument.sendcomment".equals(intent.getAction())) {
            // A new comment on an excerpt raises that excerpt's comment count through
            // ExcerptCommentCounterController, with no reload.
            int type = intent.getIntExtra("me.syririx.argument.parenttype", 0);
            if (Constants.TYPE_COMMENT_EXCERPT == type) {
                int excerptId = intent.getIntExtra("me.syririx.argument.parentid", 0);
                ExcerptCommentCounterController counterController = new ExcerptCommentCounterController(this.mExcerptAdapter, this.mDataList, excerptId);
                counterController.handleAddCounter();
            }
        }
        //删除自己评论
        if ("me.syririx.argument.delmycomment".equals(intent.getAction())) {
            int type = intent.getIntExtra("me.syririx.argument.parenttype", 0);
            if (Constants.TYPE_COMMENT_EXCERPT == type) {
                int excerptId = intent.getIntExtra("me.syririx.argument.parentid", 0);
                ExcerptCommentSubController subController = new ExcerptCommentSubController(this.mExcerptAdapter, this.mDataList, excerptId);
                subController.handleSubCounter();
            }
        }
        //点赞
        if ("me.syririx.argument.praise".equals(intent.getAction())) {
            int type = intent.getIntExtra("me.syririx.argument.parenttype", 0);
            // The praise flag from the intent is passed on to ExcerptPraiseController; a missing
            // extra counts as false.
            boolean praise = intent.getBooleanExtra("me.syririx.argument.praise", false);
            if (Constants.TYPE_PRAISE_EXCERPT == type) {//摘录点赞
                int excerptId = intent.getIntExtra("me.syririx.argument.parentid", 0);
                ExcerptPraiseController praiseController = new ExcerptPraiseController(mExcerptAdapter, mDataList, excerptId);
                praiseController.handlePraise(praise);
            }
        }
        //收藏
        if ("me.syririx.argument.collect".equals(intent.getAction())) {
            int type = intent.getIntExtra("me.syririx.argument.parenttype", 0);
            // The collect flag is handled the same way by ExcerptCollectController; a missing
            // extra counts as false.
            boolean collection = intent.getBooleanExtra("me.syririx.argument.collect", false);
            if (Constants.TYPE_COLLECT_EXCERPT == type) {//摘录收藏
                int excerptId = intent.getIntExtra("me.syririx.argument.parentid", 0);
                ExcerptCollectController collectController = new ExcerptCollectController(mExcerptAdapter, mDataList, excerptId);
                collectController.handleCollect(collection);
            }
        }
    }

    /**
     * Runs when the list is scrolled to its end and decides whether another page is requested.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView.getRecyclerView());
                // A footer already in Loading means a request is in flight, so returning here
                // stops the same page from being asked for twice.
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }
                if (hasMore) {
                    // Offline, the error footer is shown with mFooterClick so that a tap can retry
                    // the same page.
                    if (!NetworkUtils.isNetAvailable(getActivity())) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.NetWorkError, mFooterClick);
                        return;
                    }
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.Loading, null);
                    // mPage already holds the next page number, because handleResponse increments
                    // it after each page that held data.
                    loadData(mPage);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.TheEnd, null);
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


    /**
     * Retries the pending page from the error footer, but only when the network is available;
     * otherwise the tap does nothing.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetAvailable(getActivity())) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.Loading, null);
                loadData(mPage);
            }
        }
    };

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        //获取控件的滚动距离
        mVerticalOffset = i;
    }

    /**
     * Maps the sort bar state to the order_by value: index 0 gives "top", 1 gives "menu", and 2
     * and 3 use the direction flag, so index 3 with desc false gives "page_down". A missing bar or
     * an index outside 0 to 3 gives "top".
     */
    public String getOrderByParam() {
        String orderby = "top";
        if (header_digist_bar == null) {
            return orderby;
        }

        switch (mItemBarIndex) {
            case 0:
                orderby = "top";
                break;
            case 1:
                orderby = "menu";
                break;
            case 2:
                orderby = mItemBarDesc ? "time_up" : "time_down";
                break;
            case 3:
                orderby = mItemBarDesc ? "page_up" : "page_down";
                break;
        }
        return orderby;
    }
}
