/*
 * Shows a paged list of comments for one book, with pull-to-refresh at the top and load-more at
 * the bottom. newInstance stores the book id, title and origin flag; onCreate reads them back,
 * onCreateView binds the views, initUI wires the refresh handler, adapters and scroll listener,
 * and onViewCreated starts a refresh 400 ms later. A refresh resets the page state and calls
 * loadData, which posts with a cursor taken from the previous response and on success updates
 * hasMore and mPage and passes the data to bindData. Both adapters are built over the same
 * dataList, so EventBus events that insert or edit comments change that list and notify both
 * adapters.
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
import java.util.Map;

import me.syririx.R;
import me.syririx.activities.NewDigestActivity;
import me.syririx.activities.NewLoginActivity;
import me.syririx.adapter.BookCommentNewAdapter;
import me.syririx.adapter.BookCommentNewMeAdapter;
import me.syririx.bean.BookComment;
import me.syririx.db.PersistenceUtils;
import me.syririx.model.Book;
import me.syririx.model.BookCommentListResponse;
import me.syririx.model.BookListResponse;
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

public class MyCollectBookCommentFragment extends BaseListFragment implements View.OnClickListener {
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.ptr_refresh)
    SrfPtrFrameLayout ptrRefresh;
    @Bind(R.id.scb_comment_bar)
    SendCommentBar scb_comment_bar;

    /**
     * Subtracted from the space left above the keyboard when working out how far to scroll the
     * list; it is never assigned here, so it stays 0.
     */
    private int mBaseBottomHeight;

    //软键盘高度
    private int mKeyboardSize;

    /**
     * The layout listener only scrolls the list while this is true; a touch-down on the list sets
     * it back to false.
     */
    private boolean mIsOpenKeyborad;

    /**
     * When true, upward (negative) scroll offsets from the keyboard calculation are skipped.
     */
    private boolean mIsLastPos;

    private View mRootView;

    private String mBookname;

    /**
     * Both adapters receive the same dataList, so a change made through one must be followed by
     * notifying whichever one is showing.
     */
    private BookCommentNewAdapter mCommentAdapter;
    private BookCommentNewMeAdapter mCommentMeAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    ArrayList<BookComment> dataList;
    /**
     * Reset to 1 by onRefresh and incremented once for each non-empty page.
     */
    private int mPage;
    /**
     * Server-side paging cursor copied from response.page; an empty string asks for the first
     * page.
     */
    private String pageFrom = "";
    /**
     * Gates load-more: when false, scrolling to the end only shows the end footer and sends no
     * request.
     */
    private boolean hasMore = true;

    /**
     * Chooses which adapter addDataToList fills; the "me" path also requires a logged-in user.
     */
    private boolean mTypeMe;
    private int mWhereFrom;
    private long bookId;
    private Handler mHandler = new Handler();

    private Book header;

    /**
     * The key strings here must match the ones read in onCreate exactly, including
     * "me.syririx.agrument.booktitle".
     */
    public static MyCollectBookCommentFragment newInstance(long param1, String param2, int fromWhere) {
        MyCollectBookCommentFragment fragment = new MyCollectBookCommentFragment();
        Bundle args = new Bundle();
        // param1 becomes bookId, param2 is the title handed to both adapters, and fromWhere is the
        // origin flag handed to both adapters.
        args.putLong("me.syririx.argument.bookid", param1);
        args.putInt("me.syririx.argument.fromwhere", fromWhere);
        args.putString("me.syririx.agrument.booktitle", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: id 0, origin 0 and a null title.
        if (getArguments() != null) {
            bookId = getArguments().getLong("me.syririx.argument.bookid");
            mWhereFrom = getArguments().getInt("me.syririx.argument.fromwhere");
            mBookname = getArguments().getString("me.syririx.agrument.booktitle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView is kept because the keyboard layout listener measures the window through it.
        mRootView = inflater.inflate(R.layout.fragment_mycollect_comment_list_new, container, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound fields are null, which is why the posted runnables check
        // ptrRefresh before using it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delay lets the layout settle before autoRefresh(true) opens the header, which calls
        // onRefreshBegin and so refresh.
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
        setRefresh();
        // A new list is created each time initUI runs and is shared by both adapters; every later
        // insert, edit or removal goes through it.
        dataList = new ArrayList<>();
        mCommentAdapter = new BookCommentNewAdapter(getActivity(), mBookname, dataList, mWhereFrom);
        mCommentMeAdapter = new BookCommentNewMeAdapter(getActivity(), mBookname, dataList, mWhereFrom);
        // The list starts on the general adapter; addDataToList replaces the wrapper on a pulldown
        // so it can switch to the "me" adapter.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mCommentAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(mOnScrollListener);
        initListener();
    }

    /**
     * 下拉刷新设置
     */
    private void setRefresh() {
        // A resistance of 2.0 makes the header move half as far as the finger, and a ratio of 1
        // means the pull must reach the full header height.
        ptrRefresh.setResistance(2.0f);
        ptrRefresh.setRatioOfHeaderHeightToRefresh(1f);
        ptrRefresh.setDurationToClose(300);
        ptrRefresh.setDurationToCloseHeader(1000);
        ptrRefresh.setLoadingMinTime(500);
        // With pull-to-refresh off, the library starts the refresh when the finger is released
        // past the threshold, not while the pull is still in progress.
        ptrRefresh.setPullToRefresh(false);
        // 刷新时保持头
        ptrRefresh.setKeepHeaderWhenRefresh(true);
        // 水平移动时不触发刷新
        ptrRefresh.disableWhenHorizontalMove(true);

        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the content is scrolled to its top, so a downward
                // drag in the middle of the list just scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    @Override
    protected BaseResponse parseData(String json) {
        // Parses a raw response string into a BookListResponse for the base class; loadData's own
        // task uses BookCommentListResponse instead.
        return Global.getGson().fromJson(json, BookListResponse.class);
    }

    @Override
    protected void showEmptyView() {
    }

    @Override
    protected void hideEmptyView() {
    }

    @Override
    protected String cacheKey() {
        return "shelves_book";
    }

    @Override
    protected void setHasMore(boolean hasMore) {
    }

    @Override
    public void refresh() {
        // The 2-second timer closes the header even if the request never returns; if endRefreshing
        // has already closed it, the isRefreshing check skips the second close.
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

    //加载数据
    public void onRefresh() {
        // onRefresh clears the cursor, but loadData(true) sends an empty cursor on a pulldown
        // whatever pageFrom holds.
        mPage = 1;
        pageFrom = "";
        loadData(true);
    }

    /**
     * 清空列表（可选）并自动刷新
     */
    private void onRefresh(boolean clear) {
        // With clear set, the list is emptied before the header reopens, and the 50 ms delay then
        // triggers a full refresh through the PtrHandler.
        if (clear) {
            mCommentAdapter.clear();
        }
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
     * 加载数据
     */
    protected void loadData(final boolean pulldown) {
        String lastIndex = null;
        if (dataList.size() != 0) {
            lastIndex = dataList.get(dataList.size() - 1).id + "";
        }
        // Offline, the footer switches to the network-error state, with mFooterClick as the retry
        // action, and no request is made; an open header is then closed only by refresh's 2-second
        // timer.
        if (!NetworkUtils.isNetAvailable(getActivity())) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.NetWorkError, mFooterClick);
            return;
        }
        // The Loading footer state also acts as a lock: onLoadNextPage returns early while it is
        // set.
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Loading);

            new RequestServerTask<BookCommentListResponse>(BookCommentListResponse.class) {

                @Override
                protected String requestServer() {
                    Map<String, Object> params = new HashMap<>();
                    params.put("bookId", bookId);
                    // A pulldown asks for the first page; a load-more sends the saved cursor, with
                    // null sent as an empty string.
                    params.put("pageFrom", pulldown ? "" : (pageFrom == null ? "" : pageFrom));
                    params.put("pageSize", Constants.PAGE_REQUEST_COUNT);
                    params.put("pageDirection", "DESC");
                    // userId is sent only when a user is logged in; otherwise the request carries
                    // just the book and paging fields.
                    if (Global.currentUser != null) {
                        params.put("userId", Global.currentUser.id);
                    }
                    return HttpUtil.post("http://api.test.example/comment/getUserFavoriteBookCommentOfBookWithSubComments", params);
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // Each finished request closes the refresh header 500 ms later through
                    // endRefreshing.
                    endRefreshing();
                }

                @Override
                protected void onSuccess(BookCommentListResponse response) {
                    try {
                        // 数据为空时停止加载
                        pageFrom = response.page;
                        // For example, a first page with 20 items sets the footer to Normal,
                        // hasMore to true and mPage from 1 to 2, and the next scroll to the end
                        // sends response.page as pageFrom; an empty or null page sets hasMore
                        // false and shows the end footer.
                        if (response.data != null && response.data.length != 0) {
                            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                            hasMore = true;
                            mPage++;
                            bindData(response, pulldown);
                        } else {
                            hasMore = false;
                            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                        }
                    } catch (Exception e) {
                        // Any exception while binding only shows a system-error toast; the cursor
                        // and counters already changed stay as they are.
                        Utils.showToast(R.string.sys_err);
                    }
                }
            }.start();

    }


    /**
     * 在顶部刷新成功后需要调用
     */
    public void endRefreshing() {
        if (ptrRefresh != null) {
            // The double null check matters because the view can be unbound during the 500 ms
            // delay.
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


    /**
     * 加载更多监听
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            try {
                // Skipping while the footer shows Loading stops repeated end-of-list scroll
                // callbacks from sending the same page request again.
                if (RecyclerViewStateUtils.getFooterViewState(recyclerView) == LoadingFooter.State.Loading) {
                    LogUtils.kLog().e("the state is Loading, just wait..");
                    return;
                }

                if (hasMore) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
                    loadData(false);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.TheEnd, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Any change in scroll state hides a visible comment bar.
            if (scb_comment_bar != null && scb_comment_bar.getVisibility() == View.VISIBLE) {
                scb_comment_bar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 点击FooterView刷新
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retrying from the error footer loads with pulldown false, so it resumes from the
            // saved cursor.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
            loadData(false);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_text:
                // The left header button opens the digest screen.
                startActivity(new Intent(getActivity(), NewDigestActivity.class));
                break;

            case R.id.right_text:
                // The Intent is posted on EventBus as an event object, not broadcast through
                // Android; subscribers read the switch index 0 from it.
                Intent intentMain = new Intent("me.syririx.action_main_switch");
                intentMain.putExtra("me.syririx.switch.index", 0);
                de.greenrobot.event.EventBus.getDefault().post(intentMain);
                break;

            case R.id.book_img:
                // Tapping the book image only shows a toast.
                Utils.showToast(R.string.my_favourite_digest);
                break;

            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(Intent event) {
        super.onEventMainThread(event);
        // A bookshelves-refresh or digest-complete event reloads the list from the first page.
        if (event.getAction() != "me.syririx.action_shelves_favourite" &&
                (event.getAction() == "me.syririx.action_bookshelves_refresh" || event.getAction() == "me.syririx.action_add_digest_complete")) {
            refresh();
        }

        if (event.getAction() == "me.syririx.argument.sendbookcomment") {
            BookComment bookComment = (BookComment) event.getSerializableExtra("me.syririx.argument.sendbookcomment");
            // A newly sent comment is put at the top of the shared list and both adapters are
            // notified; nothing is fetched from the server.
            dataList.add(0, bookComment);
            mCommentAdapter.notifyDataSetChanged();
            mCommentMeAdapter.notifyDataSetChanged();
        }

        // 修改了评论
        if (event.getAction() == "me.syririx.argument.modifybookcomment") {
            // The -1 default makes an event without a position do nothing; a position past the end
            // of dataList makes get throw.
            int position = event.getIntExtra("me.syririx.argument.modifyposition", -1);
            String comment = event.getStringExtra("me.syririx.argument.commentcontent");
            if (position >= 0) {
                dataList.get(position).content = comment;
                mCommentAdapter.notifyDataSetChanged();
                mCommentMeAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void addDataToList(BaseResponse response, boolean pulldown) {
        // The cast requires the response given to this method to be a BookCommentListResponse.
        BookCommentListResponse bookCommentListResponse = (BookCommentListResponse) response;
        if (mTypeMe) {
            // In "me" mode, a missing login posts a go-to-login event and drops this page of data.
            if (!handleLoginClick()) {
                return;
            }
            // A pulldown empties the adapter and installs a fresh wrapper so the list restarts
            // from the top; a load-more only appends.
            if (pulldown) {
                mCommentMeAdapter.clear();
                mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mCommentMeAdapter);
                recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
            }
            mCommentMeAdapter.append(bookCommentListResponse.data);
            mCommentMeAdapter.notifyDataSetChanged();
            setSelectToTop();
        } else {
            if (pulldown) {
                // 下拉刷新
                mCommentAdapter.clear();
                mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mCommentAdapter);
                recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
            }
            mCommentAdapter.append(bookCommentListResponse.data);
            mCommentAdapter.notifyDataSetChanged();
            setSelectToTop();
        }
    }

    private String getReqUrlByIndex(int index) {

        // The initial value matches case 0, so any index other than 1 or 2 returns the same path
        // as 0.
        String urlPath = "http://api.test.example/comment/getTopPlusOneOfBookWithSubComments";

        switch (index) {
            case 0:
                // 精笔书评
                urlPath = "http://api.test.example/comment/getTopPlusOneOfBookWithSubComments";
                break;
            case 1:
                // 最新书评
                urlPath = "http://api.test.example/comment/getRecentOfBookWithSubComments";
                break;
            case 2:
                // 我的书评
                urlPath = "http://api.test.example/comment/getMineOfBookWithSubComments";
                break;
        }

        return urlPath;
    }

    /**
     * 初始化软键盘监听等
     */
    private void initListener() {
        recyclerView.addOnScrollListener(mOnScrollListener);

        // The listener runs on every layout pass of the window, including when the soft keyboard
        // opens or closes.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mRootView.getRootView().getHeight();
                //r.bottom是指软键盘top的位置 r.top是指状态栏的高度
                int keyboardHeight = screenHeight - (r.bottom - r.top) - r.top;

                //如果判断已经是打开，并且键盘大于等于最大键盘则设置
                if (mIsOpenKeyborad && keyboardHeight >= mKeyboardSize) {
                    mKeyboardSize = keyboardHeight;

                    // With a display height of 1920, a keyboard of 820, a bar of 120 and a base
                    // height of 0, value is 980 and y is -980, so the list scrolls up by 980
                    // unless mIsLastPos blocks negative offsets.
                    int value = (getActivity().getWindowManager().getDefaultDisplay().getHeight() - keyboardHeight - scb_comment_bar.getHeight()) - mBaseBottomHeight;
                    int y = -value;
                    // 如果是底部滚动到第二行
                    if (mIsLastPos && y < 0) {
                        // 不滚动
                    } else {
                        recyclerView.scrollBy(0, y);
                    }
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list hides the bar and the keyboard and marks the keyboard closed;
                // returning false lets the list still handle the touch and scroll.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scb_comment_bar.setVisibility(View.GONE);
                    mIsOpenKeyborad = false;
                    Utils.closeInputMethod(getActivity(), scb_comment_bar.getEditText());
                }
                return false;
            }
        });

        scb_comment_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the bar's touches to its child views.
                return false;
            }
        });
    }

    private void showDelDlg(final int position, final BookComment bookComment) {
        // Asks the user to confirm, then sends the delete request; on success it removes the item
        // at position from the shared list and notifies only the "me" adapter, so position must
        // still point at the same comment when the response arrives.
        final ColorDialog dialog = new ColorDialog(getActivity());
        dialog.setAnimationEnable(true);
        dialog.setTitle("删除书评");
        dialog.setContentText(getString(R.string.positive_to_add));
        dialog.setPositiveListener(getString(R.string.ok), new ColorDialog.OnPositiveListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                dialog.dismiss();
                // 调用删除书评接口
                new RequestServerTask<BaseResponse>(BaseResponse.class, getActivity(), getString(R.string.commit_pls_wait)) {

                    @Override
                    protected String requestServer() {
                        Map<String, Object> params = new HashMap<>();
                        // The server is told which comment to delete by its id alone.
                        params.put("commentId", bookComment.id);
                        return HttpUtil.post("http://api.test.example/comment/delete", params);
                    }

                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        dataList.remove(position);
                        mCommentMeAdapter.notifyDataSetChanged();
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

    private void setSelectToTop() {
    }

    private boolean handleLoginClick() {
        // 判断用户是否登录
        if (!PersistenceUtils.isLogin()) {
            Intent intent = new Intent(getActivity(), NewLoginActivity.class);
            intent.setAction("me.syririx.action_go_login");
            de.greenrobot.event.EventBus.getDefault().post(intent);
            return false;
        } else {
            return true;
        }
    }


}
