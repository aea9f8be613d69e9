/*
 * Shows a three-column grid of books inside a pull-to-refresh frame, with a header action that
 * opens the new-digest screen and a floating action menu whose overlay fades in and out.
 * onCreateView inflates and binds the layout, and onViewCreated starts an automatic refresh 400 ms
 * later. A pull leads through refresh and onRefresh to loadData with an empty cursor, while
 * scrolling to the end drives the footer state and asks loadData for the page at pageFrom. Intents
 * that arrive through the event bus in onEventMainThread can refresh the grid, open the favourites
 * popup, or change counters in dataList through CounterController. The right text and both menu
 * buttons post Intents on the bus, while the left text starts an activity.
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

public class BookMostCommentFragment extends BaseFragment implements View.OnClickListener {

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

    @Bind(R.id.fab_menu)
    FloatingActionsMenu mFabMenu;
    @Bind(R.id.fab_add_digest)
    FloatingActionButton mFabAddDigset;
    @Bind(R.id.fab_add_notebook)
    FloatingActionButton mFabAddNotebook;
    @Bind(R.id.ll_overlay)
    LinearLayout mOverlayLayout;

    private MostDigestAdapter mostDigestAdapter;
    private ShelvesFavouriteWindow favouriteWindow;
    /**
     * The no-argument Handler is tied to the Looper of the thread that builds the fragment; it
     * delays the bus posts after the menu collapses.
     */
    private Handler mHandler = new Handler();

    /**
     * The same list instance goes to the adapter and to each CounterController, so changes made
     * through either are visible to both.
     */
    private ArrayList<Book> dataList;
    /**
     * Cursor handed to loadData for the next page; onRefresh resets it to the empty string.
     */
    private String pageFrom = "";
    private int mPage;

    /**
     * Wraps mostDigestAdapter so the grid can carry a header and footer; the span lookup and the
     * footer-state helpers read from this wrapper.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                // If the footer already shows Loading, the method returns at once, so repeated
                // scroll callbacks cannot start overlapping loads.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }

                // hasMore starts as true; when it is false, the footer is set to TheEnd instead
                // and no load is asked for.
                if (hasMore) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
                    loadData(pageFrom, false);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                // Exceptions from the footer handling are printed and not rethrown to the scroll
                // listener.
                e.printStackTrace();
            }
        }
    };
    private boolean hasMore = true;

    /**
     * Click handler for a footer: it sets the footer to Loading and calls loadData with isClean
     * true for the cursor in pageFrom.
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
        View view = inflater.inflate(R.layout.fragment_new_book_comment_no_search,
                container, false);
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
        // start the pull-to-refresh automatically once the view is shown
        super.onViewCreated(view, savedInstanceState);
        // The null check inside the Runnable is needed because ButterKnife.unbind in onDestroyView
        // sets ptrRefresh to null if the view is destroyed within the 400 ms delay.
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
    protected void initUI(View mView) {
        super.initUI(mView);
        favouriteWindow = new ShelvesFavouriteWindow(getActivity());
        setRefresh();

        dataList = new ArrayList<>();
        // 203: the cells show comment counts and open the book's detail.
        mostDigestAdapter = new MostDigestAdapter(this, dataList, Constants.TYPE_FROM_MOST_COMMENT);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mostDigestAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        tv_header_title.setText(R.string.header_most_comment);

        // The span lookup is built from the wrapper and the span count of 3, so it must be created
        // after setAdapter, since it casts getAdapter back to that wrapper.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter(), manager.getSpanCount()));
        recyclerView.setLayoutManager(manager);

        recyclerView.addOnScrollListener(mOnScrollListener);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // backInToolbar comes from BaseFragment. rightText is hidden here but still gets its text
        // and this fragment as its click listener.
        backInToolbar.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        leftText.setText(getString(R.string.new_build));
        rightText.setText(getString(R.string.go_discover));
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        mOverlayLayout.setOnClickListener(this);
        // Expanding the menu fades the overlay in, and collapsing it fades the overlay out.
        mFabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {//展开
                startOverlayAnimIn();
            }

            @Override
            public void onMenuCollapsed() {//隐藏
                startOverlayAnimOut();
            }
        });
        mFabAddDigset.setOnClickListener(this);
        mFabAddNotebook.setOnClickListener(this);
    }

    private void setRefresh() {
        // With a ratio of 1 the pull must reach the full header height. setPullToRefresh(false)
        // starts the refresh on release, not during the pull, and setKeepHeaderWhenRefresh keeps
        // the header shown while it runs.
        ptrRefresh.setResistance(2f);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1f);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        ptrRefresh.setPullToRefresh(false);
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the content cannot scroll further up, that is, when
                // it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
        // After 2000 ms the header is closed if it is still refreshing, whatever loadData has done
        // by then; the isRefreshing check skips the call when the refresh has already completed.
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

    public void onRefresh() {
        // mPage is reset to 1 and the cursor to empty before loadData is called with isClean true.
        mPage = 1;
        pageFrom = "";
        loadData(pageFrom, true);
    }

    protected void loadData(String endCursor, final boolean isClean) {

    }

    public void endRefreshing() {
        if (null != ptrRefresh) {
            // The outer check avoids posting on a view that is already unbound; the inner check
            // covers an unbind that happens during the 500 ms delay.
            ptrRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != ptrRefresh) {
                        ptrRefresh.refreshComplete();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View v) {
        // R.id.book_img is not bound in this fragment; that case handles any view that registers
        // this fragment as its click listener.
        switch (v.getId()) {
            case R.id.left_text:
                startActivity(new Intent(getActivity(), NewDigestActivity.class));
                break;
            case R.id.right_text:
                // The switch intent is passed to de.greenrobot.event.EventBus.getDefault().post(...), not started as an activity.
                Intent intent = new Intent("me.syririx.action_main_switch");
                // The extra carries switch index 0 along with the action string.
                intent.putExtra("me.syririx.switch.index", 0);
                de.greenrobot.event.EventBus.getDefault().post(intent);
                break;
            case R.id.ll_overlay:
                // A tap on the overlay only acts while the menu is expanded: it starts the
                // fade-out and then collapses the menu.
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
                //延迟
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        de.greenrobot.event.EventBus.getDefault().post(new Intent("me.syririx.start_menu.digest"));
                    }
                }, 300);
                break;
            case R.id.fab_add_notebook:
                mFabMenu.collapse();
                //延迟
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        de.greenrobot.event.EventBus.getDefault().post(new Intent("me.syririx.start_menu.notebook"));
                    }
                }, 300);
                break;
        }
    }
    private boolean b = false;
    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);

        // The favourites action rebuilds the popup with init and shows it anchored to
        // recyclerView, with 100 as the second argument.
        if ("me.syririx.action_shelves_favourite".equals(intent.getAction())) {
            favouriteWindow.init();
            favouriteWindow.showFavouriteWindow(recyclerView, 100);
        } else if ("me.syririx.action_bookshelves_refresh".equals(intent.getAction())
                || "me.syririx.action_add_digest_complete".equals(intent.getAction())) {
            refresh();
        }

        // The counter checks are separate if statements, not an else-if chain, so each action is
        // tested on its own. The book id defaults to 0 when the extra is missing.
        if ("me.syririx.argument.sendbookcomment".equals(intent.getAction())) {
            int bookId = intent.getIntExtra("me.syririx.argument.bookid", 0);
            // Each event builds a new CounterController with the adapter, the shared dataList and
            // the book id. A sent comment calls handleAddCounter with the BOOKCOMMENT type.
            new CounterController(mostDigestAdapter, dataList, bookId, CounterController.CounterType.BOOKCOMMENT).handleAddCounter();
        }

        if ("me.syririx.argument.delcomment".equals(intent.getAction())) {
            int bookId = intent.getIntExtra("me.syririx.argument.bookid", 0);
            // A deleted comment calls handleDelCounter on the BOOKCOMMENT counter.
            new CounterController(mostDigestAdapter, dataList, bookId, CounterController.CounterType.BOOKCOMMENT).handleDelCounter();
        }

        if ("me.syririx.argument.deldigest".equals(intent.getAction())) {
            int bookId = intent.getIntExtra("me.syririx.argument.bookid", 0);
            // A deleted digest uses the DIGEST counter type with handleDelCounter.
            new CounterController(mostDigestAdapter, dataList, bookId, CounterController.CounterType.DIGEST).handleDelCounter();
        }

    }



    private void startOverlayAnimIn() {
        // The overlay is made VISIBLE before the 150 ms fade from alpha 0 to 1, so it can take the
        // taps that collapse the menu.
        mOverlayLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mOverlayLayout, "alpha", 0f, 1f);
        animator.setDuration(150);
        animator.start();
    }

    private void startOverlayAnimOut() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mOverlayLayout, "alpha", 1f, 0f);
        animator.setDuration(150);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is set to GONE only when the fade-out ends, so it stays visible at
                // falling alpha for the 150 ms of the animation.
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
}
