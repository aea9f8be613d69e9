/*
 * Shows a three-column grid of Book items with pull-to-refresh, an endless-scroll footer, a search
 * header and a floating action menu over a dimming overlay. The view is inflated and bound in
 * onCreateView, and initUI wires the adapter, refresh handler and listeners. An auto refresh
 * follows 400 ms after the view is created. Each refresh resets paging, calls loadData and
 * schedules a fallback that closes the refresh header. A search keyword, certain EventBus intents
 * and the pull gesture all lead back to refresh(). Counter events change the shared dataList in
 * place through CounterController.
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

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.activities.NewDigestActivity;
import me.syririx.adapter.NewMyAdapter;
import me.syririx.bean.Book;
import me.syririx.controller.CounterController;
import me.syririx.utils.Constants;
import me.syririx.utils.LogUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.HeaderWithSearchBar;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.floatingactionbutton.FloatingActionButton;
import me.syririx.widget.floatingactionbutton.FloatingActionsMenu;
import me.syririx.widget.functionpopup.FunctionPopup;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.recyclerview.HeaderSpanSizeLookup;

public class NewMyCommentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Used to delay the EventBus posts from the action-menu buttons until the menu has begun
     * collapsing.
     */
    private Handler mHandler = new Handler();
    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout ptrRefresh;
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
    /**
     * Wraps mostDigestAdapter so header and footer rows can be added; HeaderSpanSizeLookup reads
     * it to tell those rows apart from items.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private ArrayList<Book> dataList;
    private NewMyAdapter mostDigestAdapter;
    @Bind(R.id.header_with_search)
    HeaderWithSearchBar header_with_search;
    private FunctionPopup mFuncPopup;
    /**
     * An empty string means no filter; the search listener sets the keyword and onBack clears it,
     * and each change triggers refresh().
     */
    private String mSearchContent = "";
    private String pageFrom;
    /**
     * Set back to 1 on every refresh.
     */
    private int mPage;
    @Bind(R.id.fab_menu)
    FloatingActionsMenu mFabMenu;
    @Bind(R.id.fab_add_digest)
    FloatingActionButton mFabAddDigset;
    @Bind(R.id.fab_add_notebook)
    FloatingActionButton mFabAddNotebook;
    @Bind(R.id.ll_overlay)
    LinearLayout mOverlayLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.old_17_fragment_book_grid, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, every @Bind field is null, which is why the delayed runnables below
        // check ptrRefresh before using it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The 400 ms delay lets the layout settle before the header is shown; the null check
        // covers a view destroyed before the runnable runs.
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
        // Clears any search text or focus left from before the fragment was paused.
        if (header_with_search != null) {
            header_with_search.reset();
        }
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        // The refresh handler is configured before the adapter and listeners are attached, so a
        // pull can already reach refresh().
        setRefresh();
        dataList = new ArrayList<>();

        // The adapter holds the same dataList reference, so CounterController edits to that list
        // show up through this adapter.
        mostDigestAdapter = new NewMyAdapter(this, dataList, Constants.TYPE_FROM_MY_COMMENT);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mostDigestAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tv_header_title.setText(R.string.header_my_commented);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // With three spans, header and footer rows span the full width while each book takes one
        // cell.
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter(), layoutManager.getSpanCount()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(mOnScrollListener);

        // backInToolbar comes from BaseFragment; the left text takes its place as the "new"
        // action.
        backInToolbar.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        // The right text is hidden, yet it keeps its label and click listener, so showing it later
        // is enough to enable it.
        rightText.setVisibility(View.GONE);
        leftText.setText(getString(R.string.new_build));
        rightText.setText(getString(R.string.go_discover));
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        header_with_search.setOnSearchListener(new HeaderWithSearchBar.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                mSearchContent = keyword;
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

    /**
     * Runs on every scroll state change, but only acts while the search field has focus, so plain
     * scrolling leaves an unfocused bar alone.
     */
    public void resetSearchBar() {
        if (header_with_search.getEditText().isFocused()) {
            header_with_search.reset();
            Utils.closeInputMethod(getActivity(), header_with_search.getEditText());
        }
    }

    private void setRefresh() {
        // With ratio 1, a refresh triggers once the header has been pulled its own height. With
        // pull-to-refresh off, the refresh starts on release, not as soon as that point is passed.
        ptrRefresh.setResistance(2);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1);
        //返回初始位置的时间
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        //刷新最小时间
        ptrRefresh.setLoadingMinTime(500);
        ptrRefresh.setPullToRefresh(false);
        //刷新时保持头部
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        //适应水平滑动特征
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when the grid cannot scroll further up, so a downward
                // drag mid-list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    /**
     * The 2000 ms fallback closes the header if it is still refreshing, whether or not
     * endRefreshing was called.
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
     * An empty pageFrom with page 1 asks loadData for the first page; isRefresh true marks it as a
     * reload.
     */
    public void onRefresh() {
        mPage = 1;
        pageFrom = "";
        loadData(pageFrom, true);
    }

    protected void loadData(String pageFrom, final boolean isRefresh) {

    }

    /**
     * The 500 ms delay keeps the header visible briefly after loading finishes; the inner null
     * check covers a view unbound during the wait.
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


    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                // A footer already in Loading means a request is in flight, so reaching the end
                // again starts nothing new.
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                } else if (hasMore) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
                    loadData(pageFrom, true);
                } else {
                    // the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            resetSearchBar();
        }
    };

    /**
     * Chooses, at the end of the list, between loading another page and showing the TheEnd footer.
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
    public void onClick(View v) {
        // One listener serves the header texts, overlay and action buttons, told apart by view id.
        switch (v.getId()) {
            case R.id.left_text:
                startActivity(new Intent(getActivity(), NewDigestActivity.class));
                break;

            case R.id.right_text:
                // The switch happens elsewhere: this only posts an EventBus intent carrying index
                // 0.
                Intent intent = new Intent("me.syririx.action_main_switch");
                intent.putExtra("me.syririx.switch.index", 0);
                EventBus.getDefault().post(intent);
                break;

            case R.id.ll_overlay:
                // Tapping the overlay collapses the menu only if it is open; the fade-out starts
                // here too, so the overlay hides on this path as well.
                if (mFabMenu.isExpanded()) {
                    startOverlayAnimOut();
                    mFabMenu.collapse();
                }
                break;

            case R.id.book_img:
                Utils.showToast(R.string.my_favourite_digest);
                break;

            case R.id.fab_add_digest:
                // The menu collapses first, and the event is posted 300 ms later, so the collapse
                // begins before the next screen opens.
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
        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // The favourite action is excluded and only the refresh and add-digest-complete actions
        // reload the list. These checks are separate ifs, so one intent could trigger more than
        // one branch.
        if (!"me.syririx.action_shelves_favourite".equals(intent.getAction())
                && ("me.syririx.action_bookshelves_refresh".equals(intent.getAction()) || "me.syririx.action_add_digest_complete".equals(intent.getAction()))) {
            refresh();
        }

        if ("me.syririx.closeinput".equals(intent.getAction())) {
            Utils.closeInputMethod(getActivity(), header_with_search.getEditText());
        }

        if ("me.syririx.argument.sendbookcomment".equals(intent.getAction())) {
            // A missing id extra gives 0, which is passed on to CounterController as is.
            int id = intent.getIntExtra("me.syririx.argument.bookid", 0);
            // A new controller is built for each event over the shared adapter and list, so the
            // counter change applies to the data the grid shows.
            CounterController controller = new CounterController(mostDigestAdapter, dataList, id, CounterController.CounterType.BOOKCOMMENT);
            controller.handleAddCounter();
        }
        if ("me.syririx.argument.delcomment".equals(intent.getAction())) {
            int id = intent.getIntExtra("me.syririx.argument.bookid", 0);
            CounterController controller = new CounterController(mostDigestAdapter, dataList, id, CounterController.CounterType.BOOKCOMMENT);
            controller.handleDelCounter();
        }
    }

    private void startOverlayAnimIn() {
        // The overlay is made visible before its alpha rises from 0 to 1 over 150 ms; otherwise
        // the fade would not be seen.
        mOverlayLayout.setVisibility(View.VISIBLE);
        ObjectAnimator overlayAnim = ObjectAnimator.ofFloat(mOverlayLayout, "alpha", 0f, 1f);
        overlayAnim.setDuration(150L);
        overlayAnim.start();
    }

    private void startOverlayAnimOut() {
        // Fades from 1 to 0 over 150 ms; the view stays visible until the animation ends.
        ObjectAnimator overlayAnim = ObjectAnimator.ofFloat(mOverlayLayout, "alpha", 1f, 0f);
        overlayAnim.setDuration(150L);
        overlayAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE at the end stops the hidden overlay from catching taps meant for the grid.
                mOverlayLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
        overlayAnim.start();
    }
}
