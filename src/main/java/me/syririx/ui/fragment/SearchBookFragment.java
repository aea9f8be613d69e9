/*
 * Searches books by keyword or ISBN against the Douban book API, shows the results in a paged list
 * and forwards each result to this app's server. onSearch and onSearchIsbn reset the paging state
 * (page and keyword) and start a request. Keyword search pages by offset through onLoadMore, while
 * an ISBN lookup yields at most one book and turns load-more off. Every request is tagged with the
 * fragment, so a new keyword search can cancel all pending ones. Tapping a result fetches the full
 * book by its id and, depending on the origin argument, either opens BookActivity or posts the
 * book on the EventBus and closes the activity.
 */
package me.syririx.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.NetworkUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.contract.StringCallback;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.Book;
import me.syririx.model.DouBanBook;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.DouBanSearchResponse;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.BookActivity;
import me.syririx.ui.adapter.SearchBookAdapter;
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.decoration.DividerItemDecoration;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查找图书Fragment
 *
 */
public class SearchBookFragment extends BaseFragment
        implements OnStateViewCreatedListener, StringCallback, LoadMoreAdapter.OnItemClickListener,
        OnLoadMoreListener {

    /**
     * Number of books requested per page. It is also the threshold for keeping load-more on, and
     * it converts the page number into the API's start offset.
     */
    private static final int PAGE_SIZE = 8;

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    private TextView headerView;
    private SearchBookAdapter adapter;

    /**
     * keyword is the active search term, and is null after an ISBN search. page is 1-based and
     * advances after each successful response. origin decides what tapping a result does.
     */
    private String keyword;
    private int page;
    private int origin;

    public static SearchBookFragment newInstance() {
        return newInstanceWithOrigin(1000);
    }

    /**
     * Stores origin under arg.origin. initArguments reads it back with the same default of 1000
     * when the argument is absent.
     */
    public static SearchBookFragment newInstanceWithOrigin(int origin) {
        SearchBookFragment fragment = new SearchBookFragment();
        Bundle args = new Bundle();
        args.putInt("arg.origin", origin);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initViews();
    }

    @Override
    public void onSearch(@NonNull String keyword) {
        // Repeating the current non-empty keyword only scrolls to the top. An empty keyword never
        // matches, so it always restarts the search.
        if (!TextUtils.isEmpty(keyword) && keyword.equals(this.keyword)) {
            mRecyclerView.smoothScrollToPosition(0);
        } else {
            // Cancels every request tagged with this fragment, including pending load-more pages
            // and book submissions, so responses for the old keyword cannot append to the cleared
            // list.
            OkGo.getInstance().cancelTag(this);
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.clear();
            }
            // Load-more stays off until a response reports a full page of results.
            mRecyclerView.setNoLoadMoreHideView(true);
            mRecyclerView.setHasLoadMore(false);
            page = 1;
            this.keyword = keyword;
            if (NetworkUtils.isConnected()) {
                searchBooks(keyword);
            } else {
                // Without a connection no request is sent, and the layout goes to state 4, whose
                // reload button is wired in onViewCreated(View, int).
                mMultiStateLayout.setState(4);
            }
        }
    }

    @Override
    public void onSearchIsbn(@NonNull String isbn) {
        // Relies on initViews having already created the adapter.
        adapter.clear();
        mRecyclerView.setNoLoadMoreHideView(true);
        mRecyclerView.setHasLoadMore(false);
        page = 1;
        // Clearing keyword means a later onSearch with the previous keyword counts as a new search
        // instead of just scrolling.
        keyword = null;
        searchByIsbn(isbn);
    }

    @Override
    public void onLoadMore() {
        searchBooks(keyword);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // Uses the tapped result's Douban id to fetch the server's book record through
        // loadBookDetail.
        loadBookDetail(adapter.getBook(position).id);
    }

    private void initArguments() {
        Bundle args = getArguments();
        // getArguments must be non-null here. That holds when the fragment is created through
        // newInstance or newInstanceWithOrigin.
        origin = args.getInt("arg.origin", 1000);
    }

    private void initViews() {
        adapter = new SearchBookAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        DividerItemDecoration decoration = new DividerItemDecoration.Builder(getActivity())
                .drawMode(3)
                .colorRes(R.color.gray_bg)
                .thickness(0.5F)
                .orientation(1)
                .build();

        mRecyclerView.addItemDecoration(decoration);

        headerView = (TextView) LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_header_search_result, mRecyclerView, false);

        mRecyclerView.addHeaderView(headerView);

        mMultiStateLayout.setOnStateViewCreatedListener(this);
        // Starts in state 1, the same state a finished search uses when it leaves the list empty.
        mMultiStateLayout.setState(1);
    }

    @Override
    public void onViewCreated(View view, int state) {
        // Only states 3 and 4 get a reload button. It retries the current keyword at the current
        // page, so after a failed first page it reloads page 1.
        switch (state) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            searchBooks(keyword);
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void loadBookDetail(String doubanId) {
        final HttpParams params = new HttpParams();
        // The id sent as unique_id is the Douban id taken from the search results.
        params.put("unique_id", doubanId);
        OkGo.post(Urls.GET_BOOK_DETAIL_BY_DOUBAN_ID)
                .tag(this)
                .params(params)
                .execute(new DialogJsonCallback(getActivity()) {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(Object o) {
                        handleBookDetail((HttpResponse<Book>) o);
                    }

                    public void handleBookDetail(HttpResponse<Book> response) {
                        // origin 1000 opens BookActivity with the returned book. origin 1001 posts
                        // the book in an action_choose_readingnow_book event and finishes the host
                        // activity. Any other origin does nothing with the result.
                        if (1000 == origin) {
                            BookActivity.start(getActivity(), response.data);
                        } else if (1001 == origin) {
                            Bundle extras = new Bundle();
                            extras.putSerializable("arg.model", response.data);
                            ActionEvent messageEvent = new ActionEvent("action_choose_readingnow_book", extras);
                            EventBus.getDefault().post(messageEvent);
                            getActivity().finish();
                        }
                    }
                });
    }

    private void searchBooks(String keyword) {
        // start is the zero-based offset of the page: with PAGE_SIZE 8, page 1 gives start=0 and
        // page 3 gives start=16. The keyword is URL-encoded so spaces and non-ASCII text survive
        // in the query.
        OkGo.get("https://api.douban.com/v2/book/search"
                + "?q=" + Uri.encode(keyword)
                + "&count=" + PAGE_SIZE
                + "&start=" + (page - 1) * PAGE_SIZE)
                .tag(this)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // State 2 is shown only for the first page, so load-more requests keep the
                        // current list visible.
                        if (page == 1) {
                            mMultiStateLayout.setState(2);
                        }
                    }

                    @Override
                    public void onSuccess(String o, Call call, Response response) {
                        handleSearchResponse(o, call, response);
                    }

                    @Override
                    public void onAfter(String o, Exception e) {
                        finishSearch(o, e);
                    }

                    public void handleSearchResponse(String o, Call call, Response response) {
                        try {
                            long start = System.currentTimeMillis();
                            DouBanSearchResponse dBResponse = new Gson().fromJson(o, DouBanSearchResponse.class);

                            // When Gson yields null, load-more is turned off and the list is left
                            // unchanged.
                            if (dBResponse == null) {
                                mRecyclerView.setHasLoadMore(false);
                            } else {
                                // A response without a books field skips the header update and
                                // does not advance page, so the next load-more asks for the same
                                // offset again.
                                if (dBResponse.books != null) {
                                    headerView.setText(String.format(getString(R.string.search_result_book), dBResponse.total));
                                    mMultiStateLayout.setState(0);
                                    if (!ListUtils.isListEmpty(dBResponse.books)) {
                                        adapter.addAll(dBResponse.books);
                                    }
                                    page++;
                                    // The raw response text, not the parsed objects, is forwarded
                                    // to the app server.
                                    submitBookData(o);
                                }
                                // The load-more footer is hidden while the list is empty.
                                mRecyclerView.setNoLoadMoreHideView(adapter.getItemCount() == 0);
                                // More pages are assumed only when this page was full: 8 books
                                // keep load-more on, while 5 books or none turn it off.
                                mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(dBResponse.books)
                                        && dBResponse.books.size() >= PAGE_SIZE);

                                long end = System.currentTimeMillis();
                                Log.d("aaaaaa", String.valueOf(end - start));
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or updating views lands here.
                            // parseFailed lets finishSearch choose state 3 for an empty list even
                            // though onAfter receives no exception for a parse failure.
                            parseFailed = true;
                            ToastUtils.showShortToast(R.string.server_down);
                            mMultiStateLayout.setState(3);
                        }
                    }

                    // The flag belongs to one request, since each call to searchBooks creates a
                    // new callback object.
                    private boolean parseFailed;

                    // onAfter runs after the request ends either way, so loadMoreComplete is
                    // called on success and on failure. An empty list then ends in state 1, or in
                    // state 3 after an error.
                    public void finishSearch(String o, Exception e) {
                        super.onAfter(o, e);
                        mRecyclerView.loadMoreComplete();
                        if (adapter.getItemCount() == 0) {
                            mMultiStateLayout.setState(e != null || parseFailed ? 3 : 1);
                        }
                    }
                });
    }

    private void searchByIsbn(final String isbn) {
        OkGo.get("https://api.douban.com/v2/book/isbn/" + isbn)
                .tag(this)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (page == 1) {
                            mMultiStateLayout.setState(2);
                        }
                    }

                    @Override
                    public void onSuccess(String o, Call call, Response response) {
                        handleIsbnResponse(o, call, response);
                    }

                    @Override
                    public void onAfter(String o, Exception e) {
                        finishSearch(o, e);
                    }

                    public void handleIsbnResponse(String o, Call call, Response response) {
                        try {
                            // The ISBN endpoint is parsed as a single book object rather than as a
                            // list.
                            DouBanBook dbBook = new Gson().fromJson(o, DouBanBook.class);

                            if (dbBook == null) {
                                mRecyclerView.setHasLoadMore(false);
                            } else {
                                // The header count is always 1 for an ISBN hit.
                                headerView.setText(String.format(getString(R.string.search_result_book), "1"));
                                mMultiStateLayout.setState(0);
                                adapter.addBook(dbBook);
                                page++;
                                // Wraps the single book as {"books":[book]} so the server receives
                                // the same books array layout that a keyword search response has.
                                JSONObject jsonObject = new JSONObject();
                                JSONArray jsonArray = new JSONArray();
                                jsonArray.put(new JSONObject(o));
                                jsonObject.put("books", jsonArray);
                                submitBookData(jsonObject.toString());
                                mRecyclerView.setNoLoadMoreHideView(adapter.getItemCount() == 0);
                                // Load-more is turned off because an ISBN lookup has no further
                                // pages.
                                mRecyclerView.setHasLoadMore(false);
                            }
                        } catch (Exception e) {
                            ToastUtils.showShortToast(R.string.server_down);
                            mMultiStateLayout.setState(3);
                        }
                    }

                    // Unlike the keyword path, an empty list ends in state 1 here whether or not
                    // the request or parsing failed.
                    public void finishSearch(String o, Exception e) {
                        super.onAfter(o, e);
                        mRecyclerView.loadMoreComplete();
                        if (adapter.getItemCount() == 0) {
                            mMultiStateLayout.setState(1);
                        }
                    }
                });
    }

    private void submitBookData(String data) {
        // Posts the book JSON as book_data. The fragment tag puts this request among those that
        // onSearch cancels.
        OkGo.post(Urls.ASYNC_SUBMIT_JSON_TO_SERVER)
                .tag(this)
                .params("book_data", data)
                .execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSubmitResponse((HttpResponse) o);
                    }

                    public void handleSubmitResponse(HttpResponse response) {
                    }
                });
    }
}
