/*
 * Shows the current user's own digests for one book as a paged list, with pull-to-refresh, endless
 * scrolling and an inline comment bar. onViewCreated starts an automatic refresh; the PtrHandler
 * calls refresh(), which resets the pageFrom cursor and calls loadData. loadData posts a
 * RequestServerTask and stores the server's next cursor; scrolling to the end or tapping a retry
 * footer calls loadData again with that cursor. The delete, favorite, like and comment requests
 * post a digest id, change the matching NewDigest in place when they succeed and notify
 * mDigestMeAdapter. EventBus Intents trigger reloads or in-place edits of a digest, and fab
 * visibility goes through the parent MyShelfDetailFragment.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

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
import me.syririx.widget.commentbar.SendCommentBar;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import me.syririx.widget.simpledialog.SimpleDialog;
import me.syririx.widget.timelineheader.HeaderDigestBarLayout;
import me.syririx.widget.timelineheader.OnBarItemClickListener;

/**
 * The app bar offset listener records when the header is fully expanded, which gates
 * pull-to-refresh; View.OnClickListener handles the three ids in onClick.
 */
public class MyBookDigestFragment extends BaseListFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate; ARGU_BOOKID is also the extra
     * key in the delete event posted from showDelDlg.
     */
    private static final String ARGU_BOOKID = "me.syririx.argument.bookid";
    private static final String ARGU_FROMWHERE = "me.syririx.argument.fromwhere";
    private static final String ARGU_BOOKTITLE = "me.syririx.agrument.booktitle";
    @Bind(R.id.appbar)
    AppBarLayout mAppBar;
    @Bind(R.id.recycler_view)
    SuperRecyclerView recyclerView;
    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout ptrRefresh;
    @Bind(R.id.header_digist_bar)
    HeaderDigestBarLayout header_digist_bar;
    @Bind(R.id.scb_comment_bar)
    SendCommentBar scb_comment_bar;
    /**
     * Sent as "bookId" in every list request, and as a string in the delete event.
     */
    private long bookId;
    /**
     * Incremented once for each page response whose data is non-null.
     */
    private int mPage;
    /**
     * Starts true so that the first scroll to the end can request a page; loadData sets it false
     * when a response has null data, and the scroll listener then shows the TheEnd footer instead
     * of loading.
     */
    private boolean hasMore = true;
    /**
     * The list passed to BookDigestMeAdapter in initUI. loadData reads its last element, the
     * delete success handler removes from it by index, and the modify event indexes into it.
     */
    private ArrayList<NewDigest> mDataList = new ArrayList<NewDigest>();
    private BookDigestMeAdapter mDigestMeAdapter;
    /**
     * Wraps mDigestMeAdapter so the list can show a loading footer; addDataToList builds a new
     * wrapper on every refresh.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    /**
     * Read from the arguments and passed unchanged to the adapter.
     */
    private int mWhereFrom;
    /**
     * Latest AppBarLayout offset from onOffsetChanged; 0 means the bar is fully expanded, and only
     * then can a pull start a refresh.
     */
    private int mVerticalOffset;
    /**
     * Set to true when header bar item 4 is chosen, and false for any other item.
     */
    private boolean mTypeMe = false;
    private String mBookname;

    /**
     * 是否改变了至拉标题
     */
    private boolean mChangedTab;

    /**
     * Inflated root, used for the global layout listener and for measuring the visible window
     * frame.
     */
    private View mRootView;

    /**
     * Set in initUI by casting getParentFragment(), so this fragment must be nested in a
     * MyShelfDetailFragment or the cast throws ClassCastException.
     */
    private MyShelfDetailFragment mParentFragment;

    /**
     * The global layout listener scrolls the list only while this is true; a touch on the list and
     * a successful comment send both clear it.
     */
    private boolean mIsOpenKeyborad;
    private int mKeyboardSize; //键盘的高度
    /**
     * Subtracted from the scroll distance computed when the keyboard opens; it stays 0 unless set.
     */
    private int mBaseBottomHeight;

    /**
     * Created on the thread that builds the fragment; used to re-show the parent's fab 500 ms
     * after a comment is sent.
     */
    private Handler mHandler = new Handler();
    /**
     * When true, the keyboard listener applies only scroll distances that are zero or positive.
     */
    private boolean mIsLastPos; //是否到了底部
    /**
     * Retry action attached to the NetWorkError footer: it shows the Loading footer again and
     * reloads from the current pageFrom cursor.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.Loading, null);
            loadData(pageFrom);
        }
    };
    /**
     * Server paging cursor; an empty string requests the first page, onRefresh resets it, and each
     * successful response replaces it with result.page.
     */
    private String pageFrom = "";
    /**
     * Called by the endless-scroll listener when the list reaches its end.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView.getRecyclerView());
                // While a request is in flight the footer is Loading, so repeated end-of-list
                // callbacks return here instead of sending duplicate requests.
                if (state == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }

                // Any exception in this block is caught below and only printed.
                if (hasMore) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.Loading, null);
                    loadData(pageFrom);
                } else {
                    // 显示加载到底的提示
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores the arguments in a Bundle, so they are restored when the system recreates the
     * fragment.
     */
    public static MyBookDigestFragment newInstance(long bookId, String bookName,
                                                   int fromWhere) {
        MyBookDigestFragment fragment = new MyBookDigestFragment();
        Bundle args = new Bundle();
        args.putInt(ARGU_FROMWHERE, fromWhere);
        args.putLong(ARGU_BOOKID, bookId);
        args.putString(ARGU_BOOKTITLE, bookName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, bookId and mWhereFrom stay 0 and mBookname stays null.
        if (getArguments() != null) {
            bookId = getArguments().getLong(ARGU_BOOKID);
            mWhereFrom = getArguments().getInt(ARGU_FROMWHERE);
            mBookname = getArguments().getString(ARGU_BOOKTITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_digest_list_new, container, false);
        // Fills the @Bind fields from mRootView; onDestroyView releases them again through
        // ButterKnife.unbind.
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
        // Starts the first refresh 400 ms after the view exists. The null check is needed because
        // unbind can clear ptrRefresh before the delay ends.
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
    protected void initUI(View v) {
        super.initUI(v);
        // Every later hideFab, showFab and setFabVisibility call goes through this reference.
        mParentFragment = (MyShelfDetailFragment) getParentFragment();
        setRefresh();

        mDigestMeAdapter = new BookDigestMeAdapter(getActivity(), mBookname, mDataList, mWhereFrom);

        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDigestMeAdapter);
        // The list shows the wrapper, not the digest adapter directly.
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        LinearLayoutManager layoutManager = null;
        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        // The empty view stays hidden; showEmptyView and hideEmptyView are empty overrides.
        recyclerView.getEmptyView().setVisibility(View.GONE);

        // The sort bar is hidden, but loadData still reads its current sort order.
        header_digist_bar.setVisibility(View.GONE);

        initListener();
    }

    private void initListener() {
        mAppBar.addOnOffsetChangedListener(this);
        recyclerView.setOnScrollListener(mOnScrollListener);
        // Detects the soft keyboard by comparing the root height with the visible window frame on
        // each layout pass.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                mRootView.getWindowVisibleDisplayFrame(r);

                // Worked example: root height 1920, visible frame top 72 and bottom 1100 gives
                // 1920 - 1028 - 72 = 820, which is the height hidden by the keyboard.
                int heightDiff = mRootView.getRootView().getHeight() - (r.bottom - r.top) - r.top;

                // Because the test is >=, mKeyboardSize can only grow or stay equal, so smaller
                // layout changes are ignored.
                if (mIsOpenKeyborad && heightDiff >= mKeyboardSize) {
                    mKeyboardSize = heightDiff;
                    int realH = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                    // Worked example: display height 1920, heightDiff 820, comment bar height 100
                    // and mBaseBottomHeight 0 give realMoveH 1000; moveHeight is then -1000 and
                    // the list is scrolled by that amount.
                    int realMoveH = (realH - heightDiff - scb_comment_bar.getHeight()) - mBaseBottomHeight;
                    int moveHeight = -realMoveH;
                    // When the list is at its last position, a negative move is skipped.
                    if (!mIsLastPos || moveHeight >= 0) {
                        mParentFragment.hideFab();
                        recyclerView.getRecyclerView().scrollBy(0, moveHeight);
                    }
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    // A touch-down anywhere on the list hides a visible comment bar and closes the
                    // keyboard.
                    case MotionEvent.ACTION_DOWN:
                        if (scb_comment_bar.getVisibility() == View.VISIBLE) {
                            scb_comment_bar.setVisibility(View.GONE);
                            mIsOpenKeyborad = false;
                            Utils.closeInputMethod(getActivity(), scb_comment_bar.getEditText());
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the list still scrolls.
                return false;
            }
        });
        header_digist_bar.setOnBarItemClickListener(new OnBarItemClickListener() {
            @Override
            public void onClick(int which, boolean sortDesc, int currentIndex) {
                // Item 4 sets mTypeMe and any other item clears it; either way a refresh follows,
                // flagged as a tab change.
                switch (which) {
                    case 4:
                        mTypeMe = true;
                        break;
                    default:
                        mTypeMe = false;
                        break;
                }

                onRefresh(true);
            }
        });

        scb_comment_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Does not consume touches, so the comment bar and its edit text handle them
                // normally.
                return false;
            }
        });

    }

    /**
     * Asks for confirmation before deleting. On OK it dismisses the dialog and posts the digest
     * id. When the request succeeds it removes the item at position, refreshes the adapter and
     * posts an Intent on EventBus carrying the book id, so other screens can update their digest
     * counts.
     */
    private void showDelDlg(final int position, final NewDigest digest) {
        SimpleDialog simpleDlg = new SimpleDialog(getActivity());
        simpleDlg.setAnimationEnable(true);
        simpleDlg.setTitle("删除书摘");
        simpleDlg.setContentText("确认删除此条书摘?");
        simpleDlg.setOnPositiveListener(getString(R.string.ok), new SimpleDialog.OnPositiveListener() {
            @Override
            public void onClick(final SimpleDialog simpleDlg) {
                simpleDlg.dismiss();
                new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.commit_pls_wait)) {
                    @Override
                    protected String requestServer() {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("excerptId", digest.id);
                        return HttpUtil.post("http://api.test.example/excerpt/delete", params);
                    }

                    @Override
                    protected void onSuccess(BaseResponse result) {
                        // remove(int) removes by index and shifts the later items down by one.
                        mDataList.remove(position);
                        mDigestMeAdapter.notifyDataSetChanged();

                        //send broadcast and change the book digest number
                        Intent intent = new Intent("me.syririx.argument.deldigest");
                        // The book id is sent as a String, not as a long.
                        intent.putExtra(ARGU_BOOKID, String.valueOf(bookId));
                        EventBus.getDefault().post(intent);
                        Utils.showToast(getActivity().getString(R.string.delete_success));
                    }
                }.start();
            }
        }).setOnNegativeListener(getString(R.string.cancel), new SimpleDialog.OnNegativeListener() {
            @Override
            public void onClick(SimpleDialog simpleDlg) {
                simpleDlg.dismiss();
            }
        }).show();
    }

    /**
     * Removes the digest from favorites on the server. endRefreshing runs in onPostExecute
     * whatever the outcome, and the favorite flag is cleared only on success.
     */
    private void reqCancelCollect(final NewDigest digest) {
        new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("excerptId", digest.id);
                return HttpUtil.post("http://api.test.example/favorite/cancel/excerpt", params);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                endRefreshing();

            }

            @Override
            protected void onSuccess(BaseResponse result) {
                digest.collect_info.favorite = false;
                mDigestMeAdapter.notifyDataSetChanged();
            }
        }.start();
    }

    /**
     * Adds the digest to favorites; it mirrors reqCancelCollect but sets the flag to true when the
     * request succeeds.
     */
    private void reqCollect(final NewDigest digest) {
        new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("excerptId", digest.id);
                return HttpUtil.post("http://api.test.example/favorite/createOn/excerpt", params);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                endRefreshing();

            }

            @Override
            protected void onSuccess(BaseResponse result) {
                digest.collect_info.favorite = true;
                mDigestMeAdapter.notifyDataSetChanged();
            }
        }.start();
    }

    /**
     * Withdraws the user's like. The count is kept as a String, so it is parsed, decremented and
     * written back.
     */
    private void reqCancelPraise(final NewDigest digest) {
        new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("excerptId", digest.id);
                return HttpUtil.post("http://api.test.example/plusone/cancel/excerpt", params);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                endRefreshing();
            }

            @Override
            protected void onSuccess(BaseResponse result) {
                try {
                    digest.collect_info.plusone = false;
                    // Example: "5" becomes "4". A null or non-numeric count throws, and the catch
                    // resets it to "0"; finally notifies the adapter in every case.
                    int mHas = Integer.parseInt(digest.getZan_num());
                    digest.setZan_num(String.valueOf(mHas - 1));
                } catch (Exception e) {
                    digest.setZan_num(String.valueOf(0));
                } finally {
                    mDigestMeAdapter.notifyDataSetChanged();
                }
            }
        }.start();
    }

    /**
     * Adds a like and increments the stored count in the same way.
     */
    private void reqPraise(final NewDigest digest) {
        new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.submit_loading)) {
            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("excerptId", digest.id);
                return HttpUtil.post("http://api.test.example/plusone/createOn/excerpt", params);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                endRefreshing();
            }

            @Override
            protected void onSuccess(BaseResponse result) {
                try {
                    digest.collect_info.plusone = true;
                    // Example: "5" becomes "6"; if parsing fails the count is set to "1".
                    int mHas = Integer.parseInt(digest.getZan_num());
                    digest.setZan_num(String.valueOf(mHas + 1));
                } catch (Exception e) {
                    digest.setZan_num(String.valueOf(1));
                } finally {
                    mDigestMeAdapter.notifyDataSetChanged();
                }
            }
        }.start();
    }

    private void setRefresh() {
        // Resistance 2 makes the pull move half the finger distance, and a ratio of 1.0 means the
        // header must be pulled its full height.
        ptrRefresh.setResistance(2f);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1.0f);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the
        // threshold is crossed.
        ptrRefresh.setPullToRefresh(false);
        ptrRefresh.setKeepHeaderWhenRefresh(true);

        // disable the feature that intercept touch events if moving
        // horizontally
        ptrRefresh.disableWhenHorizontalMove(true);

        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only while the app bar is fully expanded and the inner
                // RecyclerView cannot scroll further up; content is cast to SuperRecyclerView, so
                // the layout's content view must be one.
                return mVerticalOffset == 0 && in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, ((SuperRecyclerView) content).getRecyclerView(), header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A manual pull and autoRefresh both end up here.
                refresh();
            }
        });
    }

    @Override
    protected BaseResponse parseData(String response) {
        // Gson parses the raw response into the list response type.
        return Global.getGson().fromJson(response, BookDigestListResponse.class);
    }

    @Override
    protected void addDataToList(BaseResponse res, boolean isRefresh) {
        final BookDigestListResponse result = (BookDigestListResponse) res;
        if (!handleLoginClick()) {
            return;
        }

        if (isRefresh) {
            mDigestMeAdapter.clear();

            mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDigestMeAdapter);
            recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        }
        mDigestMeAdapter.append(result.data);
        mDigestMeAdapter.notifyDataSetChanged();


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

    /**
     * 下拉刷新
     */
    public void onRefresh() {
        pageFrom = "";
        loadData(pageFrom);
    }

    /**
     * Records that the header tab changed and triggers autoRefresh 50 ms later; that leads through
     * the PtrHandler to refresh().
     */
    private void onRefresh(boolean changedTab) {
        mChangedTab = changedTab;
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
     * When offline it only shows a NetWorkError footer whose click retries. Otherwise it shows the
     * Loading footer and posts a request for one page of this book's digests.
     */
    protected void loadData(String pageForm) {
        int len = mDataList.size();
        String lastId = "";
        // Example: if the last loaded digest has id 42, lastId becomes "42"; an empty list keeps
        // "".
        if (mDataList.size() != 0) lastId = "" + mDataList.get(len - 1).id;

        boolean isDesc = header_digist_bar.isDescOfCurrentItem();

        if (!NetworkUtils.isNetAvailable(getActivity())) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView.getRecyclerView(), 15, LoadingFooter.State.NetWorkError, mFooterClick);
        } else {
            RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(), LoadingFooter.State.Loading);
            new RequestServerTask<BookDigestListResponse>(BookDigestListResponse.class) {
                @Override
                protected String requestServer() {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("bookId", bookId);
                    // An empty argument sends "", which asks for the first page; otherwise the
                    // stored pageFrom cursor is sent.
                    params.put("pageFrom", TextUtils.isEmpty(pageForm) ? "" : pageFrom);
                    params.put("pageSize", Constants.PAGE_REQUEST_COUNT);
                    params.put("pageDirection", "DESC");
                    return HttpUtil.post("http://api.test.example/excerpt/getMineOfBookWithComments", params);
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // The pull indicator is closed whether the request succeeded or failed.
                    endRefreshing();
                }

                @Override
                protected void onSuccess(BookDigestListResponse result) {
                    try{
                        // The cursor is stored before the null check, so the next request
                        // continues from the server's value.
                        pageFrom = result.page;
                        // Null data marks the end of the list: hasMore becomes false and the
                        // footer shows TheEnd.
                        if (result.data == null) {
                            hasMore = false;
                            //set the endview's message
                            RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(), LoadingFooter.State.TheEnd);
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(recyclerView.getRecyclerView(), LoadingFooter.State.Normal);
                            hasMore = true;
                            mPage = mPage + 1;
                            // The second argument is true when this was a first-page request.
                            bindData(result, TextUtils.isEmpty(pageForm));
                        }
                    } catch (Exception e){
                        // Any exception while handling the response ends in a system-error toast.
                        Utils.showToast(R.string.sys_err);
                    }
                }
            }.start();
        }
    }

    private void doResult(BookDigestListResponse result) {

    }

    /**
     * Closes the refresh header 500 ms later; both null checks are needed because the view may be
     * unbound before or during the delay.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the screen for adding a new digest.
            case R.id.left_text:
                startActivity(new Intent(getActivity(), NewDigestActivity.class));
                break;
            case R.id.right_text:
                // Asks the main screen, through EventBus, to switch to index 0.
                Intent intent = new Intent("me.syririx.action_main_switch");
                intent.putExtra("me.syririx.switch.index", 0);
                EventBus.getDefault().post(intent);
                break;
            case R.id.book_img:
                Utils.showToast(R.string.my_favourite_digest);
                break;
        }
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        if (intent.getAction() != "me.syririx.action_shelves_favourite" && (intent.getAction() == "me.syririx.action_bookshelves_refresh" || intent.getAction() == "me.syririx.action_add_digest_complete")) {
            //reload the data if add the new digest
            refresh();
        }
        if ("me.syririx.argument.modifybookdigest".equals(intent.getAction())) {
            int mPosition = intent.getIntExtra("me.syririx.argument.modifyposition", -1);
            // -1 is the default when the position extra is missing, and nothing is changed in that
            // case.
            if (mPosition != -1) {
                NewDigest modifyDigest = (NewDigest) intent.getSerializableExtra("me.syririx.argument.modifydigest");
                NewDigest oldDigest = mDataList.get(mPosition);
                oldDigest.setContent(modifyDigest.getContent());
                oldDigest.setScreenshot(modifyDigest.getScreenshot());
                oldDigest.setNote(modifyDigest.getNote());
                oldDigest.setNotebook_id(modifyDigest.getNotebook_id());
                oldDigest.setPage_num(modifyDigest.getPage_num());
                oldDigest.setPublish_state(modifyDigest.getPublish_state());
                oldDigest.setMenu_id(modifyDigest.getMenu_id());
                oldDigest.setMenu_info(modifyDigest.getMenu_info());
                mDigestMeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts a reply to an existing comment. On success it adds the returned comment to the
     * digest's list, closes the keyboard and comment bar, hides the parent's fab and shows it
     * again 500 ms later.
     */
    private void reqReplyComment(final NewDigest digest, final NewComment replyComment, final String commentStr) {
        new RequestServerTask<SendCommentResponse>(SendCommentResponse.class) {

            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("commentId", replyComment.id);
                params.put("content", commentStr);
                return HttpUtil.post("http://api.new.example/comment/reply", params);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
            }

            @Override
            protected void onSuccess(SendCommentResponse result) {
                Utils.showToast("回复评论成功");
                List<NewComment> comments = digest.getComments();
                if (comments == null) comments = new ArrayList<>();
                comments.add(result.data);
                if (mDigestMeAdapter != null) {
                    mDigestMeAdapter.notifyDataSetChanged();
                }

                mIsOpenKeyborad = false;
                Utils.closeInputMethod(getActivity(), scb_comment_bar.getEditText());
                scb_comment_bar.setVisibility(View.GONE);
                //将fab显示出来
                mParentFragment.setFabVisibility(View.GONE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mParentFragment.setFabVisibility(View.VISIBLE);
                        mParentFragment.showFab();
                    }
                }, 500);
            }
        }.start();
    }

    /**
     * 发送评论
     */
    private void reqSendDigestComment(final NewDigest digest, final String commentStr) {
        // Posts a new comment on a digest. When the digest has no comment list, a new one is
        // attached with setComments before the returned comment is added, so the comment stays on
        // the digest.
        new RequestServerTask<SendCommentResponse>(SendCommentResponse.class) {

            @Override
            protected String requestServer() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("excerptId", digest.id);
                params.put("content", commentStr);
                return HttpUtil.post("http://api.test.example/comment/createOn/excerpt", params);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
            }

            @Override
            protected void onSuccess(SendCommentResponse result) {
                Utils.showToast("书摘评论成功");
                List<NewComment> comments = digest.getComments();
                if (comments == null) {
                    comments = new ArrayList<>();
                    digest.setComments(comments);
                }
                comments.add(result.data);
                if (mDigestMeAdapter != null) {
                    mDigestMeAdapter.notifyDataSetChanged();
                }

                mIsOpenKeyborad = false;
                Utils.closeInputMethod(getActivity(), scb_comment_bar.getEditText());
                scb_comment_bar.setVisibility(View.GONE);
                //将fab显示出来
                mParentFragment.setFabVisibility(View.GONE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mParentFragment.setFabVisibility(View.VISIBLE);
                        mParentFragment.showFab();
                    }
                }, 500);

            }
        }.start();
    }


    private void smoothMoveToPosition(int n) {
    }

    /**
     * Returns true when a login is stored. Otherwise it posts an Intent with the login action on
     * EventBus and returns false.
     */
    private boolean handleLoginClick() {
        boolean mLogined = true;
        if (!PersistenceUtils.isLogin()) {
            Intent openLogin = new Intent(getActivity(), NewLoginActivity.class);
            openLogin.setAction("me.syririx.action_go_login");
            EventBus.getDefault().post(openLogin);
            mLogined = false;
        }
        return mLogined;
    }

    /**
     * Gives callers the RecyclerView held inside the SuperRecyclerView.
     */
    public RecyclerView findRecyclerView() {
        return recyclerView.getRecyclerView();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Called on every app bar move; checkCanDoRefresh reads this value.
        mVerticalOffset = verticalOffset;
    }

}
