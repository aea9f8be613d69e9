/*
 * Shows a paged, three-column grid of books; the endpoint it loads from and its header title
 * depend on an integer type passed to newInstance. A pull-to-refresh fires automatically soon
 * after the view appears and calls refresh, which resets paging, bumps a generation counter and
 * loads page 1. loadData posts page, last_time and an optional keyword, and drops any response
 * whose captured generation is stale. handleResponse replaces the list on a first page, or filters
 * and appends later pages, then advances mPage and mLastTime; the endless-scroll listener and the
 * footer retry reuse both values for the next request. The shelf, collection and comment types
 * also get keyword search and a one-time guide tip whose dismissal is persisted.
 */
package me.syririx.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.activities.NewDigestActivity;
import me.syririx.adapter.DiscoveryAdapter;
import me.syririx.bean.Book;
import me.syririx.controller.CounterController;
import me.syririx.controller.DataController;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.BookListResp;
import me.syririx.utils.Constants;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.HeaderWithSearchBar;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.floatingactionbutton.FloatingActionButton;
import me.syririx.widget.floatingactionbutton.FloatingActionsMenu;
import me.syririx.widget.highlight.HighLight;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.recyclerview.HeaderSpanSizeLookup;

/**
 * Also receives EventBus Intents through onEventMainThread, refreshing or adjusting counters for
 * the actions it recognises.
 */
public class DiscoveryFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.tv_header_title)
    TextView tv_header_title;
    @Bind(R.id.left_text)
    TextView leftText;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;
    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout ptrRefresh;
    @Bind(R.id.fab_menu)
    FloatingActionsMenu mFabMenu;
    @Bind(R.id.fab_add_digest)
    FloatingActionButton mFabAddDigset;
    @Bind(R.id.fab_add_notebook)
    FloatingActionButton mFabAddNotebook;
    @Bind(R.id.header_with_search)
    HeaderWithSearchBar header_with_search;
    @Bind(R.id.ll_overlay)
    LinearLayout mOverlayLayout;

    /**
     * Kept so the guide tip built in showTipMask stays referenced after show().
     */
    private HighLight mHightLight;
    /**
     * Selects both getApi and getTitleText; set only in parseArguments, from the "type_fragment"
     * argument.
     */
    private int mFragmentType;
    private DiscoveryAdapter discoveryAdapter;                 // data adapter
    /**
     * The list given to the adapter at construction; handleResponse reads its last element to
     * derive mLastTime and passes it to DataController and CounterController.
     */
    private ArrayList<Book> mDataList;
    /**
     * updated_at of the last loaded item, sent as last_time; 0 after refresh or when the list is
     * empty.
     */
    private long mLastTime;
    /**
     * Next page number to request: refresh sets it to 1, and each non-empty response adds one, so
     * after loading page 1 it is 2.
     */
    private int mPage;
    private Handler mHandler = new Handler();
    private String mSearchContent = "";
    /**
     * True while the latest response had items; when false, scrolling to the end shows the TheEnd
     * footer instead of loading.
     */
    private boolean hasMore = true;
    /**
     * Incremented by every refresh. loadData copies it per request, and a response is handled only
     * if the copy still matches, so a page-3 reply that arrives after a refresh is ignored.
     */
    private int mLoadGeneration;
    //第一次进入我的书架，我的评论，我的收藏
    private boolean mFirstInitMyShelf;
    private boolean mFirstInitMyComment;
    private boolean mFirstInitMyCollect;

    /**
     * The type stored under "type_fragment" is read back in parseArguments; without arguments the
     * type stays at its default of 0.
     */
    public static DiscoveryFragment newInstance(int type) {
        DiscoveryFragment f = new DiscoveryFragment();
        Bundle args = new Bundle();
        args.putInt("type_fragment", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // parseArguments runs after binding, so mFragmentType is set before anything reads it.
        View view = inflater.inflate(R.layout.fragment_new_book_comment, container, false);
        ButterKnife.bind(this, view);
        parseArguments();
        return view;
    }

    /**
     * 获取参数
     */
    private void parseArguments() {
        if (getArguments() != null) {
            // A missing key falls back to the newest-book type.
            mFragmentType = getArguments().getInt("type_fragment", Constants.TYPE_FRAGMENT_NEWEST_BOOK);
        }
        // Each flag is true when the matching guide has not yet been marked as seen; showTipMask's
        // click callback persists the opposite.
        mFirstInitMyShelf = !PersistenceUtils.getGuideMyShelfConfig();
        mFirstInitMyComment = !PersistenceUtils.getGuideMyCommentConfig();
        mFirstInitMyCollect = !PersistenceUtils.getGuideMyCollectConfig();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Waits 400 ms before starting the automatic refresh; the null check covers a view
        // destroyed in that window, because unbind nulls ptrRefresh.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrRefresh != null) {
                    ptrRefresh.autoRefresh(true);
                }
            }
        }, 400);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null when the view is not bound; reset is the same call resetSearchBar uses to drop
        // focus.
        if (header_with_search != null) {
            header_with_search.reset();
        }
    }

    @Override
    protected void initUI(View contentView) {
        super.initUI(contentView);
        // The pull handler installed here is what calls refresh when the automatic or a manual
        // pull starts.
        setRefresh();
        // set adapter for RecyclerView
        tv_header_title.setText(getTitleText());

        mDataList = new ArrayList<>();
        discoveryAdapter = new DiscoveryAdapter(getActivity(), mDataList, mFragmentType);
        HeaderAndFooterRecyclerViewAdapter mAdapter = new HeaderAndFooterRecyclerViewAdapter(discoveryAdapter);

        // Three columns; the span lookup is given the wrapping adapter and that span count.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mGridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(mAdapter,mGridLayoutManager.getSpanCount()));
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // Hidden at start; only an empty first-page response makes it visible.
        recyclerView.getEmptyView().setVisibility(View.GONE);
        recyclerView.setOnScrollListener(mOnScrollListener);
        recyclerView.getRecyclerView().setOverScrollMode(2);

        leftText.setVisibility(View.VISIBLE);
        // Only the left "new build" action is shown; the right one gets text and a listener but
        // stays hidden.
        rightText.setVisibility(View.GONE);
        leftText.setText(getString(R.string.new_build));
        rightText.setText(getString(R.string.go_discover));
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        mOverlayLayout.setOnClickListener(this);
        // Expanding the menu fades the overlay in and collapsing fades it out, so the overlay
        // tracks the menu state.
        mFabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                startOverlayAnimIn();
            }

            @Override
            public void onMenuCollapsed() {
                startOverlayAnimOut();
            }
        });
        mFabAddDigset.setOnClickListener(this);
        mFabAddNotebook.setOnClickListener(this);
        // Search is offered only for the user's shelf, collection and comment lists; the other
        // types hide the search bar.
        if (mFragmentType == Constants.TYPE_FRAGMENT_MYSHELF || mFragmentType == Constants.TYPE_FRAGMENT_MYCOLLECT || mFragmentType == Constants.TYPE_FRAGMENT_MYCOMMENT) {
            header_with_search.setOnSearchListener(new HeaderWithSearchBar.OnSearchListener() {
                @Override
                public void onSearch(String k) {
                    mSearchContent = k;
                    // An empty keyword is stored but does not reload, so the current results stay
                    // until back is pressed.
                    if (!TextUtils.isEmpty(mSearchContent)) {
                        refresh();
                    }
                }

                @Override
                public void onBack() {
                    mSearchContent = "";
                    // Clearing the keyword and reloading drops the keyword field from the request
                    // and restores the unfiltered list.
                    refresh();
                }
            });
        } else {
            header_with_search.hideSearch();
        }
    }

    /**
     * 滑动监听器，分页加载
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                // A footer already in Loading means a request is in flight, so further scroll
                // callbacks are ignored until it finishes.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView.getRecyclerView());
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                } else {
                    if (hasMore) {
                        // Without network the footer shows NetWorkError and mFooterClick retries
                        // the same page later; no request is made now.
                        if (!NetworkUtils.isNetAvailable(getActivity())) {
                            RecyclerViewStateUtils.setFooterViewState(getActivity(),
                                    recyclerView.getRecyclerView(),
                                    15, LoadingFooter.State.NetWorkError, mFooterClick);
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15,
                                    LoadingFooter.State.Loading, null);
                            // mPage already points at the next unloaded page, because
                            // handleResponse advanced it.
                            loadData(mPage);
                        }
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15,
                                LoadingFooter.State.TheEnd, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 设置下拉刷新相关属性
     */
    private void setRefresh() {
        ptrRefresh.setResistance(2.0f); // 阻力系数
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1.0F); //触发刷新时移动的位置距离头布局的比
        ptrRefresh.setDurationToClose(300);                  // 回弹时间
        ptrRefresh.setDurationToCloseHeader(500);            // 头部回弹时间
        ptrRefresh.setLoadingMinTime(500);                   // 最少加载时间
        ptrRefresh.setPullToRefresh(false);                  // 松手时才触发刷新
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Assumes the pull layout's content view is a SuperRecyclerView; the pull check is
                // made against its inner RecyclerView.
                SuperRecyclerView mSuperRecyclerView = (SuperRecyclerView) content;
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mSuperRecyclerView.getRecyclerView(), header);
            }
        });
    }

    @Override
    public void refresh() {
        // A pull that is still showing its header is closed before reloading.
        if (null != ptrRefresh && ptrRefresh.isRefreshing()) {
            ptrRefresh.refreshComplete();
        }
        // Page 1 with last_time 0 asks for the start of the list; together with the generation
        // bump this makes the reply a first page and discards older in-flight replies.
        mPage = 1;
        mLastTime = 0;
        mLoadGeneration++;
        loadData(mPage);
    }

    /**
     * 如果搜索栏聚焦，那么取消聚焦，关闭软键盘
     */
    public void resetSearchBar() {
        if (header_with_search.getEditText().isFocused()) {
            header_with_search.reset();
            Utils.closeInputMethod(getActivity(), header_with_search.getEditText());
        }
    }

    private void loadData(final int page) {
        // Captured now, so a refresh that runs before the reply arrives makes this request's reply
        // stale.
        final int generation = mLoadGeneration;
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        params.addFormDataPart("last_time", mLastTime);
        // The keyword is sent only when non-empty, so after onBack the request matches an
        // unfiltered load.
        if (!TextUtils.isEmpty(mSearchContent)) {
            params.addFormDataPart("keyword", mSearchContent);
        }
        HttpRequest.post(getApi(), params, new HttpCallback<BookListResp>() {
            @Override
            public void onRespSuccess(BookListResp resp) {
                // Stale reply: the list was reset after this request was sent, so applying it
                // would mix old pages into the new list.
                if (generation != mLoadGeneration) {
                    return;
                }
                try {
                    // Both 0 and 1 count as a first page; refresh always sends 1.
                    handleResponse(resp, page == 0 || page == 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BookListResp resp) {
            }

            @Override
            public void onStart() {
                super.onStart();
                if (!NetworkUtils.isNetAvailable(getActivity())) {
                    // Uses mPage rather than this request's page, so an offline first-page load
                    // leaves the footer unchanged.
                    if (mPage > 1) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(),
                                recyclerView.getRecyclerView(),
                                15, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                } else {
                    RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(),
                            LoadingFooter.State.Loading);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // Runs for stale replies too; it only updates footer or header state and does
                    // not touch the list.
                    refreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 响应处理
     *
     * @param isFirstPage 是否为第一页
     */
    private void handleResponse(BookListResp resp, boolean isFirstPage) {
        // Any non-empty data means another page may exist; an empty or missing list ends paging.
        hasMore = (resp.data != null && !Utils.isNullForList(resp.data));
        // A search's first page, even an empty one, clears the earlier list; later pages add to it.
        if (!TextUtils.isEmpty(mSearchContent) && isFirstPage) {
            discoveryAdapter.clear();
            discoveryAdapter.notifyDataSetChanged();
        }
        // 是否为最后一页
        if (resp.data != null && !Utils.isNullForList(resp.data)) {
            if (!isFirstPage) {
                // Later pages are passed through DataController together with the current list
                // before they are appended.
                resp.data = DataController.getValidDataList(mDataList, resp.data);
            } else {
                discoveryAdapter.clear();
                discoveryAdapter.notifyDataSetChanged();

            }
            discoveryAdapter.append(resp.data);
            // Called before mPage++, so on the first page handleGuide still sees mPage as 1.
            handleGuide();
            if (!Utils.isNullForList(mDataList)) {
                mLastTime = mDataList.get(mDataList.size() - 1).updated_at;
            } else {
                mLastTime = 0;
            }
            // For example, after page 1 returns items mPage becomes 2 and mLastTime becomes the
            // last item's updated_at.
            mPage++;
            mLastTime = Utils.isNullForList(mDataList) ? 0 : mDataList
                    .get(mDataList.size() - 1).updated_at;
        } else {
            // An empty later page keeps the loaded items; only an empty first page clears the list
            // and shows the empty view.
            if (isFirstPage) {
                discoveryAdapter.clear();
                discoveryAdapter.notifyDataSetChanged();
                recyclerView.getEmptyView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 第一次进入我的书架，我的收藏，我的评论时，显示引导提示
     */
    private void handleGuide() {
        // The guide needs at least one item to point at; the tip is scheduled again on each
        // non-empty load until its flag is cleared.
        if (Utils.isNullForList(mDataList) && mPage > 1) {
            return;
        }
        if (mFragmentType == Constants.TYPE_FRAGMENT_MYSHELF) {
            if (mFirstInitMyShelf) {
                delayShowTipTask();
            }
        } else if (mFragmentType == Constants.TYPE_FRAGMENT_MYCOLLECT) {
            if (mFirstInitMyCollect) {
                delayShowTipTask();
            }
        } else if (mFragmentType == Constants.TYPE_FRAGMENT_MYCOMMENT) {
            if (mFirstInitMyComment) {
                delayShowTipTask();
            }
        }
    }

    private void delayShowTipTask() {
        // Waits one second, then showTipMask exits unless the list has at least one child view.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTipMask();
            }
        }, 1000);
    }

    private void showTipMask() {
        // recyclerView is null once the view has been unbound during the delay.
        if (recyclerView == null
                || recyclerView.getRecyclerView() == null
                || recyclerView.getRecyclerView().getChildCount() == 0) {
            return;
        }
        mHightLight = new HighLight(getActivity())
                .addHighLight(
                        recyclerView.getRecyclerView().getChildAt(0),
                        R.layout.layout_hightlayout_delete_book,
                        new HighLight.OnPosCallback() {

                            @Override
                            public void getPos(float rightMargin,
                                               float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                // 根据控件的位置，设置tip位置
                                rectF.left = 0;
                                rectF.right += 30;
                                rectF.top -= header_with_search.getHeight();
                                rectF.bottom += 30;
                                marginInfo.topMargin = rectF.bottom;
                                // The tip sits just below the highlight at two-thirds of its right
                                // edge: a right of 300 becomes 330, giving a left margin of 220.
                                marginInfo.leftMargin = rectF.right / 3 * 2;

                            }
                        }).setClickCallback(new HighLight.OnClickCallback() {

                    @Override
                    public void onClick() {
                        // Persisting true makes parseArguments clear the flag on later views, and
                        // clearing the field stops handleGuide in this one.
                        if (mFragmentType == Constants.TYPE_FRAGMENT_MYSHELF) {
                            PersistenceUtils.setGuideMyShelfConfig(true);
                            mFirstInitMyShelf = false;

                        } else if (mFragmentType == Constants.TYPE_FRAGMENT_MYCOLLECT) {
                            PersistenceUtils.setGuideMyCollectConfig(true);
                            mFirstInitMyCollect = false;
                        } else if (mFragmentType == Constants.TYPE_FRAGMENT_MYCOMMENT) {
                            PersistenceUtils.setGuideMyCommentConfig(true);
                            mFirstInitMyComment = false;
                        }

                    }
                });
        mHightLight.show();
    }

    public void refreshComplete() {
        // Past the first page only the footer changes: Normal while more pages exist, TheEnd
        // otherwise.
        if (mPage > 1) {
            RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(), hasMore ? LoadingFooter.State.Normal : LoadingFooter.State.TheEnd);
        }
        // The pull header is closed only while mPage is at most 1, before the first page has
        // advanced it.
        if (ptrRefresh != null && mPage <= 1) {
            ptrRefresh.refreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text:
                startActivity(new Intent(getActivity(), NewDigestActivity.class));
                break;
            case R.id.right_text:
                // Sent through EventBus instead of as a broadcast, asking whatever handles this
                // action to switch to index 0.
                Intent intent = new Intent("me.syririx.action_main_switch");
                intent.putExtra("me.syririx.switch.index", 0);
                EventBus.getDefault().post(intent);
                break;
            case R.id.ll_overlay:
                // Taps on the overlay are handled only while the menu is open; they fade the
                // overlay out and close the menu.
                if (mFabMenu.isExpanded()) {
                    startOverlayAnimOut();
                    mFabMenu.collapse();
                }
                break;
            case R.id.book_img:
                Utils.showToast(R.string.my_favourite_digest);
                break;
            case R.id.fab:
                EventBus.getDefault().post(new Intent("me.syririx.start_menu"));
                break;
            case R.id.fab_add_digest:
                // The menu starts collapsing first, and the event is posted 300 ms later through
                // mHandler.
                mFabMenu.collapse();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new Intent("me.syririx.start_menu.digest"));

                    }
                }, 300);
                break;
            case R.id.fab_add_notebook:
                mFabMenu.collapse();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new Intent("me.syririx.start_menu.notebook"));
                    }
                }, 300);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        //书架刷新或添加摘抄完成时刷新
        if ("me.syririx.action_bookshelves_refresh".equals(intent.getAction())
                || "me.syririx.action_add_digest_complete".equals(intent.getAction())) {
            refresh();
        }
        // Books without the extra use 0 as their id.
        int bookId = intent.getIntExtra("me.syririx.argument.bookid",0);
        //发表评论
        if ("me.syririx.argument.sendbookcomment".equals(intent.getAction())) {
            // Each counter action builds a new CounterController over the same adapter and list,
            // and passes it the book id and counter type.
            CounterController mCounterController = new CounterController(discoveryAdapter, mDataList, bookId, CounterController.CounterType.BOOKCOMMENT);
            mCounterController.handleAddCounter();
        }
        //删除评论
        if ("me.syririx.argument.delcomment".equals(intent.getAction())) {
            CounterController mCounterController = new CounterController(discoveryAdapter, mDataList, bookId, CounterController.CounterType.BOOKCOMMENT);
            mCounterController.handleDelCounter();
        }
        //删除摘抄
        if ("me.syririx.argument.deldigest".equals(intent.getAction())) {
            CounterController mCounterController = new CounterController(discoveryAdapter, mDataList, bookId, CounterController.CounterType.DIGEST);
            mCounterController.handleDelCounter();
        }
    }
    private void startOverlayAnimIn() {
        // Made visible before the fade starts, so it can take taps as it appears.
        mOverlayLayout.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(mOverlayLayout, "alpha", 0f, 1f);
        anim.setDuration(150);
        anim.start();
    }

    private void startOverlayAnimOut() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mOverlayLayout, "alpha", 1f, 0f);
        anim.setDuration(150);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is removed from layout only once the fade has finished.
                mOverlayLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    /**
     * 失败或没有网络的点击监听
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retries the page stored in mPage; while offline a tap does nothing and the error
            // footer stays.
            if (NetworkUtils.isNetAvailable(getActivity())) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(),
                        recyclerView.getRecyclerView(),
                        15, LoadingFooter.State.Loading, null);
                loadData(mPage);
            }
        }
    };

    /**
     * 根据mFragmentType返回api
     */
    public String getApi() {
        String api;
        // Each known type maps to its own endpoint; any other value falls back to the newest-book
        // endpoint.
        switch (mFragmentType) {
            case Constants.TYPE_FRAGMENT_NEWEST_BOOK:
                api = "http://api.app.example/book/get_top_book";
                break;
            case Constants.TYPE_FRAGMENT_MOST_EXCERPT:
                api = "http://api.app.example/book/get_more_excerpt_book";
                break;
            case Constants.TYPE_FRAGMENT_MOST_COMMENT:
                api = "http://api.app.example/book/get_more_comment_book";
                break;
            case Constants.TYPE_FRAGMENT_MYSHELF:
                api = "http://api.app.example/member/get_user_bookshelf";
                break;
            case Constants.TYPE_FRAGMENT_MYCOLLECT:
                api = "http://api.app.example/member/get_user_fav";
                break;
            case Constants.TYPE_FRAGMENT_MYCOMMENT:
                api = "http://api.app.example/member/get_user_book_comment";
                break;
            default:
                api = "http://api.app.example/book/get_top_book";
                break;
        }
        return api;
    }


    public int getTitleText() {
        int textResouce = R.string.header_recent_add;
        // Mirrors getApi: each type has its own header string, and unknown types get the
        // recent-add title.
        switch (mFragmentType) {
            case Constants.TYPE_FRAGMENT_NEWEST_BOOK:
                textResouce = R.string.header_recent_add;
                break;
            case Constants.TYPE_FRAGMENT_MOST_EXCERPT:
                textResouce = R.string.header_most_digest;
                break;
            case Constants.TYPE_FRAGMENT_MOST_COMMENT:
                textResouce = R.string.header_most_comment;
                break;
            case Constants.TYPE_FRAGMENT_MYSHELF:
                textResouce = R.string.header_my_shelf;
                break;
            case Constants.TYPE_FRAGMENT_MYCOLLECT:
                textResouce = R.string.header_my_collect;
                break;
            case Constants.TYPE_FRAGMENT_MYCOMMENT:
                textResouce = R.string.header_my_commented;
                break;
            default:
                textResouce = R.string.header_recent_add;
                break;
        }
        return textResouce;
    }

}
