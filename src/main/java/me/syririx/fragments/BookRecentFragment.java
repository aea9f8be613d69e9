/*
 * Shows a three-column grid of recently excerpted books loaded page by page from a server, with
 * pull-to-refresh, an endless-scroll footer, a floating action menu with a dimming overlay and a
 * long-press delete dialog. Shortly after the view is created, an automatic pull reaches refresh
 * and then onRefresh, which clears the paging cursor and calls loadData. loadData's success
 * handler stores the server's cursor in pageFrom, updates hasMore and the footer state, and hands
 * the result to bindData. The scroll listener and the footer retry click read that shared state to
 * request the next page. dataList and the adapter are built in initUI, which must run before any
 * of these handlers.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import com.melnykov.fab.FloatingActionButton;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.syririx.R;
import me.syririx.activities.NewDigestActivity;
import me.syririx.adapter.MostDigestAdapter;
import me.syririx.implement.BookLongClickListener;
import me.syririx.model.Book;
import me.syririx.model.BookListResponse;
import me.syririx.model.NewBookListResponse;
import me.syririx.model.TopBook;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Constants;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.colordialog.ColorDialog;
import me.syririx.widget.popupwindow.ShelvesFavouriteWindow;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.recyclerview.HeaderSpanSizeLookup;

/**
 * A single click handler serves the header texts, the overlay and the FABs. The long-click
 * interface lets the adapter report a press held on a book cell.
 */
public class BookRecentFragment extends BaseListFragment implements View.OnClickListener, BookLongClickListener {

    /**
     * The bound views are set in onCreateView and nulled in onDestroyView, so they are null
     * between those calls.
     */
    @Bind(R.id.tv_header_title)
    TextView tv_header_title;
    @Bind(R.id.left_text)
    TextView leftText;
    @Bind(R.id.right_image)
    ImageView rightImage;
    @Bind(R.id.right_text)
    TextView rightText; //右边文字
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout ptrRefresh;
    @Bind(R.id.fab)
    FloatingActionButton mFab;
    @Bind(R.id.fab_menu)
    FloatingActionsMenu mFabMenu;
    @Bind(R.id.fab_add_digest)
    com.getbase.floatingactionbutton.FloatingActionButton mFabAddDigset;
    @Bind(R.id.fab_add_notebook)
    com.getbase.floatingactionbutton.FloatingActionButton mFabAddNotebook;
    @Bind(R.id.ll_overlay)
    LinearLayout mOverlayLayout;

    /**
     * The Handler is tied to the looper of the thread that builds the fragment. It delays the menu
     * events posted after the FAB menu is collapsed.
     */
    private Handler mHandler = new Handler();
    /**
     * Set to 1 by onRefresh and incremented after each response that carries data.
     */
    private int mPage;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private MostDigestAdapter mostDigestAdapter;
    /**
     * Every TopBook received, in arrival order, is added here by toBookCells. The list is cleared
     * together with the adapter when a first page is bound.
     */
    private ArrayList<TopBook> dataList;
    /**
     * Holds the cursor the server returned with the last response. onRefresh sets it to empty to
     * start from the top, and next-page loads send it back.
     */
    private String pageFrom = ""; //分页起点
    /**
     * Invoked when the list needs its next page.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // A Loading footer means a request is already running, so no second request is started
            // for the same page.
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            if (state == LoadingFooter.State.Loading) {
                LogUtils.kLog().e("the state is Loading, just wait..");
            } else if (hasMore) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView,
                        15, LoadingFooter.State.Loading, null);
                //  最后一本书的ID
                TopBook topBook = dataList.isEmpty() ? null : dataList.get(dataList.size() - 1);
                if (topBook != null) {
                    topBook.getId();
                }

                // The next page starts at the last cursor and keeps descending order.
                loadData(pageFrom, true);
            } else {
                // the end
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView,
                        15, LoadingFooter.State.TheEnd, null);
            }
        }
    };
    /**
     * Built in initUI and shown when the favourite action event arrives.
     */
    private ShelvesFavouriteWindow favouriteWindow;
    /**
     * Starts true so the first scroll to the end can load. It turns false only on a response with
     * null data, because the setHasMore override below leaves this field alone.
     */
    private boolean hasMore = true;
    /**
     * Attached to the footer only in the network-error state, so tapping it retries the load. If
     * the failed load was a refresh, pageFrom is still empty and the retry reloads the first page.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marking the footer Loading first stops the scroll listener from starting a parallel
            // request.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView,
                    15, LoadingFooter.State.Loading, null);
            // 最后一本书的ID
            TopBook topBook = dataList.isEmpty() ? null : dataList.get(dataList.size() - 1);
            if (topBook != null) {
                topBook.getId();
            }

            loadData(pageFrom, true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding happens before the view is returned, so every bound field is set by the time
        // onViewCreated and initUI use them.
        View view = inflater.inflate(R.layout.fragment_new_book_comment_no_search, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound fields are null, which is why the delayed runnables below
        // check ptrRefresh.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // About 400 ms after the view is created, an automatic pull starts and leads through the
        // PtrHandler to refresh(). The null check covers a view destroyed before the delay ends.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrRefresh != null) {
                    ptrRefresh.autoRefresh(true);
                }
            }
        }, 400L);
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        // setRefresh installs the PtrHandler here, before the delayed auto refresh can fire.
        favouriteWindow = new ShelvesFavouriteWindow(getActivity());
        // 刷新
        setRefresh();
        dataList = new ArrayList<TopBook>();
        // The grid's cells are bean.Book objects, which differ from the model.Book that long
        // clicks report. The adapter starts empty.
        mostDigestAdapter = new MostDigestAdapter(this, new ArrayList<me.syririx.bean.Book>());
        mostDigestAdapter.setBookLongClickListener(this);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mostDigestAdapter);

        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        tv_header_title.setText(R.string.header_recent_add);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // The cast assumes the adapter set two lines above, so setAdapter must stay before this
        // line.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter(), manager.getSpanCount()));
        recyclerView.setLayoutManager(manager);
        // The endless scroll listener is what drives next-page loads.
        recyclerView.addOnScrollListener(mOnScrollListener);

        backInToolbar.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        leftText.setText(getString(R.string.new_build));
        rightText.setText(getString(R.string.go_discover));
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        mFab.setOnClickListener(this);
        // Lets the FAB react to the list's scrolling.
        mFab.attachToRecyclerView(recyclerView);
        mOverlayLayout.setOnClickListener(this);
        // The overlay fades in when the menu expands and out when it collapses. Tapping the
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

    /**
     * 刷新
     */

    private void setRefresh() {
        ptrRefresh.setResistance(4.2F);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1.0F);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        // With pull-to-refresh off, the refresh fires when the finger is released past the header
        // height (ratio 1.0), not while still pulling. The header stays visible until
        // refreshComplete.
        ptrRefresh.setPullToRefresh(false);
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A refresh is allowed only when the content is scrolled to its top, so pulling
                // mid-list scrolls instead.
                boolean canbePullDown = PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
                return canbePullDown;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refresh();
            }
        });
    }

    @Override
    protected void addDataToList(BaseResponse response, boolean isNew) {
        // When isNew is true, the adapter and dataList are cleared together so the cells and the
        // stored TopBooks stay aligned. For example, a first page of 3 leaves 3 of each, and a
        // following page of 2 makes 5 of each.
        NewBookListResponse resp = (NewBookListResponse) response;
        if (isNew) {
            mostDigestAdapter.clear();
            dataList.clear();
        }
        mostDigestAdapter.append(toBookCells(resp.data));
        mostDigestAdapter.notifyDataSetChanged();
    }

    @Override
    protected void showEmptyView() {

    }

    @Override
    protected void hideEmptyView() {

    }

    /**
     * hasMore is kept by loadData's success handler rather than here.
     */
    @Override
    protected void setHasMore(boolean hasMore) {

    }

    @Override
    protected BaseResponse parseData(String data) {
        // Parses the raw JSON text with the shared Gson instance.
        Gson gson = Global.getGson();
        return gson.fromJson(data, BookListResponse.class);
    }

    @Override
    protected String cacheKey() {
        return "shelves_book";
    }

    @Override
    public void refresh() {
        super.refresh();
        // This is a fallback that closes the header after 2 s if it is still open. For example,
        // with no network loadData returns early and never calls endRefreshing, so only this timer
        // closes the header.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrRefresh != null && ptrRefresh.isRefreshing()) {
                    ptrRefresh.refreshComplete();
                }
            }
        }, 2000L);
        this.onRefresh();
    }

    /**
     * Clearing pageFrom makes loadData send an empty cursor, and the success handler then treats
     * the page as new and replaces the list.
     */
    public void onRefresh() {
        mPage = 1;
        pageFrom = ""; // 从第一页开始
        loadData(pageFrom, true);
    }

    /**
     *
     * @param page 分页起点, 为空时从头加载
     * @param isDesc true 按降序加载, false 按升序加载
     */
    protected void loadData(final String page, final boolean isDesc) {
        // Without a network the footer shows an error with the retry click, and no request or
        // endRefreshing follows.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView,
                    15, LoadingFooter.State.NetWorkError, mFooterClick);
            return;
        }
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Loading);
        new RequestServerTask<NewBookListResponse>(NewBookListResponse.class) {
            protected String requestServer() {
                Map<String, Object> params = new HashMap<String, Object>();
                // A null page is sent as an empty string, meaning start from the top.
                params.put("pageFrom", page == null ? "" : page);
                params.put("pageDirection", isDesc ? "DESC" : "ASC");
                params.put("pageSize", Constants.PAGE_REQUEST_COUNT);

                return HttpUtil.post("http://api.test.example/bookstat/getRecentExcerpt", params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                endRefreshing();
            }

            @Override
            protected void onSuccess(NewBookListResponse result) {

                // The cursor is stored before the null check, so even an end-of-list response
                // replaces it.
                pageFrom = result.page;
                // Only null data ends paging. An empty array takes the else branch, keeping
                // hasMore true and advancing mPage.
                if(result.data == null) {
                    hasMore = false;
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    hasMore = true;
                    mPage++;
                    // isNew comes from the captured page argument, not from the pageFrom just
                    // updated. A refresh sends "" and gets true, so the list is replaced. A
                    // next-page call sends the previous cursor and gets false, so the list is
                    // appended.
                    bindData(result, TextUtils.isEmpty(page));
                }

            }
        }.start();
    }

    /**
     * 结束刷新
     *
     */
    public void endRefreshing() {
        // The first check covers a view already gone when this is called, and the inner check
        // covers one destroyed during the 500 ms delay.
        if (ptrRefresh != null) {
            ptrRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ptrRefresh != null) {
                        ptrRefresh.refreshComplete();
                    }
                }
            }, 500L);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Each id needs its own case; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.left_text:
                intent = new Intent(getActivity(), NewDigestActivity.class);
                startActivity(intent);
                break;
            case R.id.right_text:
                // Sent as an EventBus event rather than started as an activity: other subscribers
                // decide what the index 0 switch does.
                intent = new Intent("me.syririx.action_main_switch");
                intent.putExtra("me.syririx.switch.index", 0);
                EventBus.getDefault().post(intent);
                break;
            case R.id.ll_overlay:
                if (mFabMenu.isExpanded()) {
                    startOverlayAnimOut();
                    mFabMenu.collapse();
                }
                break;
            // No view in this class registers book_img, so this case runs only if some other view
            // with that id is given this listener.
            case R.id.book_img: //书籍封面
                Utils.showToast(R.string.my_favourite_digest);
                break;
            case R.id.fab:
                EventBus.getDefault().post(new Intent("me.syririx.start_menu"));
                break;
            case R.id.fab_add_digest:
                mFabMenu.collapse();
                // The menu event is posted 300 ms after collapse is started, so the collapse
                // begins first.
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
        // The favourite action opens the favourite window anchored on the list. The two refresh
        // actions reload from the first page through refresh().
        if (intent.getAction() == "me.syririx.action_shelves_favourite") { // 收藏
            favouriteWindow.init();
            favouriteWindow.showFavouriteWindow(recyclerView, 100);
        } else if (intent.getAction() == "me.syririx.action_bookshelves_refresh" ||
                intent.getAction() == "me.syririx.action_add_digest_complete") {
            refresh();
        }
    }

    @Override
    public void onBookLongClick(View view, final Book book) {
        // Nothing is sent until OK is pressed; Cancel only dismisses the dialog.
        final ColorDialog dialog = new ColorDialog(getActivity());
        dialog.setTitle(getString(R.string.delete_this_book));
        dialog.setContentText(getString(R.string.positive_to_delete));
        dialog.setPositiveListener(getString(R.string.ok), new ColorDialog.OnPositiveListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                dialog.dismiss();
                new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.commit_pls_wait)) {
                    @Override
                    protected String requestServer() {
                        Map<String, Object> params = new HashMap<String, Object>();
                        // Global.currentUser must be set here, or reading its token throws.
                        params.put("token", Global.currentUser.token);
                        params.put("excerptedBookId", book.id);
                        return HttpUtil.post("https://api.test.example/book/deleteMyExcerptedBook", params);
                    }

                    @Override
                    protected void onSuccess(BaseResponse result) {
                        if (result.success) {
                        }
                    }
                }.start();

            }
        }).setNegativeListener(getString(R.string.cancel),
                new ColorDialog.OnNegativeListener() {
                    @Override
                    public void onClick(ColorDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();

    }

    private void startOverlayAnimIn() {
        // The overlay is made visible before the fade so the 150 ms animation from 0 to 1 is seen.
        mOverlayLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mOverlayLayout, "alpha", 0.0f, 1.0f);
        animator.setDuration(150);
        animator.start();
    }

    private void startOverlayAnimOut() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mOverlayLayout, "alpha", 1.0f, 0.0f);
        animator.setDuration(150);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is hidden only when the fade ends, so it stays visible and clickable
                // during the 150 ms.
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
     * The grid's cells show bean.Book items: each TopBook is kept in dataList (for the paging
     * cursor) and turned into a cell with its book's title and cover and its own counts.
     */
    private List<me.syririx.bean.Book> toBookCells(TopBook[] topBooks) {
        List<me.syririx.bean.Book> cells = new ArrayList<>();
        // A null array gives an empty list and leaves dataList unchanged.
        if (topBooks == null) {
            return cells;
        }
        for (TopBook topBook : topBooks) {
            // Each TopBook is added to dataList even when it has no book, so dataList grows by
            // exactly the number of cells returned.
            dataList.add(topBook);
            me.syririx.bean.Book cell = new me.syririx.bean.Book();
            Book book = topBook.getBook();
            // Without a book the cell keeps only the two counts, with no id, title or image.
            if (book != null) {
                cell.id = book.bid;
                cell.title = book.title;
                cell.image = book.image;
            }
            cell.excerpt_num = countOf(topBook.getExcerpt_num());
            cell.comment_num = countOf(topBook.getComment_num());
            cells.add(cell);
        }
        return cells;
    }

    /** A count the server sends as a string; 0 when it is missing or not a number. */
    private static int countOf(String count) {
        try {
            // Surrounding spaces are trimmed, so " 12 " gives 12. Text such as "3.5", or a value
            // beyond int range such as "99999999999", throws NumberFormatException and gives 0.
            return TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
