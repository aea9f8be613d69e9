/*
 * Shows a pull-to-refresh grid of books, three columns wide, with a header bar, a floating action
 * menu and a fading overlay. onCreateView inflates and binds the layout, and initUI builds the
 * adapter chain, scroll listener and click handlers. onViewCreated starts an automatic refresh
 * shortly afterwards. Pull-to-refresh and the end-of-list scroll both funnel into loadData, and
 * onRefresh resets mPage and pageFrom first. EventBus intents handled on the main thread open the
 * favourite popup, refresh the list, or change per-book counters in the dataList that the adapter
 * displays.
 */
package me.syririx.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.activities.NewDigestActivity;
import me.syririx.adapter.MostDigestAdapter;
import me.syririx.bean.Book;
import me.syririx.controller.CounterController;
import me.syririx.utils.Constants;
import me.syririx.utils.LogUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.floatingactionbutton.FloatingActionButton;
import me.syririx.widget.floatingactionbutton.FloatingActionsMenu;
import me.syririx.widget.popupwindow.ShelvesFavouriteWindow;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.recyclerview.HeaderSpanSizeLookup;

public class BookMostDigestFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.tv_header_title)
    TextView tv_header_title;
    @Bind(R.id.left_text)
    TextView leftText;
    @Bind(R.id.right_image)
    ImageView rightImage;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout ptrRefresh;
    /**
     * Created once in initUI and reused; onEventMainThread calls init on it before each show.
     */
    private ShelvesFavouriteWindow favouriteWindow;
    @Bind(R.id.fab_menu)
    FloatingActionsMenu mFabMenu;
    @Bind(R.id.fab_add_digest)
    FloatingActionButton mFabAddDigset;
    @Bind(R.id.fab_add_notebook)
    FloatingActionButton mFabAddNotebook;
    @Bind(R.id.ll_overlay)
    LinearLayout mOverlayLayout;
    /**
     * Bound to the looper of the thread that constructs the fragment; it delays the EventBus posts
     * that follow a menu collapse.
     */
    private Handler mHandler = new Handler();
    /**
     * The same list instance is handed to MostDigestAdapter and to each CounterController, so both
     * work on the rows the grid shows.
     */
    private ArrayList<Book> dataList;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    private int mPage;
    /**
     * Cleared to an empty string by onRefresh and passed on unchanged by the scroll listener.
     */
    private String pageFrom;
    private MostDigestAdapter mostDigestAdapter;

    /**
     * Runs when the grid is scrolled near its end. Reading the footer state guards against
     * duplicate requests: while the footer shows Loading, the call returns at once, so repeated
     * scroll events during one fetch start only one loadData. Otherwise hasMore decides between
     * showing the loading footer and fetching, or showing the end footer.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            try {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }

                if (BookMostDigestFragment.this.hasMore) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
                    loadData(pageFrom, true);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private boolean hasMore = true;
    /**
     * Retry action for the footer. Unlike the scroll listener, it skips the Loading and hasMore
     * checks and always requests data.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
            loadData(pageFrom, true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_new_book_comment_no_search, container, false);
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
        //自动刷新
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
    protected void initUI(View view) {
        super.initUI(view);

        favouriteWindow = new ShelvesFavouriteWindow(getActivity());

        setRefresh();
        // dataList is created before the adapter so that the adapter and the counter logic share
        // one list. The wrapper adapter lets the loading footer sit around the book rows.
        dataList = new ArrayList<>();
        mostDigestAdapter = new MostDigestAdapter(BookMostDigestFragment.this, dataList, Constants.TYPE_FROM_MOST_DIGEST);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mostDigestAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        tv_header_title.setText(R.string.header_most_digest);
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // The cast holds because the adapter set just above is a
        // HeaderAndFooterRecyclerViewAdapter.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter(), manager.getSpanCount()));
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(mOnScrollListener);

        backInToolbar.setVisibility(View.GONE);

        leftText.setVisibility(View.VISIBLE);
        // rightText gets its text and listener even while hidden, so making it visible is all it
        // takes to enable its tab-switch click.
        rightText.setVisibility(View.GONE);
        leftText.setText(getString(R.string.new_build));
        rightText.setText(getString(R.string.go_discover));
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        mOverlayLayout.setOnClickListener(this);
        // The overlay fades in when the menu expands and fades out when it collapses; tapping the
        // overlay collapses the menu through onClick.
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
    }

    private void setRefresh() {
        ptrRefresh.setResistance(2f);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1f);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        // With pull-to-refresh off, a refresh starts on release rather than the moment the pull
        // crosses the threshold. A ratio of 1 means the pull must reach the full header height.
        ptrRefresh.setPullToRefresh(false);
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        // Ignoring horizontal moves keeps sideways swipes from being read as a pull.
        ptrRefresh.disableWhenHorizontalMove(true);

        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    /**
     * Shared entry point for pull release and refresh events. The 2000 ms runnable closes the
     * header if it is still refreshing, whether or not endRefreshing was called. onRefresh then
     * resets paging and requests data.
     */
    @Override
    public void refresh() {
        super.refresh();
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
     * Sets the page back to 1 and clears the cursor before loading, using the same isLoadMore flag
     * as the scroll listener.
     */
    public void onRefresh() {
        mPage = 1;
        pageFrom = "";
        loadData(pageFrom, true);
    }

    protected void loadData(String from, final boolean isLoadMore) {

    }

    /**
     * Closes the header 500 ms later. The outer null check guards against the view already being
     * unbound, and the inner one against an unbind during the delay.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text:
                startActivity(new Intent(getActivity(), NewDigestActivity.class));
                break;
            case R.id.right_text:
                // Posts a switch intent with tab index 0 on EventBus for whichever subscriber
                // handles the main switch action.
                Intent it = new Intent("me.syririx.action_main_switch");
                it.putExtra("me.syririx.switch.index", 0);
                de.greenrobot.event.EventBus.getDefault().post(it);
                break;
            case R.id.ll_overlay:
                // The check avoids fading out an overlay that is not showing.
                if (mFabMenu.isExpanded()) {
                    startOverlayAnimOut();
                    mFabMenu.collapse();
                }
                break;
            case R.id.book_img:
                Utils.showToast(R.string.my_favourite_digest);
                break;
            case R.id.fab_add_digest:
                mFabMenu.collapse();
                // The 300 ms delay lets the menu collapse begin before subscribers react to the
                // event.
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

    @Override
    public void onEventMainThread(Intent it) {
        super.onEventMainThread(it);
        // The first branch either shows the popup or refreshes. The checks after it are separate
        // ifs, so each intent is tested against every remaining action string.
        if ("me.syririx.action_shelves_favourite".equals(it.getAction())) {
            favouriteWindow.init();
            favouriteWindow.showFavouriteWindow(recyclerView, 100);
        } else if ("me.syririx.action_bookshelves_refresh".equals(it.getAction())
            || "me.syririx.action_add_digest_complete".equals(it.getAction())) {
            refresh();
        }
        if ("me.syririx.argument.sendbookcomment".equals(it.getAction())) {
            // A missing book id comes back as 0 and is passed to CounterController as it is.
            int bookId = it.getIntExtra("me.syririx.argument.bookid", 0);
            new CounterController(mostDigestAdapter, dataList, bookId, CounterController.CounterType.BOOKCOMMENT).handleAddCounter();
        }
        if ("me.syririx.argument.delcomment".equals(it.getAction())) {
            int bookId = it.getIntExtra("me.syririx.argument.bookid", 0);
            new CounterController(mostDigestAdapter, dataList, bookId, CounterController.CounterType.BOOKCOMMENT).handleDelCounter();
        }
        if ("me.syririx.argument.deldigest".equals(it.getAction())) {
            int bookId = it.getIntExtra("me.syririx.argument.bookid", 0);
            new CounterController(mostDigestAdapter, dataList, bookId, CounterController.CounterType.DIGEST).handleDelCounter();
        }
    }

    private void startOverlayAnimIn() {
        // Visibility is set before animating so that the fade from alpha 0 to 1 is seen.
        mOverlayLayout.setVisibility(View.VISIBLE);
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(mOverlayLayout, "alpha", 0.0f, 1.0f);
        fadeInAnimator.setDuration(150);
        fadeInAnimator.start();
    }

    /**
     * The overlay is set to GONE only in onAnimationEnd, so it stays on screen and takes touches
     * during the 150 ms fade.
     */
    private void startOverlayAnimOut() {
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(mOverlayLayout, "alpha", 1.0f, 0.0f);
        fadeOutAnimator.setDuration(150);
        fadeOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mOverlayLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fadeOutAnimator.start();
    }
}
