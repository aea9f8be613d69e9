/*
 * Shows book search results in a pull-to-refresh list, fetched either by keyword page by page or
 * by ISBN as a single record. newInstance stores the search type, key and origin as arguments, and
 * onCreate reads them back. initUI configures the refresh header, the adapter chain and an
 * endless-scroll listener. refresh resets the page cursor and calls loadData, which picks the
 * request by search type. The keyword path keeps the server's page cursor in pageFrom for the next
 * scroll load, and hasMore decides whether scrolling loads again. onEventMainThread turns a
 * star-book event into a confirmation dialog and a notebook-create request, then navigates
 * according to mFromWhere.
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
import me.syririx.activities.NewDigestBookSearchActivity;
import me.syririx.activities.NewMainActivity;
import me.syririx.adapter.NewSearchAdapter;
import me.syririx.event.EventObject;
import me.syririx.model.SearchBook;
import me.syririx.model.SearchBookListNewResponse;
import me.syririx.model.SearchBookListResponse;
import me.syririx.model.SearchBookNewResponse;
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
import me.syririx.widget.simpledialog.SimpleDialog;

import de.greenrobot.event.EventBus;

public class NewSearchFragment extends BaseListFragment {

    @Bind(R.id.find_book_number)
    TextView findBookNumber;
    @Bind(R.id.ll_title)
    LinearLayout ll_title;

    /**
     * 当搜索的时候传递搜索关键字
     */

    public String searchKey;
    /**
     * Created in initUI around dataList and wrapped in turn by the header/footer adapter, so it is
     * null until initUI runs.
     */
    private NewSearchAdapter searchAdapter;

    // 这个标志数据是通过什么方式获取到的

    private int mSearchType = -1;

    /**
     * The same argument key holds either the keyword or the ISBN, depending on type. Arguments are
     * kept by the framework, so onCreate can read them back after the fragment is recreated.
     */
    public static NewSearchFragment newInstance(int type, String wd, int fromWhere) {
        NewSearchFragment frag = new NewSearchFragment();
        Bundle args = new Bundle();
        args.putInt("me.syririx.search.type", type);
        args.putString("me.syririx.search.isbn", wd);
        args.putInt("me.syririx.argument.fromwhere", fromWhere);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Chooses the endpoint by comparing mSearchType with the literals 0 and 1. Any other value,
     * including the default -1 when no arguments were given, returns null.
     */
    public String getSearchUrl() {

        String url = null;
        switch (mSearchType) {
            case 0://SEARCH_TYPE_ISBNNUM:
                url = "http://api.books.example/book/getBasicInfoByIsbn";
                break;
            case 1://SEARCH_BY_NAME:
                url = "http://api.books.example/book/listBasicInfoByKeyword";
                break;
            default:
                break;

        }
        return url;
    }

    /**
     * Origin code. After a successful add, 0 and Constants.TYPE_FROM_ADD_DIGEST_ADD_NOTEBOOK each
     * pick a different follow-up, and other values do nothing further.
     */
    private int mFromWhere;

    /**
     * The host activity, captured in onCreate. After a notebook is created it is cast to
     * NewDigestBookSearchActivity in order to finish it.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Without arguments the fields keep their defaults: type -1, key null and origin 0.
        // Bundle.getInt also yields 0 for a missing key.
        if (getArguments() != null) {
            mSearchType = getArguments().getInt("me.syririx.search.type");
            searchKey = getArguments().getString("me.syririx.search.isbn");
            mFromWhere = getArguments().getInt("me.syririx.argument.fromwhere");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_search_list, container, false);
        // Fills the four @Bind fields that setRefresh, initUI and loadData dereference.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why the delayed runnables check ptrRefresh for
        // null before using it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initUI(View view) {
        // setRefresh touches ptrRefresh, so it needs the views already bound.
        super.initUI(view);
        setRefresh();
        dataList = new ArrayList<>();
        // dataList is a fresh list handed to the adapter. addDataToList later changes the contents
        // through the adapter's clear and append.
        searchAdapter = new NewSearchAdapter(this, dataList);
        // The recycler shows this wrapper rather than searchAdapter directly.
        // RecyclerViewStateUtils puts its loading footer on that wrapped list.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(searchAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Scrolling near the end calls mOnScrollListener.onLoadNextPage, which drives keyword
        // paging.
        recyclerView.addOnScrollListener(mOnScrollListener);
    }


    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout ptrRefresh;

    private void setRefresh() {
        // Sets the pull resistance to 2 and triggers at 1.0 times the header height. Close timings
        // are 300 ms and 1000 ms, and the loading header shows for at least 500 ms.
        // setPullToRefresh(false) makes the refresh start on release rather than mid-pull.
        ptrRefresh.setResistance(2f);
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
                // Allows a pull only when the content can't scroll further up, as judged by the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    @Override
    protected void addDataToList(BaseResponse response, boolean clearList) {
        // Casts the response to the class that matches the search type. clearList empties the
        // adapter before appending. For any other type nothing is appended, but the adapter is
        // still notified.
        if (mSearchType == Constants.SEARCH_BY_KEYWORD) {
            SearchBookListNewResponse res = (SearchBookListNewResponse) response;
            if (clearList) {
                searchAdapter.clear();
            }
            searchAdapter.append(res.data);
        } else if (mSearchType == Constants.SEARCH_BY_ISBN) {
            SearchBookNewResponse res = (SearchBookNewResponse) response;
            if (clearList) {
                searchAdapter.clear();
            }
            searchAdapter.append(res.data);
        }
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    protected BaseResponse parseData(String result) {
        // Parses the raw JSON with the shared Gson instance into SearchBookListResponse.
        return Global.getGson().fromJson(result, SearchBookListResponse.class);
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
    public void refresh() {
        // Hides the result-count header until a first keyword page arrives. The 2000 ms timer
        // closes the pull header if it is still refreshing, which covers paths such as no network
        // where endRefreshing is never called.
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

    public void refreshShowPtr() {

        // Waits 400 ms, then asks the pull layout to refresh itself with the header shown. That
        // goes through the PtrHandler set in setRefresh and so calls refresh.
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
     * Counts keyword pages received. At 1, the next non-empty page is treated as the first and
     * shows the total. Example: onRefresh sets 1, the first page shows "found N" and bumps mPage
     * to 2, and later pages leave the header alone.
     */
    private int mPage;

    public void onRefresh() {
        // The empty cursor both asks the server for the first page and makes the keyword success
        // replace the list instead of appending.
        mPage = 1;
        pageFrom = "";
        loadData(pageFrom);
    }

    /**
     * Server-supplied paging cursor taken from response.page. Empty means start from the
     * beginning.
     */
    private String pageFrom;

    private void loadData(final String pageFrom1) {

        // Offline, no request is sent. The footer shows a network error whose click handler,
        // mFooterClick, retries with the current cursor.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.NetWorkError, mFooterClick);
        } else {
            // The Loading footer state is what onLoadNextPage checks to skip overlapping scroll
            // loads.
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Loading);

            if (mSearchType == Constants.SEARCH_BY_KEYWORD) {
                new RequestServerTask<SearchBookListNewResponse>(SearchBookListNewResponse.class) {
                    @Override
                    protected String requestServer() {
                        Map<String, Object> body = new HashMap<>();
                        body.put("keyword", searchKey);
                        // A null cursor is sent as an empty string.
                        body.put("pageFrom", pageFrom1 == null ? "" : pageFrom1);
                        body.put("pageSize", Constants.PAGE_REQUEST_COUNT);
                        body.put("debug", "1");
                        LogUtils.kLog().e("" + pageFrom1);
                        return HttpUtil.post(getSearchUrl(), body);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // Closes the pull header 500 ms later through endRefreshing.
                        endRefreshing();
                    }

                    @Override
                    protected void onSuccess(SearchBookListNewResponse response) {
                        try {
                            // The cursor is stored before the data check, so the next scroll load
                            // continues from whatever page the server returned.
                            pageFrom = response.page;
                            if (response.data != null && response.data.length != 0) {
                                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                                hasMore = true;
                                if (mPage == 1) {
                                    ll_title.setVisibility(View.VISIBLE);
                                    findBookNumber.setVisibility(View.VISIBLE);
                                    // Fills the found_book format string with the server's total.
                                    findBookNumber.setText(String.format(getString(R.string.found_book), response.total));
                                }
                                mPage++;
                                // The list is replaced instead of appended when the requested
                                // cursor is empty.
                                bindData(response, TextUtils.isEmpty(pageFrom1));
                            } else {
                                // The toast shows only for an empty first page. hasMore false
                                // stops further scroll loads.
                                if (TextUtils.isEmpty(pageFrom1)) {
                                    Utils.showToast(getString(R.string.not_found_book));
                                }
                                hasMore = false;
                                RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                            }
                        } catch (Exception e) {

                        }
                    }
                }.start();
            } else if (mSearchType == Constants.SEARCH_BY_ISBN) {
                // An ISBN lookup returns a single record, so the count header stays hidden.
                findBookNumber.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
                //如果是Isbn请求
                new RequestServerTask<SearchBookNewResponse>(SearchBookNewResponse.class) {

                    @Override
                    protected String requestServer() {
                        Map<String, Object> body = new HashMap<>();
                        // Only the ISBN is sent, with no paging fields, so this path never uses
                        // pageFrom.
                        body.put("isbn", searchKey);
                        return HttpUtil.post(getSearchUrl(), body);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        endRefreshing();
                    }

                    @Override
                    protected void onSuccess(SearchBookNewResponse response) {

                        // A data id of 0 marks "no book": the list is cleared and a toast shown.
                        // Both branches set hasMore to false with the TheEnd footer, so scrolling
                        // never asks for more ISBN results.
                        if (response.data.id == 0) {// 失败了
                            searchAdapter.clear();
                            hasMore = false;
                            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                            Toast.makeText(getActivity(), "未找到相关书籍", Toast.LENGTH_SHORT).show();
                        } else {
                            hasMore = false;
                            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                            // Replaces the list with the single record.
                            bindData(response, true);
                        }
                    }
                }.start();
            }
        }
    }

    public void enableRefresh(boolean enable) {
        // Switching the pull layout's enabled state turns pulling on or off.
        ptrRefresh.setEnabled(enable);
    }

    public void endRefreshing() {
        if (ptrRefresh != null) {
            // After 500 ms the header is completed. If the adapter then holds no items,
            // showEmptyView is called, which does nothing in this class.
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
     * 上拉加载更多数据
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                // A Loading footer means a request is still running, so this returns early instead
                // of sending a duplicate request.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }

                // hasMore starts true and is updated by each response. Example: a keyword page
                // with data keeps it true and loads from the saved pageFrom, while an empty page
                // or any ISBN result sets it false and only the TheEnd footer is shown.
                if (hasMore) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
                    loadData(pageFrom);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    /**
     * Shared between the scroll listener and both request paths. Its true start value lets the
     * first scroll load go through.
     */
    private boolean hasMore = true;

    /**
     * Retry handler for the network-error footer. It reloads with the current pageFrom, so it asks
     * again for the page that failed: the first page right after onRefresh, or the next page after
     * a scroll.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
            loadData(pageFrom);
        }
    };


    /**
     * EventBus calls this by its method name on the main thread for each posted EventObject. Only
     * the star-book action is handled.
     */
    public void onEventMainThread(final EventObject eventObject) {
        if (eventObject.getEventAction().equals("me.syririx.event_star_book")) {

            final SearchBook searchBook = eventObject.getSearchBook();

            // In debug builds, shows the starred book's id as a toast.
            if (Global.DEBUG) {
                Utils.showToast("bookId:" + searchBook.id);
            }

            SimpleDialog dialog = new SimpleDialog(getActivity());
            dialog.setContentText(getString(R.string.positive_to_add));
            dialog.setAnimationEnable(true);
            dialog.setOnPositiveListener("确定", new SimpleDialog.OnPositiveListener() {
                @Override
                public void onClick(SimpleDialog dialog) {
                    dialog.dismiss();
                    // This constructor takes the context and a wait message, and the task posts
                    // the book id to create a notebook.
                    new RequestServerTask<BaseResponse>(BaseResponse.class, mContext, getString(R.string.commit_pls_wait)) {

                        @Override
                        protected String requestServer() {
                            Map<String, Object> body = new HashMap<>();
                            body.put("bookId", searchBook.id);
                            return HttpUtil.post("http://api.books.example/notebook/create", body);
                        }

                        @Override
                        protected void onSuccess(BaseResponse response) {
                            // Nothing follows an unsuccessful response. With origin 0 it posts a
                            // shelf-refresh intent, finishes the search activity and starts
                            // NewMainActivity. FLAG_ACTIVITY_CLEAR_TOP brings an existing
                            // NewMainActivity forward and removes the activities above it.
                            if (response.success) {
                                if (mFromWhere == 0) {
                                    //1.发消息通知我的书架刷新，刷新，刷新
                                    Intent intent = new Intent("me.syririx.argument.gomyshelf");
                                    EventBus.getDefault().post(intent);
                                    //2.销毁当前页面
                                    ((NewDigestBookSearchActivity) mContext).finish();
                                    //3. 并跳转到笔记本界面
                                    Intent intent1 = new Intent(mContext, NewMainActivity.class);
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(intent1);

                                } else if (Constants.TYPE_FROM_ADD_DIGEST_ADD_NOTEBOOK == mFromWhere) {
                                    //从添加摘录跳转过来的被动立刻finish掉搜素页面
                                    Intent intent = new Intent("me.syririx.addnotebookfromadddigest");
                                    // For the add-digest origin, the event is posted and the
                                    // search activity is finished without starting another screen.
                                    EventBus.getDefault().post(intent);
                                    //3.并销毁当前界面
                                    ((NewDigestBookSearchActivity) mContext).finish();

                                }
                            }
                        }
                    }.start();
                }
            });
            dialog.setOnNegativeListener("取消", new SimpleDialog.OnNegativeListener() {
                @Override
                public void onClick(SimpleDialog dialog) {
                    dialog.dismiss();
                }
            });
            // Either button dismisses the dialog, and only the positive one sends the request.
            dialog.show();
        }
    }
}
