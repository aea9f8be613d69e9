/*
 * Shows the current user's favourited excerpts for one book in a pull-to-refresh list with paged
 * loading, and sends excerpt actions (delete, favourite, like, comment, reply) to a server.
 * newInstance packs the book id, title and source into arguments that onCreate reads back. initUI
 * sets up the refresh layout, adapter and listeners. Each resume starts an auto refresh whose
 * handler calls refresh, which clears the page cursor and calls loadData(true). loadData stores
 * the server's cursor in pageFrom so that scrolling to the end can request the next page.
 * Event-bus intents either reload the list or patch one edited excerpt in place, and keyboard
 * flags shared with a layout listener keep the list scrolled above the comment bar.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.syririx.R;
import me.syririx.activities.NewDigestActivity;
import me.syririx.activities.NewLoginActivity;
import me.syririx.adapter.BookDigestMeAdapter;
import me.syririx.adapter.BookExcerptAdapter;
import me.syririx.db.PersistenceUtils;
import me.syririx.model.BookDigestListResponse;
import me.syririx.model.NewComment;
import me.syririx.model.NewDigest;
import me.syririx.model.SendCommentResponse;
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
import me.syririx.widget.commentbar.SendCommentBar;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;

/**
 * Acts as the click listener for the left_text, right_text and book_img ids handled in onClick.
 * parseData, addDataToList and refresh override BaseListFragment's list-loading hooks.
 */
public class MyCollectBookDigestFragment extends BaseListFragment implements View.OnClickListener {
    private BookExcerptAdapter mDigestAdapter;
    private BookDigestMeAdapter mDigestMeAdapter;
    /**
     * Wraps the item adapter so RecyclerViewStateUtils can show its loading, end and error footer.
     * addDataToList builds a new wrapper on every replacing load.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    /**
     * Passed to the adapter in initUI. loadData reads its last element, showDelDlg removes from it
     * by position, and the modify-digest event updates an element by position.
     */
    private ArrayList<NewDigest> mDataList = new ArrayList<NewDigest>();
    /**
     * Nothing shown here reassigns this, so every adapter choice keyed on it takes the
     * mDigestMeAdapter branch.
     */
    private boolean mTypeMe = true;
    private int mWhereFrom;
    private boolean mChangedTab;
    private String mBookname;
    private long bookId;
    private View mRootView;
    private Handler mHandler = new Handler();

    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout ptrRefresh;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.scb_comment_bar)
    SendCommentBar scb_comment_bar;

    /**
     * Incremented once per successful page with non-null data; nothing shown here resets it on
     * refresh.
     */
    private int mPage;
    /**
     * The keys written here must match the keys onCreate reads, character for character, including
     * the title key exactly as spelled. Otherwise the value is lost and onCreate gets the type's
     * default.
     */
    public static MyCollectBookDigestFragment newInstance(long id, String booktitle, int fromWhere) {
        MyCollectBookDigestFragment fragment = new MyCollectBookDigestFragment();
        Bundle args = new Bundle();
        args.putInt("me.syririx.argument.fromwhere", fromWhere);
        args.putLong("me.syririx.argument.bookid", id);
        args.putString("me.syririx.agrument.booktitle", booktitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, bookId and mWhereFrom stay 0 and mBookname stays null, and those
        // defaults are what the request and adapter then receive.
        if (getArguments() != null) {
            bookId = getArguments().getLong("me.syririx.argument.bookid");
            mWhereFrom = getArguments().getInt("me.syririx.argument.fromwhere");
            mBookname = getArguments().getString("me.syririx.agrument.booktitle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        // mRootView is kept for the keyboard layout listener in initListener.
        mRootView = inflater.inflate(R.layout.fragment_mycollect_digest_list_new, container, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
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

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page: autoRefresh drives the PtrHandler, which calls
        // refresh. The null check inside the runnable covers the view being destroyed during the
        // 200 ms delay, because unbind clears ptrRefresh.
        ptrRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptrRefresh != null) {
                    ptrRefresh.autoRefresh(true);
                }
            }
        }, 200);
    }

    /**
     * Uses the ButterKnife-bound fields and mRootView, so it needs onCreateView to have run first.
     */
    @Override
    protected void initUI(View rootView) {
        super.initUI(rootView);
        setRefresh();
        mDigestMeAdapter = new BookDigestMeAdapter(getActivity(), mBookname, mDataList, mWhereFrom);

        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDigestMeAdapter);
        // The list is given the wrapper rather than mDigestMeAdapter so the footer row exists for
        // the footer-state calls in loadData and the scroll listener.
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        initListener();

    }

    /**
     * When asked for the next page, this returns at once if the footer already shows Loading, so
     * repeated triggers during one request don't start duplicate loads. Otherwise it requests the
     * page after the stored cursor, or shows the end footer once hasMore is false.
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

                // hasMore starts true and only becomes false when a response comes back with null
                // data.
                if (hasMore) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
                    loadData(false);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Any change in scroll state hides a visible comment bar, so scrolling dismisses an
            // open reply box.
            super.onScrollStateChanged(recyclerView, newState);
            if (scb_comment_bar != null) {
                if (scb_comment_bar.getVisibility() == View.VISIBLE) {
                    scb_comment_bar.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * The largest keyboard height measured so far while the keyboard flag is set; a layout pass
     * reporting a smaller height is ignored.
     */
    private int mKeyboardSize;
    private boolean mIsLastPos;
    private int mBaseBottomHeight;
    /**
     * Only while this is true does the layout listener scroll the list. The touch handler and both
     * comment-success handlers set it back to false.
     */
    private boolean mIsOpenKeyborad;

    private void initListener() {
        recyclerView.addOnScrollListener(mOnScrollListener);
        // 监听键盘弹起与收回，让列表相应滚动
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The keyboard height is the root height minus the visible frame's height
                        // minus its top inset. Example: root 1920, frame top 72 and bottom 1100
                        // gives 1920 - 1028 - 72 = 820.
                        Rect rect = new Rect();
                        // 取得程序显示的区域
                        mRootView.getWindowVisibleDisplayFrame(rect);
                        // 获取键盘大小
                        int keyboardHeight = mRootView.getRootView()
                                .getHeight()
                                - (rect.bottom - rect.top) - rect.top;
                        if (mIsOpenKeyborad && keyboardHeight >= mKeyboardSize) {
                            mKeyboardSize = keyboardHeight;
                            // 获取屏幕大小
                            int displayHeight = getActivity()
                                    .getWindowManager().getDefaultDisplay().getHeight();
                            // 列表需要滚动的偏移量
                            int scollOffset = -(displayHeight
                                    - keyboardHeight
                                    - scb_comment_bar.getHeight() - mBaseBottomHeight);
                            // When mIsLastPos is set, a negative offset is skipped and only a
                            // non-negative one is applied; when it is clear, the offset is always
                            // applied.
                            if (!mIsLastPos || scollOffset >= 0) {
                                recyclerView.scrollBy(0,
                                        scollOffset);
                            }
                        }

                    }
                });

        // 点击回复列表，收回键盘
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down on the list while the comment bar is visible hides the bar, clears
                // the keyboard flag and closes the input method. Returning false lets the list
                // still scroll and handle item clicks.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (scb_comment_bar.getVisibility() == View.VISIBLE) {
                            scb_comment_bar.setVisibility(View.GONE);
                            mIsOpenKeyborad = false;
                            Utils.closeInputMethod(getActivity(),
                                    scb_comment_bar.getEditText());
                        }
                        break;

                }
                return false;
            }
        });
        scb_comment_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the bar's own views to handle the touch as usual.
                return false;
            }

        });
    }
    /**
     * Deletes an excerpt only after the user confirms, and changes the local list only once the
     * server call succeeds. position must be a valid index into mDataList when the response
     * arrives, or remove throws.
     */
    private void showDelDlg(final int position, final NewDigest digest) {
        ColorDialog dialog = new ColorDialog(getActivity());
        dialog.setAnimationEnable(true);
        dialog.setTitle("删除书摘");
        dialog.setContentText(getString(R.string.positive_to_add));
        dialog.setPositiveListener(getString(R.string.ok), new ColorDialog.OnPositiveListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                dialog.dismiss();
                new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.commit_pls_wait)) {
                    @Override
                    protected String requestServer() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("excerptId", digest.id);
                        return HttpUtil.post("http://test.api.example/excerpt/delete", map);
                    }

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        mDataList.remove(position);
                        mDigestMeAdapter.notifyDataSetChanged();
                        Utils.showToast(getActivity().getString(R.string.delete_success));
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
     * 取消收藏书摘
     */
    private void reqCancelCollect(final NewDigest digest) {
        // Sends the cancel request, and only after success sets the excerpt's favourite flag to
        // false and redraws. onPostExecute closes the refresh header after every result string,
        // whether or not the request succeeded.
        new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> map = new HashMap<>();
                map.put("excerptId", digest.id);
                return HttpUtil.post("http://test.api.example/favorite/cancel/excerpt", map);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                endRefreshing();
            }

            @Override
            protected void onSuccess(BaseResponse response) {
                digest.collect_info.favorite = false;
                // The flag picks which adapter is redrawn; the excerpt object itself was already
                // changed in place.
                if (mTypeMe) {
                    mDigestMeAdapter.notifyDataSetChanged();
                } else {
                    mDigestAdapter.notifyDataSetChanged();
                }
            }
        }.start();
    }

    /**
     * 收藏书摘
     *
     * @param digest
     */
    private void reqCollect(final NewDigest digest) {
        // Mirrors reqCancelCollect: on success it sets the favourite flag to true and redraws the
        // adapter chosen by mTypeMe.
        new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> map = new HashMap<>();
                map.put("excerptId", digest.id);
                return HttpUtil.post("http://test.api.example/favorite/createOn/excerpt", map);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                endRefreshing();
            }

            @Override
            protected void onSuccess(BaseResponse response) {
                digest.collect_info.favorite = true;
                if (mTypeMe) {
                    mDigestMeAdapter.notifyDataSetChanged();
                } else {
                    mDigestAdapter.notifyDataSetChanged();
                }

            }
        }.start();
    }

    /**
     * 取消point
     *
     * @param digest
     */
    private void reqCancelPraise(final NewDigest digest) {
        // The like count is held as a string, so it is parsed, decremented and stored back: "5"
        // becomes "4". A null or non-numeric count makes parseInt throw, and the count is then set
        // to "0". The finally block redraws in both cases.
        new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> map = new HashMap<>();
                map.put("excerptId", digest.id);
                return HttpUtil.post("http://test.api.example/plusone/cancel/excerpt", map);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                endRefreshing();
            }

            @Override
            protected void onSuccess(BaseResponse response) {
                try {
                    digest.collect_info.plusone = false;
                    //改变赞的数量
                    int zan = Integer.parseInt(digest.getZan_num()) - 1;
                    digest.setZan_num(String.valueOf(zan));

                } catch (Exception e) {
                    digest.setZan_num("0");
                } finally {
                    mDigestAdapter.notifyDataSetChanged();
                }
            }
        }.start();
    }

    /**
     * 赞
     *
     * @param digest
     */
    private void reqPraise(final NewDigest digest) {
        // Counterpart of reqCancelPraise: "5" becomes "6", and a null or non-numeric count is set
        // to "1"; the adapter is redrawn either way.
        new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> map = new HashMap<>();
                map.put("excerptId", digest.id);
                return HttpUtil.post("http://test.api.example/plusone/createOn/excerpt", map);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                endRefreshing();
            }

            @Override
            protected void onSuccess(BaseResponse response) {
                try {
                    digest.collect_info.plusone = true;
                    //改变赞的数量
                    int zan = Integer.parseInt(digest.getZan_num()) + 1;
                    digest.setZan_num(String.valueOf(zan));
                } catch (Exception e) {
                    digest.setZan_num("1");
                } finally {
                    mDigestAdapter.notifyDataSetChanged();
                }

            }
        }.start();
    }

    /**
     * With ratio 1.0 the header must be pulled its full height to trigger. With pull-to-refresh
     * off, the refresh starts on release rather than while still dragging. The header stays shown
     * during the refresh for at least 500 ms. Horizontal drags are ignored, so horizontal gestures
     * in the content are not taken as pulls.
     */
    private void setRefresh() {
        ptrRefresh.setResistance(2);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1.0f);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        ptrRefresh.setPullToRefresh(false);
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        ptrRefresh.disableWhenHorizontalMove(true);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is only accepted when the list is already at its top, so dragging down
                // mid-list scrolls the list instead of refreshing it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

    }

    /**
     * The base class receives the result typed as BaseResponse; addDataToList casts it back to
     * BookDigestListResponse.
     */
    @Override
    protected BaseResponse parseData(String response) {
        return Global.getGson().fromJson(response, BookDigestListResponse.class);
    }

    /**
     * Schedules a 2000 ms fallback that closes the header if it is still refreshing, then reloads
     * the first page. Whichever comes first, this fallback or endRefreshing's 500 ms after the
     * response, closes the header.
     */
    @Override
    public void refresh() {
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
        // Clearing the cursor means any later next-page call also starts from the beginning until
        // a response stores a new cursor.
        pageFrom = "";
        // 重新请求数据
        loadData(true);
    }

    /**
     * Records the tab flag and, after 50 ms, starts an auto refresh; that runs refresh through the
     * PtrHandler rather than calling loadData directly.
     */
    private void onRefresh(boolean isTypeMe) {
        mChangedTab = isTypeMe;

        ptrRefresh.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (ptrRefresh != null) {
                    ptrRefresh.autoRefresh(true);
                }
            }
        }, 50);
    }

    /**
     * Paging cursor taken from each response's page field; an empty string asks the server for the
     * first page.
     */
    private String pageFrom = "";


    protected void loadData(final boolean loadAll) {        //最后一条数据id

        final String mLastId =
                mDataList.size() == 0 ? "" :
                        ("" + mDataList.get(mDataList.size() - 1).id);

        // Offline, no request is sent: the footer shows the network-error state, and mFooterClick
        // retries the load when tapped.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15,
                    LoadingFooter.State.NetWorkError, mFooterClick);
            return;
        }
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Loading);
        new RequestServerTask<BookDigestListResponse>(BookDigestListResponse.class) {
            @Override
            protected String requestServer() {
                final Map<String, Object> params = new HashMap<>();
                params.put("bookId", bookId);
                // A full reload always sends an empty cursor; a next-page load sends the stored
                // cursor, with null treated as empty.
                params.put("pageFrom", (loadAll ? "" : (pageFrom == null ? "" : pageFrom)));
                params.put("pageSize", Constants.PAGE_REQUEST_COUNT);
                params.put("pageDirection", "DESC");
                // userId is only sent when a user object is present, so the request goes out
                // without it for a logged-out session.
                if (Global.currentUser != null) {
                    params.put("userId", Global.currentUser.id);
                }
                return HttpUtil.post("http://test.api.example/excerpt/getUserFavoriteOfBookWithComments", params);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Runs after every result, so the pull header closes even when the request fails.
                endRefreshing();
            }

            @Override
            protected void onSuccess(BookDigestListResponse response) {
                try {
                    // The cursor is stored before data is checked, so it is updated even for the
                    // response that ends paging.
                    pageFrom = response.page;
                    // Null data marks the end: hasMore becomes false and later scroll-to-end calls
                    // only show the end footer. Non-null data, even an empty list, keeps hasMore
                    // true and passes the page on to bindData, with loadAll deciding whether it
                    // replaces the list.
                    if (response.data == null) {
                        hasMore = false;
                        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                        hasMore = true;
                        mPage++;
                        bindData(response, loadAll);
                    }
                } catch (Exception e) {
                    // Any exception while applying the page, including one thrown from bindData,
                    // becomes a generic error toast, and the footer keeps whatever state was set
                    // before the throw.
                    Utils.showToast(R.string.sys_err);
                }
            }

        }.start();
    }


    /**
     * The 500 ms delay keeps the header open briefly after a fast response. The outer null check
     * guards the postDelayed call itself; the inner one covers the view being destroyed during the
     * delay.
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

    private boolean hasMore = true;
    /**
     * Retry handler for the network-error footer: it shows Loading and requests the page after the
     * stored cursor, not the first page.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15,
                    LoadingFooter.State.Loading, null);
            loadData(false);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text:
                startActivity(new Intent(getActivity(), NewDigestActivity.class));
                break;
            case R.id.right_text:
                // Posts the intent on the EventBus rather than starting an activity, so whichever
                // subscriber handles this action performs the switch to index 0.
                Intent data = new Intent("me.syririx.action_main_switch");
                data.putExtra("me.syririx.switch.index", 0);
                de.greenrobot.event.EventBus.getDefault().post(data);
                break;
            case R.id.book_img:
                Utils.showToast(R.string.my_favourite_digest);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(Intent event) {
        super.onEventMainThread(event);
        if (!"me.syririx.action_shelves_favourite".equals(event.getAction())) {
            if ("me.syririx.action_bookshelves_refresh".equals(event.getAction())) {
                refresh();
            } else if ("me.syririx.action_add_digest_complete".equals(event.getAction())) {
                refresh();
            }
        }
        if ("me.syririx.argument.modifybookdigest".equals(event.getAction())) {
            // -1 is the default for a missing position and means no update. Otherwise the eight
            // editable fields of the sent excerpt are copied onto the list item at that index,
            // which must exist in mDataList, and the adapter is redrawn without a reload.
            int position = event.getIntExtra("me.syririx.argument.modifyposition", -1);
            if (position != -1) {
                NewDigest newDigest = (NewDigest) event.getSerializableExtra("me.syririx.argument.modifydigest");
                NewDigest modifyDigest = mDataList.get(position);
                modifyDigest.setContent(newDigest.getContent());
                modifyDigest.setScreenshot(newDigest.getScreenshot());
                modifyDigest.setNote(newDigest.getNote());
                modifyDigest.setNotebook_id(newDigest.getNotebook_id());
                modifyDigest.setPage_num(newDigest.getPage_num());
                modifyDigest.setPublish_state(newDigest.getPublish_state());
                modifyDigest.setMenu_id(newDigest.getMenu_id());
                modifyDigest.setMenu_info(newDigest.getMenu_info());
                mDigestMeAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void addDataToList(BaseResponse response, boolean replace) {
        BookDigestListResponse baseResponse = (BookDigestListResponse) response;
        if (mTypeMe) {
            if (handleLoginClick()) {
                if (replace) {
                    mDigestMeAdapter.clear();
                    mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDigestMeAdapter);
                    recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                }
                mDigestMeAdapter.append(baseResponse.data);
                mDigestMeAdapter.notifyDataSetChanged();
            }
        } else {
            if (replace) {
                mDigestAdapter.clear();
                mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDigestAdapter);
                recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
            }
            mDigestAdapter.notifyDataSetChanged();
            setSelectToTop();
        }
    }

    @Override
    protected void showEmptyView() {

    }

    @Override
    protected void hideEmptyView() {

    }

    /**
     * These hooks are left empty; this fragment keeps its own hasMore flag in loadData and shows
     * no empty view.
     */
    @Override
    protected void setHasMore(boolean hasMore) {
    }
    /**
     * Sends the reply for one comment. On success it adds the returned comment to the end of the
     * excerpt's comment list, redraws whichever adapters exist, then closes the keyboard and hides
     * the comment bar.
     */
    private void reqReplyComment(final NewDigest joinTopicDigest, final NewComment replyComment, final String content) {
        new RequestServerTask<SendCommentResponse>(SendCommentResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> map = new HashMap<>();
                map.put("commentId", replyComment.id);
                map.put("content", content);
                return HttpUtil.post("http://new.api.example/comment/reply", map);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected void onSuccess(SendCommentResponse response) {
                Utils.showToast("回复评论成功");
                List<NewComment> commentList = joinTopicDigest.getComments();
                if (commentList == null) {
                    commentList = new ArrayList<NewComment>();
                }
                commentList.add(response.data);
                if (mDigestAdapter != null) {
                    mDigestAdapter.notifyDataSetChanged();
                }
                if (mDigestMeAdapter != null) {
                    mDigestMeAdapter.notifyDataSetChanged();
                }
                mIsOpenKeyborad = false;
                // 评论成功键盘收回
                Utils.closeInputMethod(getActivity(), scb_comment_bar.getEditText());
                scb_comment_bar.setVisibility(View.GONE);

            }
        }.start();
    }
    /**
     * Sends a top-level comment on an excerpt. On success it inserts the returned comment at index
     * 0 so the newest shows first, creating and attaching a list when the excerpt has none, then
     * redraws and closes the input bar.
     */
    private void reqSendDigestComment(final NewDigest digest, final String content) {
        new RequestServerTask<SendCommentResponse>(SendCommentResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> map = new HashMap<>();
                map.put("excerptId", digest.id);
                map.put("content", content);
                return HttpUtil.post("http://test.api.example/comment/createOn/excerpt", map);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected void onSuccess(SendCommentResponse response) {
                Utils.showToast("书摘评论成功");
                List<NewComment> commentList = digest.getComments();
                if (commentList == null) {
                    commentList = new ArrayList<NewComment>();
                    digest.setComments(commentList);
                }
                commentList.add(0, response.data);
                if (mDigestAdapter != null) {
                    mDigestAdapter.notifyDataSetChanged();
                }
                if (mDigestMeAdapter != null) {
                    mDigestMeAdapter.notifyDataSetChanged();
                }
                mIsOpenKeyborad = false;
                // 评论成功键盘收回
                Utils.closeInputMethod(getActivity(), scb_comment_bar.getEditText());
                scb_comment_bar.setVisibility(View.GONE);
            }
        }.start();
    }

    private void setSelectToTop() {
    }

    /**
     * RecyclerView移动到当前位置，
     * @param n 你想哪个position显示在顶部的position
     *
     */
    private void smoothMoveToPosition(int n) {
        //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Uses three cases. A target at or above the first visible item, or below the last, is
        // reached with smoothScrollToPosition. A target already on screen is scrolled by its
        // child's top offset; getChildAt counts from the first visible item, so with firstItem 10
        // and n 13 it reads child 3.
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();

        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            recyclerView.smoothScrollToPosition(n);
        }
    }
    /**
     * 判断是否登录
     *
     * @return
     */
    private boolean handleLoginClick() {
        // Reads the stored login state. When logged out, it posts a login intent on the EventBus
        // so a subscriber can open the login screen. The return value lets callers skip their work
        // until the user logs in.
        boolean isLogin = PersistenceUtils.isLogin();
        if (!isLogin) {
            // is not login
            Intent data = new Intent(getActivity(), NewLoginActivity.class);
            data.setAction("me.syririx.action_go_login");
            de.greenrobot.event.EventBus.getDefault().post(data);
        }
        return isLogin;
    }
}
