/*
 * Shows the chapter list of one book in a RecyclerView, with pull-to-refresh and page-by-page
 * loading on scroll. The book id travels through the fragment arguments into bookId. A refresh
 * resets mPage to 1, and each scroll to the end requests mPage, which onSuccess advances only
 * after a non-empty page arrives. Requests run in a RequestServerTask whose callbacks update the
 * footer state, the shared hasMore flag and the no-chapter view. The refresh header is closed by a
 * delayed call after each request and also by a two-second fallback.
 */
package me.syririx.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.adapter.BookCatalogAdapter;
import me.syririx.model.CatalogListResponse;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.recyclerview.RecyclerViewUtils;

public class BookCatalogFragment extends BaseLazyListFragment implements View.OnClickListener {
    /**
     * Read from the arguments in onCreate; it stays 0 when no arguments were set or the key is
     * absent.
     */
    private long bookId;
    private ArrayList dataList;
    private BookCatalogAdapter catalogAdapter;
    private View headerView;

    /**
     * Wraps catalogAdapter so that a header and a loading footer can sit around the catalog rows.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    /**
     * Next page to request: reset to 1 on refresh and incremented in onSuccess after each
     * non-empty page.
     */
    private int mPage;

    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout ptrRefresh;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.ll_no_chapter)
    LinearLayout ll_no_chapter;

    @Bind(R.id.btn_tell_need_chapter)
    Button btn_tell_need_chapter;

    @Bind(R.id.fl_content)
    FrameLayout content;

    /**
     * Stores the id in the arguments bundle so it survives fragment recreation; onCreate reads it
     * back under the same key.
     */
    public static BookCatalogFragment newInstance(long bookId) {
        BookCatalogFragment fragment = new BookCatalogFragment();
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
        View view = inflater.inflate(R.layout.fragment_catalog_list, container, false);
        // Fills the @Bind fields; onDestroyView unbinds them, after which they are null.
        ButterKnife.bind(this ,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        setRefresh();
        dataList = new ArrayList();
        catalogAdapter = new BookCatalogAdapter(this, dataList);
        // The RecyclerView gets the wrapping adapter rather than catalogAdapter, so header and
        // footer rows can be attached to it.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(catalogAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 给recyclerView设置头
        initHeader();
        // initHeader must run first so headerView exists; it inflates with recyclerView only for
        // layout params, without attaching.
        RecyclerViewUtils.setHeaderView(recyclerView, headerView);
        // Drives paging: reaching the end of the list calls onLoadNextPage.
        recyclerView.addOnScrollListener(mOnScrollListener);
        btn_tell_need_chapter.setOnClickListener(this);
    }

    private void initHeader(){
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_header_gray, recyclerView, false);
    }

    private void setRefresh(){
        ptrRefresh.setResistance(2.0F);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1.0F);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        // With pull-to-refresh off, the refresh starts on release past the threshold rather than
        // during the pull; the ratio of 1.0 sets that threshold to the full header height.
        ptrRefresh.setPullToRefresh(false);
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        ptrRefresh.disableWhenHorizontalMove(true);

        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the library's default check finds the content
                // cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void lazyLoad() {
        refresh();
    }

    @Override
    protected void addDataToList(BaseResponse response, boolean init) {
        // The cast holds because parseData always builds a CatalogListResponse.
        CatalogListResponse catalogData = (CatalogListResponse) response;
        // init true means a fresh first page, so old rows are cleared first; otherwise the new
        // rows are appended after them.
        if(init){
            catalogAdapter.clear();
        }
        catalogAdapter.append(catalogData.data);
        catalogAdapter.notifyDataSetChanged();
    }

    @Override
    protected void showEmptyView() {

    }

    @Override
    protected void hideEmptyView() {

    }

    @Override
    protected BaseResponse parseData(String responseString) {
        return Global.getGson().fromJson(responseString, CatalogListResponse.class);
    }

    @Override
    protected void setHasMore(boolean hasMore) {

    }

    @Override
    public void refresh(){
        super.refresh();
        // Fallback: two seconds after a refresh starts, the header is closed if it is still
        // showing. The null check covers a view that was unbound in between.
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

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try{
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                // A footer already in Loading means a request is in flight, so a repeated scroll
                // event returns here instead of sending a duplicate page request.
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }

                // hasMore is cleared by an empty page in onSuccess; after that, scrolling to the
                // end only shows the end footer.
                if (hasMore) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
                    loadData(mPage);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.TheEnd, null);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };

    public void onRefresh() {
        mPage = 1;
        loadData(mPage);
    }

    /**
     * Starts true so that the first scroll to the end may request a page.
     */
    private boolean hasMore = true;

    /**
     * Attached to the network-error footer. Tapping it retries the same mPage, which the failed
     * attempt did not advance.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
            loadData(mPage);
        }
    };


    protected void loadData(final int page) {
        // Without a network, no request is sent and the footer shows an error, with mFooterClick
        // as the retry action.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.NetWorkError, mFooterClick);
            return;
        }
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Loading);

        // page is final and captured, so the callbacks still know which page was requested even
        // after mPage changes.
        RequestServerTask requestServerTask = new RequestServerTask<CatalogListResponse>(CatalogListResponse.class) {

            @Override
            protected String requestServer() {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("bookId", bookId);
                paramsMap.put("page",page);
                LogUtils.kLog().e("page=" + page);
                return HttpUtil.post("http://api.catalog.example/book/get_book_menu", paramsMap);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try{
                    // Closes the refresh header once the request completes; the catch keeps a
                    // failure here from escaping the callback.
                    endRefreshing();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onSuccess(CatalogListResponse data) {
                // The response can arrive after the view was destroyed and its fields unbound; in
                // that case nothing is touched.
                if (recyclerView == null){
                    return;
                }
                // An empty or missing page marks the end of the list. If no rows were loaded at
                // all, the list is hidden and the no-chapter view is shown instead.
                if (data.data == null || data.data.length == 0){
                    hasMore = false;
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                    if(Utils.isNullForList(dataList)){
                        content.setVisibility(View.GONE);
                        ll_no_chapter.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                hasMore = true;
                // mPage advances before binding. For example, page 1 succeeds, mPage becomes 2,
                // and the next scroll requests page 2, while this call binds with init true
                // because page == 1.
                mPage++;
                bindData(data, page == 1);
            }
        };
        requestServerTask.start();
    }

    public void endRefreshing(){
        // The outer check skips posting when the view is already unbound; the inner one covers
        // unbinding during the 500 ms delay.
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
        // The button only shows a toast; no request is made.
        switch (v.getId()){
            case R.id.btn_tell_need_chapter:
                Utils.showToast("还没告诉呢");
                break;
        }
    }

    /**
     * Returns the bound list, which is null between onDestroyView and the next onCreateView.
     */
    public RecyclerView findRecyclerView(){
        return recyclerView;
    }
}
