/*
 * Shows a paged list of book recommendations with pull-to-refresh, load-more, and a floating
 * action menu over a dimming overlay. Both refresh (page reset to 1) and load-more go through
 * loadData, which posts the page number. A reply is used only if its page still equals mPage;
 * handleResponse then clears the list on the first page, appends the items and advances mPage.
 * Scroll direction slides the menu in or out, guarded by mIsAnimating. Expanding the menu fades
 * the overlay in; a tap on either button collapses the menu and then posts an event. Views are
 * bound in onCreateView and unbound in onDestroyView, so delayed callbacks test them for null.
 */
package me.syririx.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.adapter.RecommendListAdapter;
import me.syririx.bean.RecommendItem;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.RecommendListResp;
import me.syririx.utils.Utils;
import me.syririx.widget.StickyLoadMoreListView;
import me.syririx.widget.floatingactionbutton.FloatingActionButton;
import me.syririx.widget.floatingactionbutton.FloatingActionsMenu;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;

public class BookRecommendFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.listView)
    StickyLoadMoreListView mListView;
    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout mPtrRefresh;
    @Bind(R.id.fab_menu)
    FloatingActionsMenu mFabMenu;
    @Bind(R.id.fab_add_digest)
    FloatingActionButton mFabAddDigset;
    @Bind(R.id.fab_add_notebook)
    FloatingActionButton mFabAddNotebook;
    @Bind(R.id.ll_overlay)
    LinearLayout mOverlayLayout;


    /**
     * Next page to request. It starts at 1, refresh resets it to 1, and it grows only after a
     * non-empty page is appended; after pages 1 and 2 arrive it is 3, so load-more asks for page
     * 3.
     */
    private int mPage = 1;
    private RecommendListAdapter mAdapter;
    private List<RecommendItem> mDataList;
    /**
     * True while a slide of the menu runs; the scroll listener drops direction changes during that
     * time.
     */
    private boolean mIsAnimating = false;
    /**
     * Bound to the Looper of the thread that constructs the fragment; used only to delay the menu
     * events.
     */
    private Handler mHandler = new Handler();

    /**
     * The type goes into the arguments bundle under "type_fragment", so it is kept when the system
     * recreates the fragment.
     */
    public static BookRecommendFragment newInstance(int type) {
        BookRecommendFragment recommendListFragment = new BookRecommendFragment();
        Bundle args = new Bundle();
        args.putInt("type_fragment", type);
        recommendListFragment.setArguments(args);
        return recommendListFragment;
    }

    public BookRecommendFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_list, container, false);
        // Fills the @Bind fields through the binder above; initUI and onViewCreated rely on them
        // being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, which is why the delayed runnable and the failure callback
        // check for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first refresh 400 ms after the view exists; by then the view may already be
        // destroyed, hence the null check.
        mPtrRefresh.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mPtrRefresh != null) {
                    mPtrRefresh.autoRefresh(true);
                }
            }
        }, 400);
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        setRefresh();
        // The adapter is built around mDataList, and clearing or appending goes through the
        // adapter.
        mDataList = new ArrayList<>();
        mAdapter = new RecommendListAdapter(getActivity(), mDataList);
        mListView.setDivider(null);
        mListView.setDrawingListUnderStickyHeader(true);
        mListView.setAreHeadersSticky(true);
        mListView.setAdapter(mAdapter);
        mListView.setLoadMoreListener(new StickyLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for mPage, which after each successful page is the one not yet loaded.
                loadData(mPage);
            }
        });

        // fab的动画和侦听
        mFabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                // 弹出遮罩
                startOverlayAnimIn();
            }

            @Override
            public void onMenuCollapsed() {
                // 遮罩消失
                startOverlayAnimOut();
            }
        });
        mFabAddDigset.setOnClickListener(this);
        mFabAddNotebook.setOnClickListener(this);

        mOverlayLayout.setOnClickListener(this);

        // 滑动后fab的动画
        mListView.setOnScrollDirectionChangedListener(new StickyLoadMoreListView.OnScrollDirectionChangedListener() {
            @Override
            public void onScrollDirectionChanged(boolean isScrollingUp) {
                // While a slide runs, any direction change is ignored, so the menu finishes its
                // current slide first.
                if (!mIsAnimating) {
                    if (isScrollingUp) {
                        animateIn(mFabMenu);
                    } else {
                        // The menu is collapsed before it slides away, so it is hidden in its
                        // collapsed state.
                        if (mFabMenu.isExpanded()) {
                            mFabMenu.collapse();
                        }
                        animateOut(mFabMenu);
                    }
                }

            }
        });
        // Shows the menu at its resting position when the UI is first set up.
        animateIn(mFabMenu);
    }

    /**
     * 设置下拉刷新
     */
    private void setRefresh() {
        // Configures the pull-to-refresh header: how hard it is to pull, how far it must be pulled
        // before releasing starts a refresh, close durations and minimum loading time in ms,
        // refresh on release rather than during the pull, header kept visible while refreshing,
        // and horizontal drags ignored.
        mPtrRefresh.setResistance(2);
        mPtrRefresh.setRatioOfHeaderHeightToRefresh(1.0f);
        mPtrRefresh.setDurationToClose(300);
        mPtrRefresh.setDurationToCloseHeader(500);
        mPtrRefresh.setLoadingMinTime(500);
        mPtrRefresh.setPullToRefresh(false);
        mPtrRefresh.setKeepHeaderWhenRefresh(true);
        mPtrRefresh.disableWhenHorizontalMove(true);
        mPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start a refresh only when the list content is able to be pulled down,
                // normally when it is scrolled to the top.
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
        // The header closes as soon as the request is sent; it does not wait for the response.
        if (mPtrRefresh != null && mPtrRefresh.isRefreshing()) {
            mPtrRefresh.refreshComplete();
        }
        // Resetting to 1 makes the reply count as the first page. It also makes a pending
        // load-more reply for a later page fail the page check and be dropped.
        mPage = 1;
        loadData(mPage);
    }

    private void loadData(final int page) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("page", page);
        HttpRequest.post("http://api.shelf.example/book/get_recomend_list", params, new HttpCallback<RecommendListResp>() {

            @Override
            public void onRespSuccess(final RecommendListResp resp) {
                try {

                    // A response for a page other than the next one belongs to a request that a
                    // refresh has since replaced.
                    if (page != mPage) {
                        return;
                    }
                    // Page 0 or 1 counts as the first page. Example: during a load-more for page
                    // 3, a refresh sets mPage to 1; the page-3 reply then fails the check, and
                    // only the page-1 reply replaces the list.
                    handleResponse(resp, page == 0 || page == 1);
                } catch (Exception e) {

                }
            }

            @Override
            public void onRespFailure(RecommendListResp resp) {
                // mPage is not changed, so the next load-more asks for the same page again.
                if (mListView != null) {
                    mListView.onLoadComplete();
                }
            }
        });
    }

    private void handleResponse(RecommendListResp resp, boolean isFirstPage) {
        // A null or empty page ends paging. On the first page it also empties the list; on a later
        // page, such as an empty page 4, the items already shown stay.
        if (resp.data == null || Utils.isNullForList(resp.data)) {
            if (isFirstPage) {
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            }
            mListView.setHasMore(false);
            mListView.onLoadComplete();
            return;
        }

        if (isFirstPage) {
            // Load-more is switched back on, because an earlier empty page may have turned it off.
            mListView.setHasMore(true);
            animateIn(mFabMenu);

            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        mAdapter.append(resp.data);
        // Advanced only after the items are appended, so a dropped or failed reply leaves the same
        // page to request.
        mPage++;
        mListView.onLoadComplete();
    }


    /**
     * 开始遮罩的渐显动画,并设为可见.
     */
    private void startOverlayAnimIn() {
        // The overlay is made visible before fading from alpha 0 to 1 over 150 ms, so the fade can
        // be seen.
        mOverlayLayout.setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator.ofFloat(mOverlayLayout, "alpha", 0.0f, 1.0f);
        animator.setDuration(150);
        animator.start();
    }

    private void startOverlayAnimOut() {

        // The overlay becomes GONE only when the fade ends, so it stops taking taps; a cancelled
        // fade leaves it visible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mOverlayLayout, "alpha", 1.0f, 0.0f);
        animator.setDuration(150);
        animator.addListener(new Animator.AnimatorListener() {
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
        animator.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_overlay:// 浮动按钮弹出后, 点击遮罩后关闭弹出框
                // 遮罩层结束给予alpha动画消失，在监听里面执行隐藏Visiblity操作.
                if (mFabMenu.isExpanded()) {
                    // Only acts while the menu is expanded; the fade is started here as well as
                    // collapsing the menu.
                    startOverlayAnimOut();
                    mFabMenu.collapse();
                }
                break;

            case R.id.fab_add_digest:
                // The menu collapses first, and after 300 ms an Intent is posted on the EventBus.
                // The Intent only carries the action string to whoever subscribes.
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

    private void animateOut(FloatingActionsMenu menu) {
        // Slides the menu 500 px down and sets it GONE when the slide ends; a cancelled slide
        // leaves it visible. Either way mIsAnimating is cleared.
        ViewCompat.animate(menu).translationY(500).setInterpolator(new FastOutSlowInInterpolator()).withLayer().setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(View view) {
                mIsAnimating = false;
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(View view) {
                mIsAnimating = false;
            }
        }).start();
    }

    private void animateIn(FloatingActionsMenu menu) {
        // The menu is made visible, then slides back to zero offset. Replacing the animator's
        // listener keeps the slide-out listener, which hides the menu on end, from firing for this
        // slide-in.
        menu.setVisibility(View.VISIBLE);
        ViewCompat.animate(menu).translationY(0).setInterpolator(new FastOutSlowInInterpolator()).withLayer().setListener(null).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(View view) {
                mIsAnimating = false;
            }

            @Override
            public void onAnimationCancel(View view) {
                mIsAnimating = false;
            }
        }).start();
    }
}
