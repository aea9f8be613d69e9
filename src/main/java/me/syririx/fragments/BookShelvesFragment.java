/*
 * Shows the user's excerpted books as a three-column grid whose first item is a favourites entry,
 * with pull-down refresh and page loading when the grid is scrolled to its end. A pull, the
 * delayed auto-refresh or an EventBus event calls refresh, which sets mPage to 1 and calls
 * loadData. loadData posts the user id and page to the server on a RequestServerTask. On success
 * it either marks the list finished, or advances mPage and hands the response to bindData with a
 * first-page flag. The fields dataList, header, mPage and hasMore are shared by the scroll
 * listener, the footer retry and the request callbacks. Long-pressing a book asks for
 * confirmation, deletes it on the server and removes it from the grid.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.activities.NewDigestActivity;
import me.syririx.adapter.ShelvesBookAdapter;
import me.syririx.implement.BookLongClickListener;
import me.syririx.model.Book;
import me.syririx.model.BookListResponse;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.colordialog.ColorDialog;
import me.syririx.widget.popupwindow.ShelvesFavouriteWindow;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.recyclerview.HeaderSpanSizeLookup;

public class BookShelvesFragment extends BaseListFragment implements View.OnClickListener, BookLongClickListener {


    /**
     * These fields are set when onCreateView binds the layout and set to null in onDestroyView, so
     * code that runs after a delay checks ptrRefresh for null first.
     */
    @Bind(R.id.left_text)
    TextView leftText;
    @Bind(R.id.right_image)
    ImageView rightImage;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.toolbar_divider)
    View toolbarDivider;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.ptr_refresh)
    PtrClassicFrameLayout ptrRefresh;


    /**
     * Wraps shelvesBookAdapter so a loading footer can be shown under the grid; it is created in
     * initUI.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // 设置正在加载更多
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
            // A page is already in flight, so reaching the end again during the same scroll does
            // not request it a second time.
            if (state == LoadingFooter.State.Loading) {
                LogUtils.kLog().e("the state is Loading, just wait..");

                return;
            }

            // hasMore is written only by loadData's success callback. It is false after a page
            // comes back empty and true after one with books, so one empty page stops paging until
            // a later load returns books.
            if (hasMore) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
                loadData(mPage);
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Next page number to request. onRefresh sets it to 1 and each page that returns books adds
     * one, so after pages 1 and 2 have loaded it is 3.
     */
    private int mPage;
    private boolean hasMore = true;

    //点击加载更多
    private View.OnClickListener mFooterClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Installed as the footer's click handler when the network is unavailable. It retries
            // the same page, because mPage is not advanced when no request is sent.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
            loadData(mPage);

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shelves, container, false);
        // Must run before initUI and the posted runnables use the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is why the delayed runnables check
        // ptrRefresh.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts a refresh with the header shown 400 ms after the view is created; the null check
        // covers the view being destroyed within that delay.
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
    protected void initUI(View view) {
        super.initUI(view);
        favouriteWindow = new ShelvesFavouriteWindow(getActivity());

        setRefresh();
        dataList = new ArrayList<Book>();
        // Placeholder book flagged as the favourites entry. Each path in this fragment that clears
        // the adapter adds it back, so it stays the first item.
        header = new Book();
        header.isBookShelvesFavourite = true;
        dataList.add(header);

        shelvesBookAdapter = new ShelvesBookAdapter(this, dataList);
        shelvesBookAdapter.setBookLongClickListener(this);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(shelvesBookAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // The lookup is given the wrapping adapter and the grid's span count of 3, which it needs
        // to size the positions the wrapper adds.
        gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter(), gridLayoutManager.getSpanCount()));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(mOnScrollListener);


        // The toolbar shows only the left text, which opens the new-digest screen. The right text
        // is hidden but still gets a label and a click listener.
        backInToolbar.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        leftText.setText(getString(R.string.new_build));
        rightText.setText(getString(R.string.go_discover));
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

    }

    private void setRefresh() {
        ptrRefresh.setResistance(2);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        // With pull-to-refresh off, the refresh starts when the user releases the pull rather than
        // as soon as the pull passes the threshold.
        ptrRefresh.setPullToRefresh(false);
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the content can no longer scroll up, so pulling down
                // in the middle of the grid scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

        });
    }

    ShelvesBookAdapter shelvesBookAdapter;
    ShelvesFavouriteWindow favouriteWindow;
    /**
     * Raw list holding Book objects, the header included; removeBookFromBookShelves casts each
     * element to Book.
     */
    ArrayList dataList;
    private Book header;

    @Override
    protected void addDataToList(BaseResponse response, boolean isRefresh) {
        BookListResponse resp = (BookListResponse) response;
        // On refresh the old books are cleared and the favourites header is put back first, before
        // the new books are appended.
        if (isRefresh) {

            shelvesBookAdapter.clear();
            dataList.add(header);
        }

        shelvesBookAdapter.append(resp.data.books);
        shelvesBookAdapter.notifyDataSetChanged();

    }

    @Override
    protected void showEmptyView() {

    }

    @Override
    protected void hideEmptyView() {

    }

    @Override
    protected void setHasMore(boolean more) {

    }

    @Override
    protected BaseResponse parseData(String results) {
        // Turns a JSON response string into a BookListResponse with the shared Gson instance.
        return Global.getGson().fromJson(results, BookListResponse.class);

    }

    @Override
    protected String cacheKey() {
        // Key the base list class is given for this list's cached data.
        return "shelves_book";
    }


    @Override
    public void refresh() {
        super.refresh();
        // Fallback that closes the header if it is still refreshing 2 s after the refresh began,
        // even when the request has not returned.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrRefresh != null) {
                    if (ptrRefresh.isRefreshing()) {
                        ptrRefresh.refreshComplete();
                    }
                }

            }
        }, 2000);
        onRefresh();
    }



    public void onRefresh() {
        mPage = 1;
        // Asking for page 1 makes the success callback treat the result as the first page, which
        // replaces the list.
        loadData(mPage);

    }

    protected void loadData(final int page) {
        // With no network the footer shows an error state with mFooterClick attached so a tap
        // retries. No request is sent and mPage is left unchanged.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            //移除进度条
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.NetWorkError, mFooterClick);
            return;
        }
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Loading);
        new RequestServerTask<BookListResponse>(BookListResponse.class) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<>();
                params.put("userId", Global.currentUser.uid);
                params.put("page", String.valueOf(page));
                // The page number is sent as a string while pageSize is sent as the integer 10.
                params.put("pageSize", 10);
                LogUtils.kLog().e("" + page);
                return HttpUtil.post("http://api.test.bookapp.example/book/getExcerptedBookByUserId", params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Runs once the task delivers a result, and before onSuccess, because the super
                // call comes first. endRefreshing then closes the header 500 ms later.
                endRefreshing();
            }

            @Override
            protected void onSuccess(BookListResponse book) {


                boolean firstPage = page == 1;
                // A null data object, a null books array and a zero-length array are all treated
                // as the end of the list.
                if (book.data == null || book.data.books == null || book.data.books.length == 0) {

                    hasMore = false;
                    // An empty first page still drops the old books, leaving only the favourites
                    // header.
                    if (firstPage) {
                        shelvesBookAdapter.clear();
                        dataList.add(header);
                        shelvesBookAdapter.notifyDataSetChanged();
                    }

                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                }else{
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                    hasMore = true;
                    // mPage moves only on a page with books. For example, a refresh loads page 1
                    // and sets mPage to 2, so the next scroll to the end asks for page 2.
                    mPage++;
                    bindData(book, firstPage);
                }


            }
        }.start();



    }

    public void endRefreshing() {
        if (ptrRefresh != null) {
            // Waits 500 ms before closing the header; the inner null check covers the view being
            // destroyed during the wait.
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
            case R.id.right_text:
                // Posts an intent on the default EventBus asking subscribers to switch the main
                // screen to index 0.
                Intent intent = new Intent("me.syririx.action_main_switch");
                intent.putExtra("me.syririx.switch.index", 0);
                EventBus.getDefault().post(intent);
                break;
            // initUI never registers this listener on book_img, so this case only runs where other
            // code registers this fragment on that view.
            case R.id.book_img:
                Utils.showToast(R.string.my_favourite_digest);
                break;
        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        if (intent.getAction() == "me.syririx.action_shelves_favourite") {
            favouriteWindow.init();
            // Opens the favourites window anchored to the grid.
            favouriteWindow.showFavouriteWindow(recyclerView, 100);
        } else if (intent.getAction() == "me.syririx.action_bookshelves_refresh" || intent.getAction() == "me.syririx.action_add_digest_complete") {
            refresh();

        }

    }


    @Override
    public void onBookLongClick(View view, final Book book) {
        // Only the positive button sends the delete request, with the user's token and the book
        // id, and a please-wait message is passed to the task. The negative button just closes the
        // dialog.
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
                        Map<String, Object> params = new HashMap<>();
                        params.put("token", Global.currentUser.token);
                        params.put("excerptedBookId", book.id);
                        return HttpUtil.post("http://api.test.bookapp.example/book/deleteMyExcerptedBook", params);

                    }

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // The grid changes only when the server reports success; a failed delete
                        // leaves the book in place.
                        if (response.success) {
                            removeBookFromBookShelves(book.id);

                        }

                    }
                }.start();


            }
        }).setNegativeListener(getString(R.string.cancel), new ColorDialog.OnNegativeListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * Removes only the first item whose id equals bookId. The loop index into dataList is passed
     * to the adapter's remove.
     */
    private void removeBookFromBookShelves(String bookId) {
        for (int i = 0; i < dataList.size(); i++) {
            if (android.text.TextUtils.equals(bookId, ((Book) dataList.get(i)).id)) {
                shelvesBookAdapter.remove(i);
                break;
            }
        }

    }
}
