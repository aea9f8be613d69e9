/*
 * Shows a book's catalog as a paged list, with pull-to-refresh and loading on scroll, under a
 * header with the book's cover, author, title and publisher. A refresh, started when the view is
 * created or by pulling down, resets the page to 1 and calls loadData. Each non-empty reply
 * advances mPage, and hasMore together with the footer state decides whether reaching the list end
 * asks for another page. The header comes from bookInfo when that is set before initHeader runs,
 * and otherwise from a separate book-detail request. Views are bound in onCreateView and cleared
 * in onDestroyView, so delayed callbacks check ptrRefresh for null.
 */
package me.syririx.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.adapter.CatalogNoNumAdapter;
import me.syririx.model.BookInfo;
import me.syririx.model.BookInfoResponse;
import me.syririx.model.CatalogListResponse;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.recyclerview.RecyclerViewUtils;

/**
 * 目录页 暂无摘要数
 */
public class CatalogNoDigestNumFragment extends BaseListFragment implements View.OnClickListener {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.ptr_refresh)
    PtrFrameLayout ptrRefresh; // fragment_catalog_list holds a SrfPtrFrameLayout (shared with BookCatalogFragment)

    /**
     * Read from the arguments in onCreate and sent as bookId with every request; stays 0 when the
     * fragment was created without arguments.
     */
    private long bookId;

    /**
     * Holds the catalog rows and is wrapped by mHeaderAndFooterRecyclerViewAdapter, so the book
     * header and the loading footer sit around those rows.
     */
    CatalogNoNumAdapter catalogAdapter;
    ArrayList dataList;
    /**
     * When this is set before initHeader runs, the header is filled from it and no book-detail
     * request is made.
     */
    public BookInfo bookInfo;

    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    /**
     * Runs when scrolling reaches the end of the list. A footer already in Loading means a request
     * is in flight, so nothing is sent and the same page is not requested twice. With hasMore the
     * page in mPage is requested; otherwise the footer switches to TheEnd.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            if (RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
                LogUtils.kLog().e("the state is Loading, just wait..");
            } else if (hasMore) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
                loadData(mPage);
            } else {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Starts true so the first scroll to the end may load; loadData's onSuccess then sets it from
     * whether the last page had items.
     */
    private boolean hasMore = true;

    /**
     * Retry handler attached to the NetWorkError footer. It requests mPage again, which the
     * attempt made without network did not advance.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
            loadData(mPage);
        }
    };

    /**
     * Stores bookId in the arguments Bundle, so onCreate reads it back, also when the fragment is
     * re-created.
     */
    public static CatalogNoDigestNumFragment newInstance(long bookId) {
        CatalogNoDigestNumFragment fragment = new CatalogNoDigestNumFragment();
        Bundle args = new Bundle();
        args.putLong("me.syririx.argument.bookid", bookId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getLong("me.syririx.argument.bookid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must hold recycler_view and ptr_refresh; bind fills both fields, and initUI
        // dereferences them, so binding has to come first.
        View mRootView = inflater.inflate(R.layout.fragment_catalog_list, container, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, which is why the delayed runnables check ptrRefresh for null
        // before using it.
        ButterKnife.unbind(this);
    }

    @Override
    protected void initUI(View rootView) {
        super.initUI(rootView);
        setRefresh();
        dataList = new ArrayList();
        catalogAdapter = new CatalogNoNumAdapter(this, dataList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(catalogAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // initHeader creates headerView, which the next line attaches, so this call has to come
        // before setHeaderView or a null header would be passed.
        initHeader();
        RecyclerViewUtils.setHeaderView(recyclerView, headerView);
        recyclerView.addOnScrollListener(mOnScrollListener);
    }

    TextView watchAllDigest;
    ImageView bookImg;
    TextView bookAuthor;
    TextView bookTitle;
    TextView bookPress;
    View divider;

    private View headerView;
    private void initHeader() {
        // Inflated against recyclerView with attachToRoot false, so it gets layout params that fit
        // the list without being added as a child here.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_catalog, recyclerView, false);
        watchAllDigest = (TextView) headerView.findViewById(R.id.watch_all_digest);
        bookImg = (ImageView) headerView.findViewById(R.id.book_img);
        bookAuthor = (TextView) headerView.findViewById(R.id.book_author);
        bookTitle = (TextView) headerView.findViewById(R.id.book_title);
        bookPress = (TextView) headerView.findViewById(R.id.book_press);
        watchAllDigest.setOnClickListener(this);
        // Empty text fields keep whatever the header layout shows, and an empty image URL falls
        // back to the loading drawable.
        if (bookInfo != null) {
            // 封面
            if (!TextUtils.isEmpty(bookInfo.image))
                Glide.with(getActivity())
                        .load(bookInfo.image)
                        .placeholder(R.drawable.ic_book_loading)
                        .error(R.drawable.ic_book_loading).into(bookImg);
            else {
                bookImg.setImageResource(R.drawable.ic_book_loading);
            }
            // 作者名
            if (!TextUtils.isEmpty(bookInfo.author))
                bookAuthor.setText(bookInfo.author);
            // 书名
            if (!TextUtils.isEmpty(bookInfo.title))
                bookTitle.setText(bookInfo.title);
            // 出版社
            if (!TextUtils.isEmpty(bookInfo.publisher))
                bookPress.setText(bookInfo.publisher);
        } else {
            // With no bookInfo, the header is filled asynchronously from a book-detail request for
            // bookId.
            new RequestServerTask<BookInfoResponse>(BookInfoResponse.class) {
                @Override
                protected String requestServer() {
                    Map<String, Object> params = new HashMap<>();
                    params.put("bookId", bookId);
                    return HttpUtil.post("http://api.test.inputapp.example/book/detailInfo", params);
                }

                @Override
                protected void onSuccess(BookInfoResponse response) {
                    // The reply may arrive after the fragment has left its activity; Glide.with
                    // needs that activity, so the whole update is skipped then.
                    if (getActivity() == null)
                        return;
                    // 封面
                    if (!TextUtils.isEmpty(response.data.image))
                        Glide.with(getActivity())
                                .load(response.data.image)
                                .placeholder(R.drawable.ic_book_loading)
                                .error(R.drawable.ic_book_loading).into(bookImg);
                    else {
                        bookImg.setImageResource(R.drawable.ic_book_loading);
                    }
                    // 作者名
                    if (!TextUtils.isEmpty(response.data.author))
                        bookAuthor.setText(response.data.author);
                    // 书名
                    if (!TextUtils.isEmpty(response.data.title))
                        bookTitle.setText(response.data.title);
                    // 出版社
                    if (!TextUtils.isEmpty(response.data.publisher))
                        bookPress.setText(response.data.publisher);
                }
            }.start();
        }
    }

    /**
     * Configures the pull header. Dragging has resistance 2, and a pull equal to the header height
     * triggers a refresh, which starts on release rather than on reaching that height. The header
     * stays visible while refreshing, and horizontal drags do not pull.
     */
    private void setRefresh() {
        // 下拉刷新参数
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
                // Allows a pull only while the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh takes the same path as the first load.
                refresh();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First load of page 1 as soon as the view exists.
        refresh();
    }

    /**
     * Next page to request: onRefresh resets it to 1, and each non-empty page raises it, so after
     * pages 1 and 2 have loaded it is 3.
     */
    private int mPage;

    @Override
    protected void addDataToList(BaseResponse response, boolean isRefresh) {
        // The cast matches parseData, which builds a CatalogListResponse.
        CatalogListResponse resp = (CatalogListResponse) response;
        // A refresh replaces the list instead of adding page 1 again below the old rows.
        if (isRefresh) {
            catalogAdapter.clear();
        }
        catalogAdapter.append(resp.data);
        catalogAdapter.notifyDataSetChanged();
    }

    @Override
    protected void showEmptyView() {
    }

    @Override
    protected void hideEmptyView() {
    }

    @Override
    protected void setHasMore(boolean hasMore) {
    }

    @Override
    protected BaseResponse parseData(String result) {
        // Parses the raw JSON reply into a CatalogListResponse with the shared Gson instance.
        return Global.getGson().fromJson(result, CatalogListResponse.class);
    }

    @Override
    public void refresh() {
        // Safety net: if the pull header is still refreshing 2 seconds later it is closed,
        // whatever state the request is in.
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

    public void onRefresh() {
        // mPage is reset before the load, so once page 1 succeeds the next scroll continues from
        // page 2.
        mPage = 1;
        loadData(1);
    }

    /**
     * Requests one catalog page for bookId. Without network, the footer shows NetWorkError with
     * mFooterClick as the retry and nothing is sent, so mPage and hasMore stay unchanged.
     */
    protected void loadData(final int page) {
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.NetWorkError, mFooterClick);
            return;
        }
        // The Loading footer makes the scroll listener ignore further end-of-list events until
        // this reply is handled.
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Loading);

        new RequestServerTask<CatalogListResponse>(CatalogListResponse.class) {

            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                params.put("bookId", bookId);
                params.put("page", page);
                LogUtils.kLog().e("page="+page);
                return HttpUtil.post("http://api.new.inputapp.example/book/get_book_menu", params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Closes the pull header 500 ms after the task has finished.
                endRefreshing();
            }

            @Override
            protected void onSuccess(CatalogListResponse response) {
                // Example: page 1 with entries shows the Normal footer, sets hasMore, moves mPage
                // to 2 and binds as a refresh. A later page with null or zero entries sets hasMore
                // false and shows TheEnd, leaving mPage unchanged.
                if (response.data != null && response.data.length != 0) {
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    hasMore = true;
                    mPage++;
                    bindData(response, page == 1);
                } else {
                    hasMore = false;
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                }
            }
        }.start();
    }

    /**
     * Delays refreshComplete by 500 ms; the inner null check covers the view being unbound within
     * that time.
     */
    public void endRefreshing() {
        if (ptrRefresh != null) {
            ptrRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ptrRefresh != null)
                        ptrRefresh.refreshComplete();
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
