/*
 * Shows a paged list of comments on one book inside a pull-to-refresh frame. Rows come from a form
 * POST to a comment endpoint chosen by the fragment's origin and the selected header-bar tab. A
 * pull, a tab click or certain bus events go through refresh() to onRefresh(), which resets mPage
 * to 1 and calls loadData. Scrolling to the end calls loadData with the current mPage, and
 * handleResponse appends the rows and advances mPage. mDataList is shared by both adapters and the
 * counter controllers, so event handlers that edit it in place notify the adapters afterwards.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import me.syririx.activities.NewLoginActivity;
import me.syririx.adapter.BookCommentNewAdapter;
import me.syririx.adapter.BookCommentNewMeAdapter;
import me.syririx.bean.BookComment;
import me.syririx.controller.BookCommentCollectCounterController;
import me.syririx.controller.BookCommentCommentCounterController;
import me.syririx.controller.BookCommentCommentSubController;
import me.syririx.controller.BookCommentPraiseCounterController;
import me.syririx.controller.DataController;
import me.syririx.db.PersistenceUtils;
import me.syririx.model.BookListResponse;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.BookCommentListResp;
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
import me.syririx.widget.timelineheader.HeaderCommentBarLayout;
import me.syririx.widget.timelineheader.OnBarItemClickListener;

/**
 * Tracks the app bar offset so that a pull only starts a refresh while the bar is fully expanded,
 * and handles clicks by view id.
 */
public class BookCommentFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {


    //自定义recyclerView
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;
    //  下拉刷新控件
    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout ptrRefresh;
    //      添加的头部
    @Bind(R.id.header_comment_bar)
    HeaderCommentBarLayout header_comment_bar;
    /**
     * Registered in initListener as the source of mVerticalOffset.
     */
    @Bind(R.id.appbar)
    AppBarLayout mAppBar;
    @Bind(R.id.iv_empty)
    ImageView iv_empty;

    /**
     * Spinner shown only for a request started by a tab switch, and hidden when any request
     * finishes.
     */
    @Bind(R.id.progress)
    SpinKitView progress;

    /**
     * Book whose comments are loaded; sent as book_id on every list request.
     */
    private long bookId;
    /**
     * When non-empty, sent as user_id whatever tab is selected.
     */
    private String mUserId;
    //    书名
    private String mBookname;
    //    添加头后最终适配器
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    // 列表适配器
    private BookCommentNewAdapter mCommentAdapter;
    /**
     * Built over the same mDataList as mCommentAdapter, so both are notified after in-place edits.
     * Only mCommentAdapter is wrapped into the adapter the list shows.
     */
    private BookCommentNewMeAdapter mCommentMeAdapter;

    /**
     * Handed to both adapters and the counter controllers. handleResponse passes later pages
     * through DataController together with this list before appending them.
     */
    private ArrayList<BookComment> mDataList;
    /**
     * A Constants value from the caller. It selects the endpoint, the sort order and whether the
     * header bar is shown.
     */
    private int mWhereFrom = 0;
    private String pageFrom;
    //    当前选中导航条
    private int mItemBarIndex;
    //    当前选中导航条排序类型
    private boolean mItemBarDesc;
    //    标志是否我自己的评论
    private boolean mTypeMe = false;
    //切换导航条，刷新统一接口标志
    private boolean changeTab = false;
    //主线程handler
    private Handler mHandler = new Handler();
    /**
     * Next page to request. It is 1 after a refresh and is incremented only when a response
     * carries rows, so a value above 1 means at least one page is loaded.
     */
    private int mPage;
    //是否还有下一页
    private boolean hasMore = true;

    /**
     * Latest app bar offset from onOffsetChanged; 0 means the bar is fully expanded.
     */
    private int mVerticalOffset;


    /**
     * Packs the arguments under the keys onCreate reads back. The keys must match in both places,
     * including the title key exactly as it is spelled.
     */
    public static BookCommentFragment newInstance(long bookId, String bookTile,
                                                  int whereFrom, String userId) {

        BookCommentFragment fragment = new BookCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("me.syririx.argument.bookid", bookId);
        bundle.putInt("me.syririx.argument.fromwhere", whereFrom);
        bundle.putString("me.syririx.agrument.booktitle", bookTile);
        bundle.putString("me.syririx.argument.userid", userId);

        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: bookId 0, mWhereFrom 0, and a null
        // title and user id.
        if (getArguments() != null) {
            bookId = getArguments().getLong("me.syririx.argument.bookid");
            mWhereFrom = getArguments().getInt("me.syririx.argument.fromwhere");
            mBookname = getArguments().getString("me.syririx.agrument.booktitle");
            mUserId = getArguments().getString("me.syririx.argument.userid");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_list_new, container, false);
        // Binding must follow inflation so the generated binder can find each @Bind id in this
        // view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why the delayed runnables check ptrRefresh for
        // null before using it.
        ButterKnife.unbind(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (ptrRefresh != null) {
                // The first load starts from this delayed auto-refresh, which reaches refresh()
                // through the handler's onRefreshBegin. The inner null check covers a view
                // destroyed during the 400 ms delay.
                ptrRefresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (ptrRefresh != null) {
                            ptrRefresh.autoRefresh(true);
                        }
                    }
                }, 400);

            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initUI(View api) {
        super.initUI(api);
        setRefresh();
        mDataList = new ArrayList<>();
        mCommentAdapter = new BookCommentNewAdapter(getActivity(), mBookname,
                mDataList, mWhereFrom);
        mCommentMeAdapter = new BookCommentNewMeAdapter(getActivity(), mBookname,
                mDataList, mWhereFrom);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mCommentAdapter);

        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The empty view stays hidden until handleResponse gets an empty first page.
        recyclerView.getEmptyView().setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setOnScrollListener(this.mOnScrollListener);

        initListener();
        // The header bar is adjusted by origin: user centre hides its "me" item, and
        // notice-message and my-collect origins hide the whole bar.
        if (Constants.FROM_USER_CENTER == mWhereFrom) {
            header_comment_bar.hideMe();
        }
        if (Constants.TYPE_FROM_NOTICE_MESSAGE_BOOKCOMMENT == mWhereFrom) {
            header_comment_bar.setVisibility(View.GONE);
        }
        if (mWhereFrom == Constants.TYPE_FRAGMENT_MYCOLLECT) {
            header_comment_bar.setVisibility(View.GONE);
        }

    }

    private void setRefresh() {
        // Refresh fires on release rather than while pulling, and the header is kept in view while
        // loading. Horizontal drags do not trigger a pull.
        ptrRefresh.setResistance(2.0f);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1.0f);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        ptrRefresh.setPullToRefresh(false);
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        ptrRefresh.disableWhenHorizontalMove(true);

        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // A pull is accepted only when the app bar is fully expanded and the inner
                // RecyclerView is scrolled to its top. The content view is the SuperRecyclerView,
                // so its inner list is unwrapped for the check.
                return mVerticalOffset == 0 && PtrDefaultHandler
                        .checkContentCanBePulledDown(frame, ((SuperRecyclerView) content).getRecyclerView(),
                                header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                refresh();
            }
        });

    }

    @Override
    protected BaseResponse parseData(String json) {
        return Global.getGson().fromJson(json, BookListResponse.class);
    }

    @Override
    protected String cacheKey() {
        return "shelves_book";
    }


    @Override
    public void refresh() {
        super.refresh();
        // Closes the header after 2 seconds if it is still refreshing, even when the request has
        // not finished. refreshComplete also closes it from onFinish.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrRefresh != null && ptrRefresh.isRefreshing()) {
                    ptrRefresh.refreshComplete();
                }
            }
        }, 2000);

        onRefresh();
    }

    /**
     * Page 1 makes handleResponse treat the reply as a first page and replace the list instead of
     * appending.
     */
    public void onRefresh() {
        mPage = 1;
        pageFrom = "";
        loadData(mPage);
    }

    /**
     * Optionally empties the list, then triggers an auto-refresh after 50 ms so the header shows
     * and loading runs through onRefreshBegin.
     */
    private void onRefresh(boolean clearAdapter) {

        if (clearAdapter) {
            mCommentAdapter.clear();
        }
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrRefresh != null) {
                    ptrRefresh.autoRefresh(true);
                }
            }
        }, 50);

    }

    /**
     * 加载指定页的书评
     *
     * @param page
     */
    protected void loadData(int page) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("book_id", bookId);


        // An explicit user id takes precedence. Otherwise the "mine" tab (index 2) sends the
        // logged-in user's id.
        if (!TextUtils.isEmpty(mUserId)) {
            params.addFormDataPart("user_id", mUserId);
        } else if (2 == mItemBarIndex) {
            params.addFormDataPart("user_id", PersistenceUtils.getUserId());
        }
        String url = "http://api.new.reader.example/comment/get_comment_by_book_id";

        // The my-collect origin uses the favourites endpoint with a fixed time_down order. The
        // other origins use the tab's order, and user-centre digest and comment origins switch to
        // the per-user endpoint.
        if (Constants.TYPE_FRAGMENT_MYCOLLECT == mWhereFrom) {
            params.addFormDataPart("order_by", "time_down");
            url = "http://api.new.reader.example/member/get_fav_comment_by_book_user";

        } else {
            params.addFormDataPart("order_by", getOrderByParam());
            if (Constants.TYPE_FROM_USER_CENTER_DIGEST == mWhereFrom
                    || Constants.TYPE_FROM_USER_CENTER_COMMENT == mWhereFrom) {
                url = "http://api.new.reader.example/comment/get_comment_by_book_id_user_id";
            }
        }

        HttpRequest.post(url, params, new HttpCallback<BookCommentListResp>() {

            @Override
            public void onRespSuccess(BookCommentListResp resp) {
                try {
                    // A request for page 0 or 1 counts as a first page, so its rows replace the
                    // current ones.
                    handleResponse(resp, (page == 0 || page == 1));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BookCommentListResp resp) {
            }

            public void onStart() {
                super.onStart();
                try {
                    // With network the footer shows Loading, and the spinner also shows on a tab
                    // switch. Without network only a later page shows the retry footer wired to
                    // mFooterClick; a first page is left to the pull header.
                    if (NetworkUtils.isNetAvailable(getActivity())) {
                        RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(), LoadingFooter.State.Loading);
                        if (changeTab) {
                            progress.setVisibility(View.VISIBLE);
                        }
                    } else if (mPage > 1) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(),
                                15, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            public void onFinish() {
                super.onFinish();
                try {
                    // Hides the spinner and settles the footer and header through refreshComplete.
                    progress.setVisibility(View.GONE);
                    refreshComplete();


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 完成刷新
     */
    public void refreshComplete() {
        // Once a page has loaded, the footer shows Normal while hasMore holds and TheEnd
        // otherwise. The header is closed on the first page or while it is still refreshing.
        if (mPage > 1) {
            RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(),
                    (hasMore) ? LoadingFooter.State.Normal : LoadingFooter.State.TheEnd);
        }

        if (ptrRefresh != null
                && (mPage <= 1 || ptrRefresh.isRefreshing())) {
            ptrRefresh.refreshComplete();
        }
    }

    private void handleResponse(BookCommentListResp resp,
                                boolean isFirst) {
        // On a tab switch the previous tab's rows are dropped on the first reply and the flag is
        // reset, so later pages append normally.
        if (changeTab) {
            mCommentAdapter.clear();
            mCommentAdapter.notifyDataSetChanged();
            changeTab = false;
        }

        // Compared before mPage is advanced. With max_page 2, page 1 gives 1 < 2, so more can
        // load; page 2 gives 2 < 2, false, so the footer becomes TheEnd.
        hasMore = mPage < resp.max_page;
        // An empty first page clears the list and shows the empty view. An empty later page leaves
        // both the list and mPage unchanged.
        if (resp.data == null || Utils.isNullForList(resp.data)) {
            if (isFirst) {
                mCommentAdapter.clear();
                mCommentAdapter.notifyDataSetChanged();
                recyclerView.getEmptyView().setVisibility(View.VISIBLE);
            }
        } else {
            if (!isFirst) {
                // Later pages are passed through DataController with the rows already held before
                // being appended.
                resp.data = DataController.getValidBookCommentList(mDataList,
                        resp.data);
            } else {
                mCommentAdapter.clear();
                mCommentAdapter.notifyDataSetChanged();
            }
            mCommentAdapter.append(resp.data);
            // Advances only when rows arrived, so a retry after an empty or failed reply asks for
            // the same page again.
            mPage++;
        }
    }

    /**
     * 导航条切换
     *
     * @return
     */
    public String getOrderByParam() {
        // Tab 0 and any unknown index give "top". Tab 1 gives time_up when mItemBarDesc is true
        // and time_down otherwise, and tab 2 gives time_down.
        String orderBy;
        switch (mItemBarIndex) {
            case 0:
                orderBy = "top";
                break;
            case 1:
                orderBy = mItemBarDesc ? "time_up"
                        : "time_down";
                break;
            case 2:
                orderBy = "time_down";
                break;
            default:
                orderBy = "top";
                break;
        }

        return orderBy;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // left_text opens NewDigestActivity. right_text posts a main-switch intent with index
            // 0 on the EventBus instead of starting an activity, and book_img only shows a toast.
            case R.id.left_text:
                startActivity(new Intent(getActivity(), NewDigestActivity.class));

                break;
            case R.id.right_text:
                Intent intent=new Intent("me.syririx.action_main_switch");
                intent.putExtra("me.syririx.switch.index",0);
                de.greenrobot.event.EventBus.getDefault().post(intent);
                break;
            case R.id.book_img:
                Utils.showToast(R.string.my_favourite_digest);
                break;

        }

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Read by checkCanDoRefresh to allow pulls only at offset 0.
        mVerticalOffset = verticalOffset;
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);


        // Reloads the list when a bookshelf refresh or a digest-complete intent arrives.
        if (!"me.syririx.action_shelves_favourite".equals(intent.getAction())
                && ("me.syririx.action_bookshelves_refresh".equals(intent.getAction())
                || "me.syririx.action_add_digest_complete".equals(intent.getAction()))) {
            refresh();

        }
        // A new comment goes straight to the head of the list on the "mine" tab, or on the
        // "recent" tab when it is sorted descending. The "top" tab clears and reloads from the
        // network, and the "recent" tab sorted ascending is left unchanged. The tab state is read
        // from the header bar, not from mItemBarIndex.
        if ("me.syririx.argument.sendbookcomment".equals(intent.getAction())) {//发布or回复 this book 的评论
            BookComment addComment = (BookComment) intent.getSerializableExtra("me.syririx.argument.sendbookcomment");
            //            当前导航条是否排序方式是desc
            boolean currentBarState = header_comment_bar.isDescOfCurrentItem();
            // 在"我的"或排序是desc的"最新"列表中直接插入，
            // 在"精选"列表中则刷新从网络拿取
            boolean isOfTop = header_comment_bar.getCurrentIndex() == 0;
            boolean isOfRecent = header_comment_bar.getCurrentIndex() == 1 && currentBarState;
            boolean isOfMine = header_comment_bar.getCurrentIndex() == 2;
            if (!isOfRecent && !isOfMine) {
                if (isOfTop) {
                    onRefresh(true);
                }
            } else {
                mDataList.add(0, addComment);
                mCommentAdapter.notifyDataSetChanged();
                mCommentMeAdapter.notifyDataSetChanged();
            }
        }

        if ("me.syririx.argument.modifybookcomment".equals(intent.getAction())) {
            int position = intent.getIntExtra("me.syririx.argument.modifyposition", -1);
            String changedContent = intent.getStringExtra("me.syririx.argument.commentcontent");
            // A missing position extra reads as -1 and ends the method. Later checks test other
            // actions, so nothing else would have matched this intent.
            if (position < 0) {
                return;
            }
            // The position indexes mDataList directly, so it must match the row order of the
            // shared list.
            mDataList.get(position).content = changedContent;
            mCommentAdapter.notifyDataSetChanged();
            mCommentMeAdapter.notifyDataSetChanged();
        }
// 此处表示回复评论
        if ("me.syririx.argument.sendcomment".equals(intent.getAction())) {
            int parentType = intent.getIntExtra("me.syririx.argument.parenttype", 0);
            // Only replies whose parent is a book comment are counted. The controller gets the
            // shared list and adapter and the parent id to find the row.
            if (Constants.TYPE_COMMENT_BOOK_COMMENT == parentType) {
                int parentId = intent.getIntExtra("me.syririx.argument.parentid", 0);
                BookCommentCommentCounterController commentCounterController =
                        new BookCommentCommentCounterController(mCommentAdapter, mDataList,
                                parentId);
                commentCounterController.handleAddCounter();
            }

        }
        //删除我的评论
        if ("me.syririx.argument.delmycomment".equals(intent.getAction())) {
            int parentType = intent.getIntExtra("me.syririx.argument.parenttype", 0);
            if (Constants.TYPE_COMMENT_BOOK_COMMENT == parentType) {
                int parentId = intent.getIntExtra("me.syririx.argument.parentid", 0);
                BookCommentCommentSubController commentSubController =
                        new BookCommentCommentSubController(mCommentAdapter, mDataList,
                                parentId);
                commentSubController.handleSubCounter();

            }
        }
//        点赞置赞响应
        if ("me.syririx.argument.praise".equals(intent.getAction())) {
            int parentType = intent.getIntExtra("me.syririx.argument.parenttype", 0);
            // isPraise is the new praise state sent by the event, passed to the controller with
            // the parent id.
            boolean isPraise = intent.getBooleanExtra("me.syririx.argument.praise", false);
            if (Constants.TYPE_PRAISE_BOOK_COMMENT == parentType) {
                int parentId = intent.getIntExtra("me.syririx.argument.parentid", 0);
                BookCommentPraiseCounterController controller =
                        new BookCommentPraiseCounterController(mCommentAdapter, mDataList, parentId);
                controller.handlePraise(isPraise);
            }

        }
        //收藏响应
        if ("me.syririx.argument.collect".equals(intent.getAction())) {
            int parentType = intent.getIntExtra("me.syririx.argument.parenttype", 0);
            boolean isCollect = intent.getBooleanExtra("me.syririx.argument.collect", false);
            if (Constants.TYPE_COLLECT_BOOK_COMMENT == parentType) {
                int parentId = intent.getIntExtra("me.syririx.argument.parentid", 0);
                BookCommentCollectCounterController controller =
                        new BookCommentCollectCounterController(mCommentAdapter, mDataList, parentId);
                controller.handleCollect(isCollect);
            }

        }

    }

    //切换列表topComment/UserComment/Mine相关
    private String getReqUrlByIndexByUser(int index) {
        // Maps tab index 0, 1 or 2 to a per-user list endpoint; any other index falls back to the
        // top-comments endpoint.
        String url;
        switch (index) {
            case 0:
                url = "http://api.test.reader.example/comment/getTopPlusOneOfBookFilterByUserWithSubComments";
                break;
            case 1:
                url = "http://api.test.reader.example/comment/getUserOfBookWithSubComments";
                break;
            case 2:
                url = "http://api.test.reader.example/comment/getMineOfBookWithSubComments";
                break;
            default:
                url = "http://api.test.reader.example/comment/getTopPlusOneOfBookWithSubComments";
                break;
        }

        return url;
    }

    /**
     * 切换列表topComment/UserComment/Mine相关
     *
     * @param index
     * @return
     */
    private String getReqUrlByIndexByDefault(int index) {
        // Same index mapping as the per-user variant, with the recent-comments endpoint for index
        // 1.
        String url;
        switch (index) {
            case 0:
                url = "http://api.test.reader.example/comment/getTopPlusOneOfBookWithSubComments";
                break;
            case 1:
                url = "http://api.test.reader.example/comment/getRecentOfBookWithSubComments";
                break;
            case 2:
                url = "http://api.test.reader.example/comment/getMineOfBookWithSubComments";
                break;
            default:
                url = "http://api.test.reader.example/comment/getTopPlusOneOfBookWithSubComments";
                break;
        }

        return url;
    }

//    footView点击重新刷新

    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Retries only when the network is back. It reloads mPage, which the failed attempt
            // did not advance.
            if (NetworkUtils.isNetAvailable(getActivity())) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(),
                        15, LoadingFooter.State.Loading, null);
                loadData(mPage);
            }


        }
    };

    //    上拉下拉状态处理
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {

            try {
                super.onLoadNextPage(view);
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView.getRecyclerView());
                // A footer already in Loading means a request is in flight, so a second scroll to
                // the end does not start a duplicate load.
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }

                // When no pages remain the footer shows TheEnd and nothing is requested.
                if (hasMore) {

                    if (!NetworkUtils.isNetAvailable(getActivity())) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(),
                                15, LoadingFooter.State.NetWorkError, mFooterClick);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(),
                                15, LoadingFooter.State.Loading, null);
                        loadData(mPage);

                    }
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(),
                            15, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }
    };

    private void initListener() {
        mAppBar.addOnOffsetChangedListener(this);
        recyclerView.setOnScrollListener(this.mOnScrollListener);
        header_comment_bar.setOnBarItemClickListener(new OnBarItemClickListener() {
            @Override
            public void onClick(int index, boolean desc, int which) {

                // Setting the flag makes onStart show the spinner and the first reply clear the
                // previous tab's rows. Index and order are stored for loadData to read.
                changeTab = true;

                mItemBarIndex = index;
                mItemBarDesc = desc;

                refresh();
            }
        });
        mCommentAdapter.setOnSocialBarClickListener(new BookCommentNewAdapter.OnSocialBarClickListener() {
            @Override
            public void onPraiseClick(boolean currentState, BookComment item) {
                // currentState is the row's existing state: false sends the add request, true
                // sends the cancel request.
                if (!currentState) {
                    reqPraise(item);
                } else {
                    reqCancelPraise(item);
                }
            }

            @Override
            public void onCollectClick(boolean currentState, BookComment item) {
                if (!currentState) {
                    reqCollect(item);
                } else {
                    reqCancelCollect(item);

                }
            }
        });
    }

    private void reqCollect(final BookComment item) {

        RequestParams params = new RequestParams();
        params.addFormDataPart("id", item.id);
        params.addFormDataPart("item", "comment");

        HttpRequest.post("http://api.new.reader.example/member/add_fav", params, new HttpCallback<BaseResp>(getActivity()) {
            @Override
            public void onRespSuccess(BaseResp resp) {
                try {
                    // The flag is set only after the server reports success, and the adapter is
                    // notified so the row redraws.
                    item.is_fav = 1;
                    mCommentAdapter.notifyDataSetChanged();

                } catch (Exception e) {

                }
            }

            @Override
            public void onRespFailure(BaseResp resp) {
            }
        });
    }

    private void reqCancelPraise(final BookComment item) {

        RequestParams params = new RequestParams();
        params.addFormDataPart("id", item.id);
        params.addFormDataPart("item", "comment");

        HttpRequest.post("http://api.new.reader.example/member/del_zan", params, new HttpCallback<BaseResp>(getActivity()) {
            @Override
            public void onRespSuccess(BaseResp resp) {
                try {
                    item.is_zan = 0;
                    // The count is clamped so it never goes below zero: 0 becomes -1, then 0.
                    item.zan_num--;
                    if (item.zan_num < 0) {
                        item.zan_num = 0;
                    }

                    mCommentAdapter.notifyDataSetChanged();

                } catch (Exception e) {

                }
            }

            @Override
            public void onRespFailure(BaseResp resp) {
            }
        });
    }

    private void reqPraise(final BookComment item) {

        RequestParams params = new RequestParams();
        params.addFormDataPart("id", item.id);
        params.addFormDataPart("item", "comment");

        HttpRequest.post("http://api.new.reader.example/member/add_zan", params, new HttpCallback<BaseResp>(getActivity()) {
            @Override
            public void onRespSuccess(BaseResp resp) {
                try {
                    // The row is marked praised and its count rises by one only on success.
                    item.is_zan = 1;
                    item.zan_num++;
                    mCommentAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }

            @Override
            public void onRespFailure(BaseResp resp) {


            }
        });
    }

    private void reqCancelCollect(final BookComment item) {

        RequestParams params = new RequestParams();
        params.addFormDataPart("id", item.id);
        params.addFormDataPart("item", "comment");

        HttpRequest.post("http://api.new.reader.example/member/del_fav", params, new HttpCallback<BaseResp>(getActivity()) {
            @Override
            public void onRespSuccess(BaseResp resp) {
                try {
                    // The collect flag is cleared only after a successful reply.
                    item.is_fav = 0;
                    mCommentAdapter.notifyDataSetChanged();

                } catch (Exception e) {

                }
            }

            @Override
            public void onRespFailure(BaseResp resp) {
            }
        });
    }

    private boolean handleLoginClick() {
        // Returns false when no user is logged in, after posting a login intent on the EventBus;
        // returns true otherwise.
        boolean canGo = true;
        if (!PersistenceUtils.isLogin()) {
            canGo = false;
            Intent i = new Intent(getActivity(), NewLoginActivity.class);
            i.setAction("me.syririx.action_go_login");
            de.greenrobot.event.EventBus.getDefault().post(i);
        }
        return canGo;
    }


}
