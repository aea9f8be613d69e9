/*
 * A fragment that searches books on a public book API and shows the results in a paged list. The
 * host calls search, checkSearch or searchByIsbn. These set mSearchKey, mIsbn and showProgress,
 * then lead through onRefresh to a keyword search (loadData) or a single ISBN lookup
 * (loadBookByIsbn). Keyword responses are parsed with Gson and passed to handleResponse, which
 * updates mPage and hasMore; the scroll listener reads those two fields to fetch the next page.
 * Each parsed response is also posted raw to the app server. Item clicks arrive as EventBus
 * intents and look the book up on the app server by ISBN, then open its details or offer to add it
 * to the shelf.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.StringHttpRequestCallback;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import okhttp3.Response;
import okhttp3.Headers;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.activities.BookDetailActivity;
import me.syririx.activities.NewMainActivity;
import me.syririx.adapter.SearchBookAdapter;
import me.syririx.bean.DBSearch;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.BookResp;
import me.syririx.response.DBSearchResp;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Constants;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.simpledialog.SimpleDialog;

public class SearchBookFragment extends BaseFragment {
    @Bind(R.id.find_book_number)
    TextView findBookNumber;
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;
    @Bind(R.id.progress)
    SpinKitView progress;

    /**
     * Given to the adapter when initUI builds it; later calls to search change only this field,
     * not the value the adapter already holds.
     */
    private int mSearchType;
    /**
     * Read from the arguments; decides where reqAddBookToShlef sends the user after a book is
     * added.
     */
    private int mWhereFrom;
    private SearchBookAdapter mSearchAdapter;
    /**
     * One-based number of the next page to load; handleResponse increments it after every handled
     * page.
     */
    private int mPage = 1;
    private List<DBSearch.BooksEntity> mDataList;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

    /**
     * The two ints travel in the argument bundle so onCreate can read them back when the system
     * recreates the fragment.
     */
    public static SearchBookFragment newInstance(int searchType, int whereFrom) {
        SearchBookFragment fragment = new SearchBookFragment();
        Bundle args = new Bundle();
        args.putInt("me.syririx.search.type", searchType);
        args.putInt("me.syririx.argument.fromwhere", whereFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both fields keep their default of 0.
        if (getArguments() != null) {
            mSearchType = getArguments().getInt("me.syririx.search.type");
            mWhereFrom = getArguments().getInt("me.syririx.argument.fromwhere");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_list_support_empty, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is why the network callbacks check
        // progress and findBookNumber for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initUI(View view) {
        // Builds the adapter and list. This must happen before any search, because every response
        // callback writes to mSearchAdapter.
        super.initUI(view);
        // Stays hidden until a keyword search reports a total.
        findBookNumber.setVisibility(View.GONE);

        mDataList = new ArrayList<>();
        mSearchAdapter = new SearchBookAdapter(getActivity(), mDataList, mSearchType);
        // The wrapper lets the loading footer be shown below the search results.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mSearchAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Scrolling to the end triggers onLoadNextPage, which loads further pages.
        recyclerView.setOnScrollListener(mOnScrollListener);

    }

    /**
     * mIsbn, when not empty, makes onRefresh take the ISBN branch instead of the keyword search.
     */
    private String mSearchKey, mIsbn;
    /**
     * Asks the next request's onStart to show the spinner.
     */
    private boolean showProgress;

    public void search(String name, int searchType) {
        this.showProgress = true;
        this.mSearchKey = name;
        this.mSearchType = searchType;
        // Clearing the ISBN makes onRefresh run a keyword search from page 1.
        this.mIsbn = null;
        onRefresh();
    }

    /**
     * Skips empty names and a repeat of the current key. Unlike search, it leaves mIsbn and the
     * search type alone and calls loadData directly.
     */
    public void checkSearch(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (!TextUtils.isEmpty(mSearchKey) && !TextUtils.isEmpty(name) && name.equals(mSearchKey)) {
            return;
        }
        this.showProgress = true;
        this.mSearchKey = name;
        this.mPage = 1;
        loadData(mPage);
    }

    public void searchByIsbn(String isbn) {
        this.showProgress = true;
        // mSearchKey is kept, so a later search call that clears mIsbn returns to keyword mode.
        this.mIsbn = isbn;
        onRefresh();
    }

    public void onRefresh() {
        // An empty ISBN means keyword mode, which always restarts at page 1.
        if (TextUtils.isEmpty(mIsbn)) {
            mPage = 1;
            loadData(mPage);
        } else {
            loadBookByIsbn();
        }
    }

    private void loadBookByIsbn() {
        // The ISBN is URL-encoded into the path; the response is one book, not a result list.
        final String url = String.format("http://api.douban.com/v2/book/isbn/%s", Uri.encode(mIsbn));
        HttpRequest.get(url, new StringHttpRequestCallback() {
            @Override
            public void onResponse(Response request, String response, Headers call) {
                super.onResponse(request, response, call);
                try {
                    Gson gson = new Gson();
                    // The book is parsed straight into the list item type, so it can be appended
                    // like a search result.
                    DBSearch.BooksEntity book = gson.fromJson(response, DBSearch.BooksEntity.class);
                    if (findBookNumber != null) {
                        findBookNumber.setVisibility(View.GONE);
                    }
                    // Replaces the whole list with the single book and hides the result count.
                    mSearchAdapter.clear();
                    mSearchAdapter.notifyDataSetChanged();
                    mSearchAdapter.append(book);
                    mSearchAdapter.notifyDataSetChanged();
                    asyncSubmitToServer(response);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Utils.showToast(R.string.sys_err);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The flag is left set here, so onFailure and onFinish can hide the spinner again.
                if (showProgress) {
                    progress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String response) {
                super.onFailure(code, response);
                // Hides the spinner and clears the flag, so onFinish has nothing left to do.
                if (showProgress && progress != null) {
                    progress.setVisibility(View.GONE);
                    showProgress = false;
                }
                Utils.showToast(R.string.sys_err);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (showProgress && progress != null) {
                    progress.setVisibility(View.GONE);
                    showProgress = false;
                }
            }
        });
    }

    private void loadData(final int cPage) {
        // With PAGE_REQUEST_COUNT 8 and mPage 3, start is (3-1)*8 = 16, which asks for results 16
        // to 23.
        final String url = String.format("http://api.douban.com/v2/book/search?q=%s&count=%d&start=%d", Uri.encode(mSearchKey), PAGE_REQUEST_COUNT, (mPage - 1) * PAGE_REQUEST_COUNT);
        HttpRequest.get(url, new StringHttpRequestCallback() {
            @Override
            public void onResponse(Response request, String response, Headers call) {
                super.onResponse(request, response, call);
                try {
                    Gson gson = new Gson();
                    DBSearch dbSearch = gson.fromJson(response, DBSearch.class);
                    // getString needs an attached fragment, so the count text is set only then.
                    if (SearchBookFragment.this.isAdded()) {
                        // A total of -1 is shown as "0" books found.
                        if (dbSearch.total == -1) {
                            dbSearch.total = 0;
                        }
                        findBookNumber.setText(String.format(getString(R.string.found_book), dbSearch.total));
                    }
                    if (findBookNumber != null) {
                        findBookNumber.setVisibility(View.VISIBLE);
                    }
                    // Only page 1 clears earlier results; later pages are appended.
                    handleResponse(dbSearch.books, cPage == 1);
                    asyncSubmitToServer(response);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Utils.showToast(R.string.sys_err);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The flag is cleared at once; onFinish and onFailure then hide the spinner
                // whenever the view is still bound.
                if (showProgress) {
                    progress.setVisibility(View.VISIBLE);
                    showProgress = false;
                }
            }

            @Override
            public void onFailure(int code, String response) {
                super.onFailure(code, response);
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                Utils.showToast(R.string.sys_err);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The footer is updated only while the view is bound, after the data from this
                // response has been handled.
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                    refreshComplete();
                }
            }
        });
    }

    /**
     * Sends the raw response JSON as form field "book_data". Both outcomes are ignored, and the
     * user never sees them.
     */
    private void asyncSubmitToServer(String response) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("book_data", response);
        HttpRequest.post("http://api.booknotes.example/book/add_json_book", params, new HttpCallback<DBSearchResp>() {
            @Override
            public void onRespSuccess(DBSearchResp resp) {

            }

            @Override
            public void onRespFailure(DBSearchResp resp) {

            }
        });
    }

    /**
     * hasMore becomes false when Utils.isNullForList reports the page list as null or empty. mPage
     * still increments, so an empty page 1 leaves mPage at 2.
     */
    private void handleResponse(List<DBSearch.BooksEntity> list, boolean isClear) {
        hasMore = !Utils.isNullForList(
                list);
        if (isClear) {
            mSearchAdapter.clear();
            mSearchAdapter.notifyDataSetChanged();
        }
        mSearchAdapter.append(
                list);
        mPage++;
    }

    private boolean hasMore = true;

    /**
     * mPage above 1 means at least one page was handled. The footer then shows Normal if more may
     * follow and TheEnd otherwise.
     */
    public void refreshComplete() {
        if (mPage > 1) {
            RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(),
                    hasMore ? LoadingFooter.State.Normal : LoadingFooter.State.TheEnd);
        }
    }

    @Override
    public void onEventMainThread(Intent event) {
        super.onEventMainThread(event);
        // Both actions carry the ISBN under the same extra key and first fetch the book from the
        // app server.
        if ("me.syririx.searchbook.itemclick"
                .equals(event.getAction())) { // 跳转到查看书籍信息页面
            String isbn = event.getStringExtra("me.syririx.search.isbn");// 点进去查看书籍信息
            reqBookByIsbn(isbn);

        } else if ("me.syririx.searchbook.itemclick.addtoshelf"
                .equals(event.getAction())) {
            String isbn = event.getStringExtra("me.syririx.search.isbn");// 确认后添加到书架
            reqBookByIsbnAddShelf(isbn);
        }
    }

    private void showAddToShelfDlg(final String book_id) {
        SimpleDialog dialog = new SimpleDialog(getActivity());
        // Without an attached fragment getString cannot be called, so the dialog appears with no
        // content text.
        if (isAdded()) {
            dialog.setContentText(getString(R.string.positive_to_add));
        }
        dialog.setAnimationEnable(true);
        dialog.setOnNegativeListener("取消", new SimpleDialog.OnNegativeListener() {
            @Override
            public void onClick(SimpleDialog dialog) {
                dialog.dismiss();
            }
        });
        // The dialog closes before the request, so a slow response does not keep it on screen.
        dialog.setOnPositiveListener("确定", new SimpleDialog.OnPositiveListener() {
            @Override
            public void onClick(SimpleDialog dialog) {
                dialog.dismiss();
                reqAddBookToShlef(book_id);
            }
        }).show();
    }

    /**
     * Posts the book id. On success the screen closes and one of two EventBus intents is posted,
     * depending on mWhereFrom. The catch covers getActivity returning null once the fragment is
     * detached.
     */
    private void reqAddBookToShlef(String book_id) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("book_id", book_id);
        HttpRequest.post("http://api.booknotes.example/excerpt/create_note", params, new HttpCallback<BaseResp>() {
            @Override
            public void onRespSuccess(BaseResp resp) {
                try {
                    if (mWhereFrom == Constants.TYPE_FROM_ADD_DIGEST_ADD_NOTEBOOK) {
                        EventBus.getDefault().post(new Intent("me.syririx.addnotebookfromadddigest"));
                        getActivity().finish();
                    } else {
                        EventBus.getDefault().post(new Intent("me.syririx.argument.gomyshelf"));
                        getActivity().finish();

                        Intent intent = new Intent(getActivity(), NewMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BaseResp resp) {

            }
        });
    }


    private void reqBookByIsbn(String isbn) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("isbn", isbn);
        // HttpCallback receives the activity here, unlike the form posts above.
        HttpRequest.post("http://api.booknotes.example/book/get_book_by_isbn", params, new HttpCallback<BookResp>(getActivity()) {
            @Override
            public void onRespSuccess(BookResp resp) {
                try {
                    Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                    intent.putExtra("me.syririx.argument.fromwhere", mSearchType);
                    // resp.data is passed as an intent extra, so its type must be Serializable or
                    // Parcelable.
                    intent.putExtra("me.syririx.argument.book", resp.data);
                    intent.putExtra("me.syririx.argument.userid", PersistenceUtils.getUserId());
                    // This uses the same key as the extra put above, so the detail screen receives
                    // Constants.TYPE_FRAGMENT_NEWEST_BOOK, not mSearchType.
                    intent.putExtra("me.syririx.argument.fromwhere", Constants.TYPE_FRAGMENT_NEWEST_BOOK);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BookResp resp) {

            }


        });
    }

    private void reqBookByIsbnAddShelf(String isbn) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("isbn", isbn);
        HttpRequest.post("http://api.booknotes.example/book/get_book_by_isbn", params, new HttpCallback<BookResp>(getActivity()) {
            @Override
            public void onRespSuccess(BookResp resp) {
                try {
                    // The server's numeric book id becomes the string that the add request posts
                    // as "book_id".
                    showAddToShelfDlg(String.valueOf(resp.data.id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(BookResp resp) {

            }
        });
    }

    /**
     * Retry handler for the network-error footer: it shows the loading footer and requests the
     * same page again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15,
                    LoadingFooter.State.Loading, null);
            loadData(mPage);
        }
    };

    /**
     * Page size for the search request and the footer calls; the start offset is computed from it.
     */
    private static final int PAGE_REQUEST_COUNT = 8;
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                final LoadingFooter.State state = RecyclerViewStateUtils
                        .getFooterViewState(recyclerView.getRecyclerView());
                // While a page is loading, further scroll events are ignored so the same page is
                // not requested twice.
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }

                // hasMore stays true until a page comes back empty. Until the first response it is
                // true, so the first scroll to the end can load.
                if (hasMore) {
                    // Without a network the footer shows an error, and tapping it runs
                    // mFooterClick to retry.
                    if (!NetworkUtils.isNetAvailable(getActivity())) {
                        RecyclerViewStateUtils.setFooterViewState(getActivity(),
                                recyclerView.getRecyclerView(),
                                PAGE_REQUEST_COUNT, LoadingFooter.State.NetWorkError, mFooterClick);
                        return;
                    }

                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(getActivity(),
                            recyclerView.getRecyclerView(),
                            PAGE_REQUEST_COUNT, LoadingFooter.State.Loading, null);
                    loadData(mPage);
                } else {
                    // the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(),
                            recyclerView.getRecyclerView(),
                            PAGE_REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                // Errors here are printed only; the list and footer keep their current state.
                e.printStackTrace();
            }
        }
    };


}
