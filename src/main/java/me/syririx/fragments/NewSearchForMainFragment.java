/*
 * Shows book search results in a pull-to-refresh list, running either a paged keyword search or a
 * single ISBN lookup depending on the type given to newInstance. A refresh resets the paging state
 * and calls loadData, which checks the network, sets the list footer to Loading and starts a
 * server request. Its success handler updates hasMore, pageFrom and mPage, then passes the result
 * to bindData with a flag saying whether the rows are replaced. Scrolling to the end, or tapping a
 * network-error footer, calls loadData again with the cursor the server last returned. A posted
 * event for a chosen row opens the book detail screen.
 */
package me.syririx.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.activities.BookDetailActivity;
import me.syririx.adapter.NewSearchForMainAdapter;
import me.syririx.event.EventObject;
import me.syririx.model.Book;
import me.syririx.model.SearchBookListResponse;
import me.syririx.model.SearchBookNewResponse;
import me.syririx.model.SearchForMainListResponse;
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
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;

public class NewSearchForMainFragment extends BaseListFragment {
    //context
    private Context mContext;

    private static final String SEARCH_URL = "http://api.test.booknotes.example/book/getBasicInfoByIsbn";//输入isbn的搜索
    private static final String SEARCH_URL_NEW = "http://api.test.booknotes.example/bookstat/getByKeyword";//新的搜索
    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout ptrRefresh;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.find_book_number)
    TextView findBookNumber;
    @Bind(R.id.ll_title)
    LinearLayout ll_title;

    /**
     * Holds the visible rows; the recycler view gets the header/footer wrapper around it, so item
     * counts taken from this adapter exclude the footer.
     */
    NewSearchForMainAdapter searchAdapter;

    public String searchKey;
    /**
     * Stays -1 when no arguments were set, and getSearchUrl returns null for it.
     */
    private int mSearchType = -1;

    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Fires when the list is scrolled to its end; the early return while the footer shows Loading
     * keeps repeated scroll events from starting overlapping requests for the same cursor.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(NewSearchForMainFragment.this.recyclerView);
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }
                // hasMore is cleared by an empty keyword page or by any ISBN result, so after that
                // the footer shows TheEnd instead of requesting again.
                if (hasMore) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
                    loadData(pageFrom);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Counts keyword pages received since the last refresh; only page 1 fills in the result-count
     * header.
     */
    private int mPage = 1;
    /**
     * Cursor taken from each keyword response's page field; an empty value means the first page
     * and also marks the result as a refresh.
     */
    private String pageFrom = "";
    private boolean hasMore = true;
    /**
     * Given only to the NetWorkError footer, so a tap retries loading with the same cursor after a
     * failed connectivity check.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
            loadData(pageFrom);
        }
    };

    /**
     * The query is stored under the isbn key for both search types, and onCreate reads both values
     * back from the arguments.
     */
    public static NewSearchForMainFragment newInstance(int searchType, String search) {
        NewSearchForMainFragment fragment = new NewSearchForMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("me.syririx.search.type", searchType);
        bundle.putString("me.syririx.search.isbn", search);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Type 0 selects the ISBN lookup URL and 1 the keyword URL; any other value leaves the result
     * null.
     */
    public String getSearchUrl() {
        String searchUrl = null;
        switch (mSearchType) {
            case 0:
                searchUrl = SEARCH_URL;
                break;
            case 1:
                searchUrl = SEARCH_URL_NEW;
                break;
        }
        return searchUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (getArguments() != null) {
            // With a non-null bundle lacking the type key, getInt returns 0, which getSearchUrl
            // maps to the ISBN URL.
            mSearchType = getArguments().getInt("me.syririx.search.type");
            searchKey = getArguments().getString("me.syririx.search.isbn");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_search_list, container, false);
        // Fills the @Bind fields through the generated binder; onDestroyView unbinds them, after
        // which they are null.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Uses the bound views, so it has to run after onCreateView has bound them; the adapter is
     * built on a new empty dataList, so rows start empty on every call.
     */
    @Override
    protected void initUI(View rootView) {
        super.initUI(rootView);
        setRefresh();
        dataList = new ArrayList<>();
        searchAdapter = new NewSearchForMainAdapter(this, dataList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(searchAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(mOnScrollListener);
    }

    private void setRefresh() {
        // With pull-to-refresh turned off, a refresh starts on release once the header is pulled
        // to its full height (ratio 1.0), and the header stays shown while refreshing.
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
                // A pull may start a refresh only when the list content is at its top, as the
                // library's default check decides.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    @Override
    protected void addDataToList(BaseResponse response, boolean isRefresh) {
        // Rows are cleared only when isRefresh is set, so later keyword pages are appended below
        // the earlier ones.
        if (mSearchType == Constants.SEARCH_BY_KEYWORD) {
            SearchForMainListResponse searchBookListNewResponse = (SearchForMainListResponse) response;
            if (isRefresh) {
                searchAdapter.clear();
            }
            searchAdapter.append(searchBookListNewResponse.data);

        } else if (mSearchType == Constants.SEARCH_BY_ISBN) {
            SearchBookNewResponse searchBookNewResponse = (SearchBookNewResponse) response;
            if (isRefresh) {
                searchAdapter.clear();
            }
            // An ISBN answer is one book, shown as one row.
            TopBook topBook = new TopBook();
            // Serialising the response data to JSON and parsing it back as Book copies the fields
            // whose names match; any others stay unset.
            topBook.setBook(Global.getGson().fromJson(Global.getGson().toJson(searchBookNewResponse.data), Book.class));
            searchAdapter.append(topBook);
        }
        // A single notifyDataSetChanged covers both the clear and the append.
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    protected BaseResponse parseData(String response) {
        return Global.getGson().fromJson(response, SearchBookListResponse.class);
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

    /**
     * Hides the count header until a first page arrives, and schedules a 2000 ms fallback that
     * closes the pull header if it is still refreshing, apart from the 500 ms close in
     * endRefreshing.
     */
    @Override
    public void refresh() {
        super.refresh();
        findBookNumber.setVisibility(View.GONE);
        ll_title.setVisibility(View.GONE);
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

    //第一次加载的时候 显示下拉刷新进度
    public void refreshShowPtr() {
        // The null check covers a view that was unbound during the 400 ms delay.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrRefresh != null) {
                    ptrRefresh.autoRefresh(true);
                }
            }
        }, 400);
    }


    /**
     * Resetting mPage to 1 and the cursor to empty makes the next keyword success show the count
     * header and replace the rows.
     */
    public void onRefresh() {
        mPage = 1;
        pageFrom = "";
        loadData(pageFrom);
    }

    private void loadData(final String page) {
        // No request is made without network; the footer offers mFooterClick as retry, and a pull
        // header left open by refresh closes only through its 2000 ms fallback.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.NetWorkError, mFooterClick);
        } else {
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Loading);//加载更多baseFooter加载时效果
            if (mSearchType == Constants.SEARCH_BY_KEYWORD) {
                new RequestServerTask<SearchForMainListResponse>(SearchForMainListResponse.class) {
                    @Override
                    protected String requestServer() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("keyword", searchKey);
                        // A null cursor is sent as empty, the same value onRefresh uses for the
                        // first page.
                        params.put("pageFrom", page == null ? "" : page);
                        params.put("pageSize", Constants.PAGE_REQUEST_COUNT);
                        params.put("pageDirection", "DESC");  //排序默认
                        params.put("debug", "1");
                        return HttpUtil.post(getSearchUrl(), params);
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        super.onPostExecute(response);
                        // Closes the pull header 500 ms after each response, whatever its content.
                        endRefreshing();

                    }

                    @Override
                    protected void onSuccess(SearchForMainListResponse result) {
                        try {
                            //更新pageFrom
                            pageFrom = result.page;
                            // An empty page ends paging; the not-found toast appears only when the
                            // request had an empty cursor, so running out of later pages is
                            // silent.
                            if (result.data == null || result.data.length == 0) {
                                if (TextUtils.isEmpty(page)) {
                                    Utils.showToast(getString(R.string.not_found_book));
                                }
                                hasMore = false;
                                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                                return;
                            }
                            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                            hasMore = true;
                            // Example: after a refresh mPage is 1, so the first page writes total
                            // into the header and mPage becomes 2; later pages leave the header
                            // alone.
                            if (mPage == 1) {
                                ll_title.setVisibility(View.VISIBLE);
                                findBookNumber.setVisibility(View.VISIBLE);
                                findBookNumber.setText(String.format(getString(R.string.found_book), result.total));
                            }
                            mPage++;
                            // An empty cursor marks this as a refresh, so bindData is told to
                            // replace the rows instead of appending.
                            bindData(result, TextUtils.isEmpty(page));
                        } catch (Exception ignored) {
                        }
                    }

                }.start();
            } else if (mSearchType == Constants.SEARCH_BY_ISBN) {
                // An ISBN lookup shows no count header, so both header views stay hidden.
                findBookNumber.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
                new RequestServerTask<SearchBookNewResponse>(SearchBookNewResponse.class) {
                    @Override
                    protected String requestServer() {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("isbn", searchKey);
                        return HttpUtil.post(getSearchUrl(), params);
                    }

                    @Override
                    protected void onPostExecute(String response) {
                        super.onPostExecute(response);
                        endRefreshing();
                    }

                    @Override
                    protected void onSuccess(SearchBookNewResponse result) {
                        // An id of 0 in the returned data is treated as no match: the list is
                        // cleared, paging ends and a toast is shown.
                        if (result.data.id == 0) {
                            searchAdapter.clear();
                            hasMore = false;
                            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                            Toast.makeText(getActivity(), "未找到相关书籍", Toast.LENGTH_SHORT).show();
                        } else {
                            // A found book also ends paging, since one ISBN yields at most one
                            // row, which replaces the current rows.
                            hasMore = false;
                            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                            bindData(result, true);
                        }
                    }
                }.start();
            }
        }
    }

    public void enableRefresh(boolean isEnable) {
        ptrRefresh.setEnabled(isEnable);
    }

    /**
     * The 500 ms delay and the repeated null check let this run safely after the view has been
     * unbound; once the header closes, an adapter with no rows leads to showEmptyView.
     */
    public void endRefreshing() {
        if (ptrRefresh != null) {
            ptrRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ptrRefresh != null) {
                        ptrRefresh.refreshComplete();
                        if (searchAdapter.getItemCount() == 0) {
                            showEmptyView();
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Only the search-main action is handled: it opens BookDetailActivity with the chosen TopBook
     * and then finishes the host activity, so Back does not return to these results.
     */
    public void onEventMainThread(EventObject eventObject) {
        if (eventObject.getEventAction().equals("me.syririx.search.main")) {
            TopBook topBook = eventObject.getTopBook();
            Intent intent = new Intent(getActivity(), BookDetailActivity.class);
            intent.putExtra("me.syririx.argument.bookid", topBook);
            // BookDetailActivity reads the book (bean.Book) under "book".
            me.syririx.bean.Book book = new me.syririx.bean.Book();
            // The model keeps the id as a string and the bean as a long; a non-numeric id makes
            // parseLong throw NumberFormatException here.
            book.id = Long.parseLong(topBook.getBook().id);
            book.title = topBook.getBook().title;
            intent.putExtra("me.syririx.argument.book", book);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }
}
