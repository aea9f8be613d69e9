/*
 * Shows a three-column grid of Book items in a header/footer adapter, with pull-to-refresh,
 * loading more when the list is scrolled to its end, a search header and a floating action menu
 * over a fading overlay. onCreateView binds the views, and initUI sets up the adapters, listeners
 * and refresh behaviour. onViewCreated starts an automatic refresh after 400 ms. A pull, a search,
 * leaving search, or certain bus events all lead to refresh, which calls onRefresh to reset mPage
 * and pageFrom before calling loadData. Bus Intents received in onEventMainThread can trigger a
 * refresh, close the keyboard or hand a deletion to CounterController. The floating buttons post
 * their own Intents after the menu collapses.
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
import me.syririx.controller.CounterController;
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

public class NewMyShelfFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The generated binder sets these fields and unbind clears them, so they are null after
     * onDestroyView. For that reason the delayed runnables check ptrRefresh for null before using
     * it.
     */
    @Bind(R.id.tv_header_title)
    TextView           tv_header_title;
    @Bind(R.id.left_text)
    TextView           leftText;
    @Bind(R.id.right_image)
    ImageView          rightImage;
    @Bind(R.id.right_text)
    TextView           rightText;
    @Bind(R.id.recycler_view)
    RecyclerView       recyclerView;
    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout  ptrRefresh;
    @Bind(R.id.header_with_search)
    HeaderWithSearchBar header_with_search;

    //floatingbutton
    @Bind(R.id.fab_menu)
    FloatingActionsMenu mFabMenu;
    @Bind(R.id.fab_add_digest)
    FloatingActionButton mFabAddDigset;
    @Bind(R.id.fab_add_notebook)
    FloatingActionButton mFabAddNotebook;
    @Bind(R.id.ll_overlay)
    LinearLayout mOverlayLayout;


    private NewMyAdapter mostDigestAdapter;

    /**
     * This list instance is handed both to mostDigestAdapter and to CounterController when a
     * deletion event arrives.
     */
    private ArrayList<Book> dataList;
    /**
     * Set back to 1 on every refresh.
     */
    private int mPage;
    /**
     * Reset on every refresh, then passed to loadData by refresh, the footer click and the scroll
     * listener.
     */
    private String pageFrom;
    /**
     * Created with the fragment, so it posts to the looper of the thread that builds it. It delays
     * the bus posts from the floating buttons.
     */
    private Handler mHandler = new Handler();

    /**
     * Wraps mostDigestAdapter so the grid can carry header and footer rows. The same object is
     * given to HeaderSpanSizeLookup.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Set to the key by onSearch and cleared by onBack, each time just before refresh runs.
     */
    private String mSearchContent = "";


    /**
     * When the end of the list is reached, this listener does nothing if the footer is already
     * Loading, so two page requests cannot overlap. Otherwise it shows Loading and calls loadData
     * when hasMore is set, or shows TheEnd when it is not. Exceptions are printed rather than
     * thrown back into the scroll callback.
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

                if (hasMore) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
                    loadData(pageFrom, true);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Every scroll-state change runs resetSearchBar, so starting to scroll drops a focused
            // search bar and its keyboard.
            resetSearchBar();
        }
    };

    /**
     * Checked by the scroll listener at the end of the list. It starts as true.
     */
    private boolean hasMore = true;

    /**
     * Retry from the footer: it always shows Loading and reloads with the current pageFrom,
     * without checking hasMore or the footer state.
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
        View v = inflater.inflate(R.layout.old_17_fragment_book_grid, container, false);
        // Binding happens before the view is returned, so the fields are already set when
        // onViewCreated and initUI use them.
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

        // The 400 ms delay lets the layout settle first. If the view is destroyed within that time
        // ptrRefresh is null, and the null check skips the refresh. autoRefresh ends up in
        // onRefreshBegin, which calls refresh.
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

        // The null check covers onResume running while no view is bound.
        if(header_with_search != null){
            header_with_search.reset();
        }
    }

    @Override
    protected void initUI(View mView) {
        super.initUI(mView);
        // setRefresh installs the PtrHandler, which is what turns a pull into a call to refresh.
        setRefresh();

        dataList = new ArrayList<>();
        mostDigestAdapter = new NewMyAdapter(this, dataList, Constants.TYPE_FROM_MY_BOOK_SHELF);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mostDigestAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // init header view
        tv_header_title.setText(R.string.header_my_shelf);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // The span lookup receives the wrapping adapter and the manager's span count, which is 3.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter(), manager.getSpanCount()));
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(mOnScrollListener);

        // backInToolbar comes from BaseFragment. rightText is given text and a click listener even
        // though it starts hidden.
        backInToolbar.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        leftText.setText(getString(R.string.new_build));
        rightText.setText(getString(R.string.go_discover));
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        // Both a search and leaving the search go through refresh, so the grid reloads from the
        // first page either way.
        header_with_search.setOnSearchListener(new HeaderWithSearchBar.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                mSearchContent = key;
                refresh();
            }
            @Override
            public void onBack() {
                mSearchContent = "";
                refresh();
            }
        });

        mOverlayLayout.setOnClickListener(this);

        // The overlay fades in when the menu opens and fades out when it closes.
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

    public void resetSearchBar() {
        // The search bar is reset only if its text field has focus, so scrolling does not reset an
        // idle bar and close the keyboard every time.
        if (header_with_search.getEditText().isFocused()) {
            header_with_search.reset();
            Utils.closeInputMethod(getActivity(), header_with_search.getEditText());
        }
    }

    private void setRefresh() {
        // With resistance 2 the pull moves half as far as the finger. With setPullToRefresh(false)
        // the refresh starts on release rather than at the threshold. The header stays visible
        // while the refresh runs, and horizontal moves are ignored so sideways swipes do not start
        // a pull.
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
                // A pull is only allowed when the content cannot scroll up any further.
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

        // A fallback: if the header is still refreshing after 2 s it is closed, whether or not
        // endRefreshing was ever called.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrRefresh != null && ptrRefresh.isRefreshing()) {
                    ptrRefresh.refreshComplete();
                }
            }
        }, 2 * 1000);

        onRefresh();
    }


    public void onRefresh() {
        // Paging starts again from page 1 with an empty pageFrom, and loadData gets isRef true.
        mPage = 1;
        pageFrom = "";
        loadData(pageFrom, true);
    }

    protected void loadData(String pageFrom, boolean isRef) {

    }

    /**
     * Closes the refresh header after 500 ms. ptrRefresh is null-checked both before posting and
     * when the runnable runs, because the view may be destroyed in between.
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
            case R.id.right_text: {
                // The Intent is only an event object posted on EventBus, not sent to the system.
                // Index 0 travels as an extra.
                Intent intent = new Intent("me.syririx.action_main_switch");
                intent.putExtra("me.syririx.switch.index", 0);
                de.greenrobot.event.EventBus.getDefault().post(intent);
            }
            break;
            case R.id.ll_overlay:
                // A tap on the overlay fades it out and collapses the menu only while the menu is
                // open.
                if(mFabMenu.isExpanded()){
                    startOverlayAnimOut();
                    mFabMenu.collapse();
                }
                break;
            case R.id.book_img:
                Utils.showToast(R.string.my_favourite_digest);
                break;
            case R.id.fab_add_digest:
                // The menu collapses first, and the event is posted 300 ms later so the collapse
                // can play before the next screen opens.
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
    public void onEventMainThread(Intent intent) {
        // The base class handles the event first, and then each action is checked below.
        super.onEventMainThread(intent);

        if (intent.getAction() == "me.syririx.action_shelves_favourite") {
           //favourite state changed.
        } else if (intent.getAction() == "me.syririx.action_bookshelves_refresh" || intent.getAction() == "me.syririx.action_add_digest_complete") {
            // A shelf refresh event or a completed digest add both reload the grid from the first
            // page.
            refresh();
        }
        // These checks are separate if statements, so each one is tested no matter what the
        // earlier branch matched.
        if ("me.syririx.closeinput".equals(intent.getAction())) {
            Utils.closeInputMethod(getActivity(), header_with_search.getEditText());
        }
        if ("me.syririx.argument.deldigest".equals(intent.getAction())) {
            // If the extra is missing, the id defaults to 0.
            int bookId = intent.getIntExtra("me.syririx.argument.bookid", 0);
            // The controller is given the same adapter and list the grid uses, along with the id
            // and the DIGEST type, and then handleDelCounter runs.
            CounterController controller = new CounterController(mostDigestAdapter, dataList, bookId, CounterController.CounterType.DIGEST);
            controller.handleDelCounter();
        }
    }

    private void startOverlayAnimIn() {
        // The overlay is made visible before the fade starts, so the alpha change from 0 to 1 over
        // 150 ms can be seen.
        mOverlayLayout.setVisibility(View.VISIBLE);
        ObjectAnimator overlayScaleAnimator = ObjectAnimator.ofFloat(mOverlayLayout,"alpha", 0f, 1f);
        overlayScaleAnimator.setDuration(150);
        overlayScaleAnimator.start();
    }

    private void startOverlayAnimOut() {
        ObjectAnimator overlayScaleAnimator = ObjectAnimator.ofFloat(mOverlayLayout,"alpha", 1f, 0f);
        overlayScaleAnimator.setDuration(150);
        overlayScaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is set to GONE only after the fade ends. Hiding it earlier would cut
                // the animation short, and once GONE it no longer takes taps.
                mOverlayLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        overlayScaleAnimator.start();
    }

}
