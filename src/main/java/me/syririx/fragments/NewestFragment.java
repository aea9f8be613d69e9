/*
 * Shows one server-backed, paged grid of books in three columns, with a recommendation banner
 * above it; the fragment type argument picks the endpoint and the title. A pull-to-refresh or an
 * event calls refresh, which resets the paging and calls loadData. loadData posts the form and
 * hands the response to handleResponse, which updates the banner and adapter and moves mPage and
 * mLastTime on. Scrolling to the end calls loadData for the next page, with the footer state
 * (Loading, NetWorkError, Normal, TheEnd) acting as a guard. A floating action menu with a fading
 * overlay, and EventBus intents, link this screen to the rest of the app.
 */
package me.syririx.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.activities.NewDigestActivity;
import me.syririx.adapter.DiscoveryAdapter;
import me.syririx.adapter.RecommendHeaderHolderView;
import me.syririx.bean.Book;
import me.syririx.bean.Recommend;
import me.syririx.controller.CounterController;
import me.syririx.controller.DataController;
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
import me.syririx.widget.RecyclerViewHeader;
import me.syririx.widget.convenientbanner.ConvenientBanner;
import me.syririx.widget.convenientbanner.holder.CBViewHolderCreator;
import me.syririx.widget.floatingactionbutton.FloatingActionButton;
import me.syririx.widget.floatingactionbutton.FloatingActionsMenu;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.recyclerview.HeaderSpanSizeLookup;

public class NewestFragment extends BaseFragment implements View.OnClickListener, RecyclerViewHeader.OnHeaderVisibilityChangedListener {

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
    @Bind(R.id.header_view_pager)
    ConvenientBanner mHeaderViewPager;
    @Bind(R.id.recyclerViewHeader)
    RecyclerViewHeader mRecyclerViewHeader;

    /**
     * Backing list handed to the adapter at construction. handleResponse reads its last element
     * for the paging cursor.
     */
    private ArrayList<Book> mDataList;
    private DiscoveryAdapter discoveryAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    /**
     * Recommendations currently shown in the banner. It is kept only so that hasUpdated can tell
     * whether a new first page changes them.
     */
    private List<Recommend> mRecommendList;

    /**
     * mPage is the next page to request: refresh sets it to 1 and each non-empty response adds
     * one. mFragmentType selects the endpoint, the title and whether search is shown.
     */
    private int mPage, mFragmentType;
    /**
     * updated_at of the last loaded item, sent as last_time. It is 0 on a refresh or when the list
     * is empty.
     */
    private long mLastTime;
    private Handler mHandler = new Handler();
    private String mSearchContent = "";
    /**
     * False once a response arrives with null or empty data. It then switches the footer to TheEnd
     * and stops further page loads.
     */
    private boolean hasMore = true;


    /**
     * The type is stored in the arguments under "type_fragment" so that parseArguments can read it
     * again after the fragment is recreated.
     */
    public static NewestFragment newInstance(int type) {
        NewestFragment fragment = new NewestFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type_fragment", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_newest, container, false);
        ButterKnife.bind(this, rootView);
        // Run here so that mFragmentType is set before anything that reads it, including the
        // adapter, the title and getApi.
        parseArguments();
        return rootView;
    }

    private void parseArguments() {
        if (getArguments() != null) {
            // A missing key falls back to the newest-book type. With no arguments at all the field
            // keeps its int default of 0.
            mFragmentType = getArguments().getInt("type_fragment", Constants.TYPE_FRAGMENT_NEWEST_BOOK);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, which is why the delayed and lifecycle code checks
        // ptrRefresh and the others for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first load 400 ms after the view exists by triggering an automatic refresh.
        // The null check covers a view destroyed before the runnable fires.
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
        if (header_with_search != null) {
            header_with_search.reset();
        }
        // Banner auto-scrolling runs only while the fragment is resumed; onPause stops it.
        if (mHeaderViewPager != null) {
            mHeaderViewPager.startTurning(Constants.DURATION_HEADER_AUTO_SCROLL);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHeaderViewPager != null) {
            mHeaderViewPager.stopTurning();
        }
    }

    @Override
    protected void initUI(View rootView) {
        super.initUI(rootView);
        // Configures the refresh layout and its handler before any data is requested.
        setRefresh();
        tv_header_title.setText(getTitleText());
        mDataList = new ArrayList<>();
        // The adapter receives mDataList itself and the fragment type, so the adapter and this
        // fragment share one list.
        discoveryAdapter = new DiscoveryAdapter(getActivity(), mDataList, mFragmentType);

        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(discoveryAdapter);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // The lookup wraps the header/footer adapter and receives the span count of 3, so rows are
        // sized against the wrapped positions.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup(mHeaderAndFooterRecyclerViewAdapter, manager.getSpanCount()));
        recyclerView.setLayoutManager(manager);

        // The banner header scrolls with the inner RecyclerView. Its visibility callback reaches
        // onChanged, which switches the title.
        mRecyclerViewHeader.attachTo(recyclerView.getRecyclerView());
        mRecyclerViewHeader.setOnHeaderVisibilityChangedListener(this);

        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // Hidden up front; handleResponse shows it only when a first page comes back empty.
        recyclerView.getEmptyView().setVisibility(View.GONE);
        recyclerView.setOnScrollListener(mOnScrollListener);

        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        leftText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        leftText.setText(getString(R.string.new_build));
        rightText.setText(getString(R.string.go_discover));
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        mOverlayLayout.setOnClickListener(this);
        // Expanding the menu fades the overlay in and collapsing it fades it out, so the overlay
        // follows the menu state.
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

        // Only the personal lists (shelf, collection, commented) offer a search bar
        if (mFragmentType == Constants.TYPE_FRAGMENT_MYSHELF || mFragmentType == Constants.TYPE_FRAGMENT_MYCOLLECT || mFragmentType == Constants.TYPE_FRAGMENT_MYCOMMENT) {
            header_with_search.setOnSearchListener(new HeaderWithSearchBar.OnSearchListener() {
                @Override
                public void onSearch(String keyword) {
                    // Submitting an empty keyword stores it but does not reload. onBack always
                    // clears the keyword and reloads the full list.
                    mSearchContent = keyword;
                    if (!TextUtils.isEmpty(mSearchContent)) {
                        refresh();
                    }
                }

                @Override
                public void onBack() {
                    mSearchContent = "";
                    refresh();
                }
            });
        } else {
            header_with_search.hideSearch();
        }
    }

    private void setRefresh() {
        // With pull-to-refresh off, the refresh starts on release, once the pull reaches the
        // header height (ratio 1.0). The header stays visible while refreshing and horizontal
        // drags are ignored so the banner can be swiped.
        ptrRefresh.setResistance(2.0f);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1.0f);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(500);
        ptrRefresh.setLoadingMinTime(500);
        ptrRefresh.setPullToRefresh(false);
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh needs both the banner's canPtr() and the PtrDefaultHandler check. The refresh
                // content must be a FrameLayout whose first child is the SuperRecyclerView, or
                // these casts throw.
                return mHeaderViewPager.canPtr() && PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        ((SuperRecyclerView) ((FrameLayout) content).getChildAt(0)).getRecyclerView(), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reached by a user pull or by autoRefresh; both go through the same reset path.
                refresh();
            }
        });
    }

    @Override
    public void refresh() {
        // onRefreshBegin calls this while the layout is still refreshing, so the pull header is
        // closed right away and the list itself shows the reload.
        if (ptrRefresh != null && ptrRefresh.isRefreshing()) {
            ptrRefresh.refreshComplete();
        }
        // Resets the paging cursor so the request counts as a first page. Example: after three
        // pages mPage is 4; here it becomes 1 and mLastTime becomes 0.
        mPage = 1;
        mLastTime = 0;
        loadData(mPage);
    }

    public void resetSearchBar() {
        // Acts only when the search field has focus: it resets the bar and hides the soft
        // keyboard.
        if (header_with_search.getEditText().isFocused()) {
            header_with_search.reset();
            Utils.closeInputMethod(getActivity(), header_with_search.getEditText());
        }
    }

    private void loadData(final int page) {
        RequestParams params = new RequestParams();
        // The server gets the page number and the last_time cursor. keyword is added only for a
        // non-empty search.
        params.addFormDataPart("page", page);
        params.addFormDataPart("last_time", mLastTime);
        if (!TextUtils.isEmpty(mSearchContent)) {
            params.addFormDataPart("keyword", mSearchContent);
        }
        HttpRequest.post(getApi(), params, new HttpCallback<BookListResp>() {
            @Override
            public void onRespSuccess(BookListResp data) {
                try {
                    // Page 0 or 1 counts as a first page, which replaces the list and may rebuild
                    // the banner. Exceptions are caught and printed so that a malformed response
                    // or a destroyed view does not crash the callback.
                    handleResponse(data, (page == 0 || page == 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BookListResp response) {
            }

            @Override
            public void onStart() {
                super.onStart();
                // With a network connection the footer shows Loading. Without one, only later
                // pages show NetWorkError with mFooterClick as the retry; a first page shows
                // nothing there.
                if (NetworkUtils.isNetAvailable(getActivity())) {
                    RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(), LoadingFooter.State.Loading);
                } else {
                    if (mPage > 1) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15,
                                LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // Runs after success or failure alike, so the footer or the pull header is
                    // always settled.
                    refreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Retry from the error footer: it reloads the same mPage, and only if the network is available
     * again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NetworkUtils.isNetAvailable(getActivity())) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(),
                        15, LoadingFooter.State.Loading, null);
                loadData(mPage);
            }
        }
    };

    private void handleResponse(BookListResp resp, boolean isFirstPage) {
        // An empty or null data list means the end of the feed, even on a first page.
        hasMore = resp.data != null && !Utils.isNullForList(resp.data);
        // During a search the adapter is cleared before every response, so results replace the
        // list on every page.
        if (!TextUtils.isEmpty(mSearchContent)) {
            discoveryAdapter.clear();
            discoveryAdapter.notifyDataSetChanged();
        }
        // The banner is rebuilt only on a first page and only when hasUpdated sees a change, which
        // avoids resetting it on each refresh.
        if (isFirstPage && hasUpdated(mRecommendList, resp.recommend)) {
            handleHeaderView(resp.recommend);
        }
        if (resp.data != null && !Utils.isNullForList(resp.data)) {
            if (!isFirstPage) {
                // Later pages pass through DataController.getValidDataList with the current list
                // before being appended; first pages clear the adapter instead.
                resp.data = DataController.getValidDataList(mDataList, resp.data);
            } else {
                discoveryAdapter.clear();
                discoveryAdapter.notifyDataSetChanged();
            }

            discoveryAdapter.append(resp.data);
            // The cursor comes from the last element of mDataList after the append. Example: if
            // the last book's updated_at is 1500, the next request sends last_time 1500.
            mLastTime = Utils.isNullForList(mDataList) ? 0 :
                    mDataList.get(mDataList.size() - 1).updated_at;
            // Only a non-empty response moves the page on, so an empty later page leaves mPage as
            // it was.
            mPage++;
            mLastTime = Utils.isNullForList(mDataList) ? 0 :
                    mDataList.get(mDataList.size() - 1).updated_at;

        } else if (isFirstPage) {
            // An empty first page clears any old rows and shows the empty view.
            discoveryAdapter.clear();
            discoveryAdapter.notifyDataSetChanged();
            recyclerView.getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or empty newList means no update; a null or empty oldList with a non-empty newList
     * means updated. With equal sizes it checks only that every old id appears in newList.
     * Example: old ids [1,2,3] and new [3,1,2] give false; new [1,2,4] gives true because 3 is
     * missing; different sizes always give true.
     */
    private boolean hasUpdated(List<Recommend> oldList, List<Recommend> newList) {
        if (Utils.isNullForList(newList)) return false;
        if (Utils.isNullForList(oldList)) return true;
        if (oldList.size() == newList.size()) {
            for (Recommend old : oldList) {
                boolean isContains = false;
                for (Recommend _new : newList) {
                    if (old.id == _new.id) {
                        isContains = true;
                    }
                }
                if (!isContains) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    private void handleHeaderView(List<Recommend> recommendList) {
        // Stored even when empty, so it becomes the baseline for the next hasUpdated comparison.
        mRecommendList = recommendList;
        if (!Utils.isNullForList(recommendList)) {
            // Each banner page gets a new RecommendHeaderHolderView. The two drawables are the
            // indicator's two dot states.
            mHeaderViewPager.setPages(new CBViewHolderCreator<RecommendHeaderHolderView>() {
                @Override
                public RecommendHeaderHolderView createHolder() {
                    return new RecommendHeaderHolderView();
                }
            }, recommendList).setPageIndicator(new int[]{R.drawable.shape_indicator_gray, R.drawable.shape_indicator_red});
        }
    }


    /**
     * Decides from mPage after the response. mPage > 1 means at least one page has loaded, so the
     * footer shows Normal or TheEnd depending on hasMore. mPage <= 1 means nothing loaded since
     * the reset, so the pull header is closed instead. Example: an empty first page leaves mPage
     * at 1 and only the header closes.
     */
    public void refreshComplete() {
        if (mPage > 1) {
            RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(),
                    (hasMore) ? LoadingFooter.State.Normal : LoadingFooter.State.TheEnd);
        }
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
                // The intent carries index 0 under "me.syririx.switch.index".
                Intent shelfIntent = new Intent("me.syririx.action_main_switch");
                shelfIntent.putExtra("me.syririx.switch.index", 0);
                de.greenrobot.event.EventBus.getDefault().post(shelfIntent);
                break;
            case R.id.ll_overlay:
                // Tapping the overlay collapses an expanded menu and starts the fade-out straight
                // away.
                if (mFabMenu.isExpanded()) {
                    startOverlayAnimOut();
                    mFabMenu.collapse();
                }
                break;
            case R.id.book_img:
                Utils.showToast(R.string.my_favourite_digest);
                break;
            case R.id.fab:
                de.greenrobot.event.EventBus.getDefault().post(new Intent("me.syririx.start_menu"));
                break;
            case R.id.fab_add_digest:
                // The menu collapses first and the event is posted 300 ms later through mHandler,
                // which gives the collapse time to play.
                mFabMenu.collapse();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        de.greenrobot.event.EventBus.getDefault().post(new Intent("me.syririx.start_menu.digest"));
                    }
                }, 300);
                break;
            case R.id.fab_add_notebook:
                mFabMenu.collapse();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        de.greenrobot.event.EventBus.getDefault().post(new Intent("me.syririx.start_menu.notebook"));
                    }
                }, 300);
                break;
        }
    }


    /**
     * Loads the next page when the list nears its end, guarded by the footer state.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                // A footer already in Loading means a request is in flight, so this returns to
                // avoid a duplicate request for the same page.
                if (RecyclerViewStateUtils.getFooterViewState(recyclerView.getRecyclerView()) ==
                        LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }
                if (hasMore) {
                    // Offline, the footer shows NetWorkError with the retry listener and no
                    // request is sent.
                    if (!NetworkUtils.isNetAvailable(getActivity())) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(),
                                15, LoadingFooter.State.NetWorkError, mFooterClick);
                        return;
                    }

                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(),
                            15, LoadingFooter.State.Loading, null);
                    // mPage already points to the next page, since handleResponse increments it
                    // after each non-empty page.
                    loadData(mPage);

                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(),
                            15, LoadingFooter.State.TheEnd, null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
    };

    @Override
    public void onEventMainThread(Intent event) {
        super.onEventMainThread(event);
        // Either action reloads from page 1 with the current search keyword.
        if ("me.syririx.action_bookshelves_refresh".equals(event.getAction())
                || "me.syririx.action_add_digest_complete".equals(event.getAction())) {
            refresh();
        }
        // The int extra is passed to CounterController as the position argument, defaulting to 0
        // when absent.
        int position = event.getIntExtra("me.syririx.argument.bookid", 0);
        // Each of these actions makes a one-off CounterController on the shared adapter and list.
        // Comment actions add or remove a BOOKCOMMENT count and digest deletion removes a DIGEST
        // count.
        if ("me.syririx.argument.sendbookcomment".equals(event.getAction())) {
            (new CounterController(discoveryAdapter, mDataList, position,
                    CounterController.CounterType.BOOKCOMMENT)).handleAddCounter();
        }
        if ("me.syririx.argument.delcomment".equals(event.getAction())) {
            (new CounterController(discoveryAdapter, mDataList, position,
                    CounterController.CounterType.BOOKCOMMENT)).handleDelCounter();
        }
        if ("me.syririx.argument.deldigest".equals(event.getAction())) {
            (new CounterController(discoveryAdapter, mDataList, position,
                    CounterController.CounterType.DIGEST)).handleDelCounter();
        }
    }


    private void startOverlayAnimIn() {
        // Made visible before the fade starts so that the 150 ms alpha change from 0 to 1 can be
        // seen.
        mOverlayLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mOverlayLayout, "alpha", 0, 1);
        animator.setDuration(150L);
        animator.start();
    }

    private void startOverlayAnimOut() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mOverlayLayout, "alpha", 1, 0);
        animator.setDuration(150L);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only when the fade ends. A GONE overlay takes up no space and gets no
                // clicks.
                mOverlayLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }


    /**
     * Any type not listed uses the same endpoint as the newest-book list.
     */
    public String getApi() {
        String api;
        switch (mFragmentType) {
            case Constants.TYPE_FRAGMENT_NEWEST_BOOK:
                api = "http://api.example/book/get_top_book";
                break;
            case Constants.TYPE_FRAGMENT_MOST_EXCERPT:
                api = "http://api.example/book/get_more_excerpt_book";
                break;
            case Constants.TYPE_FRAGMENT_MOST_COMMENT:
                api = "http://api.example/book/get_more_comment_book";
                break;
            case Constants.TYPE_FRAGMENT_MYSHELF:
                api = "http://api.example/member/get_user_bookshelf";
                break;
            case Constants.TYPE_FRAGMENT_MYCOLLECT:
                api = "http://api.example/member/get_user_fav";
                break;
            case Constants.TYPE_FRAGMENT_MYCOMMENT:
                api = "http://api.example/member/get_user_book_comment";
                break;
            default:
                api = "http://api.example/book/get_top_book";
                break;
        }
        return api;
    }

    /**
     * Returns a string resource id, not text. Unknown types get header_recent_add, the same title
     * onChanged uses when the banner can't pull.
     */
    public int getTitleText() {
        int text;
        switch (mFragmentType) {
            case Constants.TYPE_FRAGMENT_NEWEST_BOOK:
                text = R.string.header_recommend;
                break;
            case Constants.TYPE_FRAGMENT_MOST_EXCERPT:
                text = R.string.header_most_digest;
                break;
            case Constants.TYPE_FRAGMENT_MOST_COMMENT:
                text = R.string.header_most_comment;
                break;
            case Constants.TYPE_FRAGMENT_MYSHELF:
                text = R.string.header_my_shelf;
                break;
            case Constants.TYPE_FRAGMENT_MYCOLLECT:
                text = R.string.header_my_collect;
                break;
            case Constants.TYPE_FRAGMENT_MYCOMMENT:
                text = R.string.header_my_commented;
                break;
            default:
                text = R.string.header_recent_add;
                break;
        }
        return text;
    }

    @Override
    public void onChanged(boolean canPtr) {
        // Chooses the title from the banner's canPtr flag: true shows header_recommend and false
        // shows header_recent_add. It returns early without setText when the current title text
        // already equals the fixed literal tested for that case.
        if (canPtr && "每日精选".equals(tv_header_title.getText())) {
            return;
        }
        if (!canPtr && "最新上架".equals(tv_header_title.getText())) {
            return;
        }
        tv_header_title.setText(canPtr ? R.string.header_recommend : R.string.header_recent_add);
    }
}
