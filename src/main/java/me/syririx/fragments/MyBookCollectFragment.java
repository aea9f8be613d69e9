/*
 * Shows the current user's collected books in a three-column grid with pull-to-refresh and endless
 * scrolling. The list always starts with a header Book flagged isBookShelvesFavourite, and every
 * reset re-adds it. Pages of ten books are requested with the user id and the page number, which
 * is held in mPage; hasMore decides whether scrolling to the bottom asks for another page. A long
 * click asks for confirmation and then deletes the book on the server and from the list. EventBus
 * intents can refresh the list or open the favourite popup.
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

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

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
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.recyclerview.HeaderSpanSizeLookup;

public class MyBookCollectFragment extends BaseListFragment
        implements View.OnClickListener, BookLongClickListener {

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
    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout ptrRefresh;

    /**
     * The adapter is built over dataList, and dataList indexes are used to remove items from it.
     */
    ShelvesBookAdapter shelvesBookAdapter;
    ArrayList dataList;
    ShelvesFavouriteWindow favouriteWindow;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Runs when scrolling reaches the bottom and decides whether to fetch the next page or show
     * the end footer.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                // A footer still in Loading means a request is in flight, so returning here stops
                // repeated scroll events from sending duplicate requests.
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }
                if (hasMore) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
                    loadData(mPage);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Attached to the network-error footer so a tap retries the same page that failed.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
            loadData(mPage);
        }
    };

    /**
     * Next page to request: onRefresh sets it to 1 and each non-empty response adds one, so after
     * the first page loads, scrolling requests page 2.
     */
    private int mPage;
    /**
     * Set to false by an empty response, after which scrolling only shows the end footer until a
     * non-empty response sets it back to true.
     */
    private boolean hasMore = true;

    /**
     * A placeholder first item, kept so that clearing and refilling the list always leaves it at
     * index 0.
     */
    private Book header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.old_17_fragment_book_grid, container, false);
        // Binding must happen before any code touches the @Bind fields, which are null until this
        // call.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; posted runnables that run later find them null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The short delay lets layout finish before the refresh header animates; the null check
        // covers a view destroyed in the meantime.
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
    protected void initUI(View root) {
        super.initUI(root);
        favouriteWindow = new ShelvesFavouriteWindow(getActivity());
        setRefresh();
        // The header is the first entry, so the grid starts with it before any books arrive.
        dataList = new ArrayList();
        header = new Book();
        header.isBookShelvesFavourite = true;
        dataList.add(header);
        shelvesBookAdapter = new ShelvesBookAdapter(this, dataList);
        shelvesBookAdapter.setBookLongClickListener(this);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(shelvesBookAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        tv_header_title.setText(R.string.header_my_collect);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // The span lookup receives the wrapper adapter and the grid's span count of 3.
        GridLayoutManager.SpanSizeLookup lookup = new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter(), gridLayoutManager.getSpanCount());
        gridLayoutManager.setSpanSizeLookup(lookup);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addOnScrollListener(mOnScrollListener);
        // The toolbar back control is hidden and the left text is shown in its place; the right
        // text is hidden but still gets its label and click listener.
        backInToolbar.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        leftText.setText(getString(R.string.new_build));
        rightText.setText(getString(R.string.go_discover));
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    private void setRefresh() {
        // A resistance of 2 and a ratio of 1.0 mean the finger must drag twice the header height
        // before a refresh triggers.
        ptrRefresh.setResistance(2f);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1.0f);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        // With pull-to-refresh off, the refresh starts when the user releases past the threshold
        // rather than while still pulling.
        ptrRefresh.setPullToRefresh(false);
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        ptrRefresh.disableWhenHorizontalMove(true);

        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content can't scroll further up, so pulling mid-list
                // scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    @Override
    protected void addDataToList(BaseResponse baseResponse, boolean isRefresh) {
        BookListResponse bookListResponse = (BookListResponse) baseResponse;
        // On refresh the adapter is cleared and the header re-added before appending, so old books
        // are not kept and the header stays first.
        if (isRefresh) {
            shelvesBookAdapter.clear();
            dataList.add(header);
        }
        shelvesBookAdapter.append(bookListResponse.data.books);
        shelvesBookAdapter.notifyDataSetChanged();
    }

    @Override
    protected void showEmptyView() {

    }

    @Override
    protected void hideEmptyView() {

    }

    @Override
    protected void setHasMore(boolean hasMoreContent) {

    }


    @Override
    protected BaseResponse parseData(String data) {
        return Global.getGson().fromJson(data, BookListResponse.class);
    }

    @Override
    protected String cacheKey() {
        // Fixed key, so every user's list uses the same cache entry.
        return "shelves_book";
    }

    @Override
    public void refresh() {
        super.refresh();
        // Two seconds later the refresh indicator is closed if it is still showing, so it can't
        // stay open when no response arrives.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrRefresh != null && ptrRefresh.isRefreshing()) {
                    ptrRefresh.refreshComplete();
                }
            }
        }, 2000L);
        // Restarts paging from the first page after the parent's refresh step.
        onRefresh();
    }

    public void onRefresh() {
        mPage = 1;
        loadData(mPage);
    }

    protected void loadData(final int page) {
        // With no network, no request is sent; the error footer gets mFooterClick so a tap
        // retries.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.NetWorkError, mFooterClick);
        } else {
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Loading);
            new RequestServerTask<BookListResponse>(BookListResponse.class) {

                @Override
                protected String requestServer() {
                    Map<String, Object> args = new HashMap<>();
                    // Reads Global.currentUser, so a user must be signed in before any page loads.
                    args.put("userId", Global.currentUser.uid);
                    args.put("page", String.valueOf(page));
                    args.put("pageSize", 10);
                    LogUtils.kLog().e("" + page);
                    return HttpUtil.post("http://api.test.example/book/getExcerptedBookByUserId", args);
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // Closes the pull-to-refresh header after the task's post-execute step,
                    // whatever the response contained.
                    endRefreshing();
                }

                @Override
                protected void onSuccess(BookListResponse response) {
                    // Null data, null books or an empty array all count as the end of the list.
                    if (response.data == null || response.data.books == null || response.data.books.length == 0) {
                        hasMore = false;
                        // An empty first page means the user has no books, so the list is reset to
                        // only the header instead of keeping stale items.
                        if (page == 1) {
                            shelvesBookAdapter.clear();
                            dataList.add(header);
                            shelvesBookAdapter.notifyDataSetChanged();
                        }
                        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                        hasMore = true;
                        // The page is advanced only on a non-empty response, so a failed or empty
                        // request retries the same page.
                        mPage++;
                        // page == 1 is passed as the refresh flag, so the first page replaces the
                        // list and later pages append.
                        bindData(response, page == 1);
                    }
                }
            }.start();
        }
    }

    public void endRefreshing() {
        if (ptrRefresh != null) {
            // The 500 ms delay keeps the header visible briefly; both null checks cover views
            // released by onDestroyView before or during the wait.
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
        Intent intent;
        // left_text opens the screen for a new digest; right_text posts an intent on EventBus
        // asking the main screen to switch to index 0; book_img only shows a toast.
        switch (v.getId()) {
            case R.id.left_text:
                intent = new Intent(getActivity(), NewDigestActivity.class);
                startActivity(intent);
                break;
            case R.id.right_text:
                intent = new Intent("me.syririx.action_main_switch");
                intent.putExtra("me.syririx.switch.index", 0);
                de.greenrobot.event.EventBus.getDefault().post(intent);
                break;
            case R.id.book_img:
                Utils.showToast(R.string.my_favourite_digest);
                break;
        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        // The favourite action rebuilds and shows the popup anchored on the grid; the refresh and
        // digest-complete actions reload from page 1.
        if (intent.getAction() == "me.syririx.action_shelves_favourite") {
            favouriteWindow.init();
            favouriteWindow.showFavouriteWindow(recyclerView, 100);
        } else if (intent.getAction() == "me.syririx.action_bookshelves_refresh"
                || intent.getAction() == "me.syririx.action_add_digest_complete") {
            refresh();
        }
    }

    @Override
    public void onBookLongClick(View v, final Book book) {
        ColorDialog dialog = new ColorDialog(getActivity());
        dialog.setTitle(getString(R.string.delete_this_book));
        dialog.setContentText(getString(R.string.positive_to_delete));
        // The book is deleted only after the user confirms; cancel just closes the dialog.
        dialog.setPositiveListener(getString(R.string.ok), new ColorDialog.OnPositiveListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                dialog.dismiss();
                // Sends the user's token with the book id, while a wait message is shown during
                // the request.
                new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.commit_pls_wait)) {

                    @Override
                    protected String requestServer() {
                        Map<String, Object> args = new HashMap<>();
                        args.put("token", Global.currentUser.token);
                        args.put("excerptedBookId", book.id);
                        return HttpUtil.post("https://api.test.example/book/deleteMyExcerptedBook", args);
                    }

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // The local list changes only when the server reports success, so a failed
                        // delete leaves the book shown.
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

    private void removeBookFromBookShelves(String id) {
        // Scans dataList and removes only the first entry whose id equals the given id; no match
        // leaves the list unchanged.
        for (int i = 0; i < dataList.size(); i++) {
            // Every entry is cast to Book, so dataList must hold only Book objects, the header
            // included.
            if (android.text.TextUtils.equals(id, ((Book) dataList.get(i)).id)) {
                shelvesBookAdapter.remove(i);
                break;
            }
        }
    }


}
