/*
 * Shows a three-column grid of Book items with pull-to-refresh, end-of-list paging, a header
 * search bar and a floating action menu with a dimming overlay. initUI sets up the adapter chain,
 * the grid layout, the refresh handler and the click listeners, and onViewCreated starts an
 * automatic refresh 400 ms later. Pull gestures, search, search back and some EventBus intents all
 * go through refresh(), which resets the paging state and calls loadData with clear set to true.
 * End-of-list scrolling calls loadData with the current pageFrom, and hasMore decides whether the
 * footer shows Loading or TheEnd. The bound view fields are valid only between onCreateView and
 * onDestroyView.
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
import me.syririx.adapter.NewMyAdapter;
import me.syririx.bean.Book;
import me.syririx.utils.Constants;
import me.syririx.utils.LogUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.HeaderWithSearchBar;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.floatingactionbutton.FloatingActionButton;
import me.syririx.widget.floatingactionbutton.FloatingActionsMenu;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.recyclerview.HeaderSpanSizeLookup;

/**
 * @Description :  我的馆藏
 */
public class NewMyFavoriteFragment extends BaseFragment implements View.OnClickListener {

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
    @Bind(R.id.header_with_search)
    HeaderWithSearchBar header_with_search;

    @Bind(R.id.fab_menu)
    FloatingActionsMenu mFabMenu;
    @Bind(R.id.fab_add_digest)
    FloatingActionButton mFabAddDigset;
    @Bind(R.id.fab_add_notebook)
    FloatingActionButton mFabAddNotebook;
    @Bind(R.id.ll_overlay)
    LinearLayout mOverlayLayout;

    /**
     * Inner adapter over dataList; it is wrapped by mHeaderAndFooterRecyclerViewAdapter before it
     * reaches the RecyclerView.
     */
    private NewMyAdapter mostDigestAdapter;
    /**
     * Page counter; onRefresh sets it back to 1.
     */
    private int mPage;
    /**
     * Paging cursor passed to loadData; onRefresh sets it to the empty string to start over.
     */
    private String pageFrom;
    /**
     * The same list instance is handed to the adapter, so changing it changes what the grid shows.
     */
    private ArrayList<Book> dataList;
    /**
     * Created along with the fragment and bound to that thread's looper; used to delay the FAB
     * menu events.
     */
    private Handler mHandler = new Handler();

    private HeaderAndFooterRecyclerViewAdapter
            mHeaderAndFooterRecyclerViewAdapter = null;

    /**
     * Current search text, where "" means no filter; it is set before refresh() so that the reload
     * sees the new value.
     */
    private String mSearchContent = "";

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                // Ignores the callback while a page is already loading, so fast scrolling cannot
                // start the same load twice.
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }

                if (hasMore) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
                    loadData(pageFrom, true);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Every scroll state change closes a focused search bar and its keyboard.
            resetSearchBar();
        }
    };

    /**
     * Starts as true; once false, reaching the end shows the TheEnd footer and no further load is
     * made.
     */
    private boolean hasMore = true;

    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
            loadData(pageFrom, true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.old_17_fragment_book_grid, container, false);
        // Must run before any @Bind field is touched; the fields stay null until this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why the delayed runnables check ptrRefresh for
        // null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may be destroyed within the 400 ms delay. autoRefresh fires the
                // handler's onRefreshBegin, which leads to refresh().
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
            // Each return to the fragment clears any leftover search state in the header.
            header_with_search.reset();
        }
    }

    @Override
    protected void initUI(View rootView) {
        super.initUI(rootView);
        setRefresh();
        // The list is created before the adapter so that the fragment and the adapter share one
        // instance.
        dataList = new ArrayList<Book>();
        mostDigestAdapter = new NewMyAdapter(this, dataList, Constants.TYPE_FROM_MY_COLLECT);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mostDigestAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tv_header_title.setText(R.string.header_my_collect);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        // getAdapter() returns the wrapper set a few lines above, so the cast holds; the lookup
        // receives the span count of 3.
        mLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter(), mLayoutManager.getSpanCount()));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(mOnScrollListener);
        // backInToolbar is inherited from BaseFragment and is hidden on this screen.
        backInToolbar.setVisibility(View.GONE);

        leftText.setVisibility(View.VISIBLE);
        // The right text is hidden even though it still gets a label and a click listener below.
        rightText.setVisibility(View.GONE);
        leftText.setText(getString(R.string.new_build));
        rightText.setText(getString(R.string.go_discover));
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        header_with_search.setOnSearchListener(new HeaderWithSearchBar.OnSearchListener() {
            @Override
            public void onSearch(String content) {
                mSearchContent = content;
                refresh();
            }

            @Override
            public void onBack() {
                mSearchContent = "";
                refresh();
            }
        });

        mOverlayLayout.setOnClickListener(this);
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

    //重置搜索框
    public void resetSearchBar() {
        // Acts only when the field has focus, so ordinary scrolling does not reset an idle search
        // bar.
        if (header_with_search.getEditText().isFocused()) {
            header_with_search.reset();
            Utils.closeInputMethod(getActivity(), header_with_search.getEditText());
        }
    }

    private void setRefresh() {

        // Pull tuning: resistance 2 halves the finger travel, a ratio of 1.0 needs one full header
        // height, and setPullToRefresh(false) fires the refresh on release rather than on reaching
        // the threshold.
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
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content is scrolled to its top.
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
        // Safety timeout: after 2000 ms the header is closed if it is still refreshing, whether or
        // not the load has finished.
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
        // Restarts from the first page; onRefresh passes clear=true together with the reset
        // cursor.
        mPage = 1;
        pageFrom = "";
        loadData(pageFrom, true);
    }

    protected void loadData(String page, final boolean clear) {

    }

    public void endRefreshing() {
        if (ptrRefresh != null) {
            // Closes the header after 500 ms; the outer and inner null checks cover views
            // destroyed before or during the delay.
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
                // Instead of starting an activity, this posts an intent with switch index 0 on
                // EventBus.
                Intent intent = new Intent("me.syririx.action_main_switch");
                intent.putExtra("me.syririx.switch.index", 0);
                de.greenrobot.event.EventBus.getDefault().post(intent);
                break;
            case R.id.ll_overlay:
                // Only an expanded menu is collapsed; the fade-out starts directly here as well as
                // through the collapse listener.
                if (mFabMenu.isExpanded()) {
                    startOverlayAnimOut();
                    mFabMenu.collapse();
                }
                break;
            case R.id.book_img:
                Utils.showToast(R.string.my_favourite_digest);
                break;
            case R.id.fab_add_digest:
                // The menu collapses first, and the event is posted 300 ms later, after the
                // collapse has begun.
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
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(Intent bus) {
        super.onEventMainThread(bus);
        if (bus.getAction() != "me.syririx.action_shelves_favourite") {
            if (bus.getAction() == "me.syririx.action_bookshelves_refresh" || bus.getAction() == "me.syririx.action_add_digest_complete") {
                refresh();
            }
        }
        // A closeinput intent hides the soft keyboard of the search field.
        if ("me.syririx.closeinput".equals(bus.getAction())) {
            Utils.closeInputMethod(getActivity(), header_with_search.getEditText());
        }
    }

    private void startOverlayAnimIn() {
        // The overlay is made VISIBLE before the fade so that the alpha animation can be seen.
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
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The overlay is set to GONE only after the fade ends, because a VISIBLE overlay
                // at alpha 0 would still catch taps.
                mOverlayLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        anim.start();
    }
}
