/*
 * Shows one excerpt or book comment above its comment list. A signed-in user can post, reply to
 * and delete comments there, and can toggle praise and favourite on the item. onCreate reads the
 * intent extras, builds the header-wrapped list and its listeners, then loads page 1. Each page
 * response fills the header (first page only), appends comments and advances mPage, and the
 * endless-scroll listener asks for further pages while hasMore holds. One SimpleSendCommentBar
 * serves both top-level comments and replies: isReply and the bar's comment id, set by whichever
 * click opened it, decide which request onSend makes, and each successful change is also posted as
 * an Intent on the default EventBus.
 */
package me.syririx.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.adapter.CommentListAdapter;
import me.syririx.bean.Book;
import me.syririx.bean.BookComment;
import me.syririx.bean.CommentEntity;
import me.syririx.bean.Excerpt;
import me.syririx.bean.UserInfoEntity;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.BookCommentCommentResp;
import me.syririx.response.CreateBookCommentResp;
import me.syririx.response.ExcerptCommentResp;
import me.syririx.response.SendCommentResp;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Constants;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.commentbar.SimpleOnSendButtonClickListener;
import me.syririx.widget.commentbar.SimpleSendCommentBar;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;

/****************
 *
 * 摘抄详情、书评详情的评论页面
 *
 */
public class CommentDetailActivity extends BaseActivity implements View.OnClickListener, CommentListAdapter.OnCommentClickListener {

    /**
     * Filled by CommentDetailActivity$$ViewBinder.bind and set back to null by its unbind.
     */
    @Bind(R.id.recycler_view)
    SuperRecyclerView mRecyclerView;

    @Bind(R.id.right_image)
    ImageView mRightIv;

    @Bind(R.id.right_image_tmp)
    ImageView mRightIvTmp;

    @Bind(R.id.progress)
    SpinKitView progress;

    @Bind(R.id.scb_comment_bar)
    SimpleSendCommentBar scb_comment_bar;

    /**
     * Wraps mAdapter so the excerpt or book-comment header can sit above the comments; the header
     * stays hidden until a first-page response fills it.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

    private String mBookName;

    /**
     * The header layout inflated by getHeaderView; setHeaderViewExcerpt and
     * setHeaderViewBookComment look up all their child views inside it.
     */
    private View headerView;

    /**
     * The list handed to CommentListAdapter; create, reply and delete edit it here and then notify
     * mAdapter, and the comment count shown in the header is taken from its size.
     */
    private List<CommentEntity> mDataList;//评论的数据

    private long id; // 摘抄或书评的ID
    private int mType; // 评论的类型（摘抄或书评）
    private int mFromWhere;//从哪里进入

    /**
     * One listener instance shared by every row of each popup menu that showPopupWindow builds.
     */
    private PopupWindowClickListener mPopupListener;

    private CommentListAdapter mAdapter;

    /**
     * Read from the intent, defaulting to true. When it is set, each successful page load opens
     * the comment bar and keyboard after 500 ms for a logged-in user.
     */
    private boolean mAutoShowSoftBoard = true;

    /**
     * A Handler created during activity construction binds to the main looper, so the delayed
     * tasks posted to it run on the UI thread.
     */
    private Handler mHandler = new Handler();

    // 底部偏移的高度
    private int mBaseBottomHeight;
    // 是否打开键盘
    private boolean mIsOpenKeyborad;
    // 底部键盘的高度
    private int mKeyboardSize;
    //是否是最后一项
    private boolean mIsLastPos;
    // 当前回复已滚动的距离
    private int mScrolledSize;
    // 是否是回复评论
    private boolean isReply;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        activity_layout_res = R.layout.activity_comment_detail;

        super.onCreate(savedInstanceState);

        // Order matters: initViews reads mFromWhere and mType from parseArguments, initListener
        // registers on mAdapter created in initViews, and loadData needs id and mType.
        parseArguments();

        initViews();

        initListener();

        loadData();

    }

    /**
     * Registers four listeners: keyboard tracking on the decor view, touch-to-dismiss on the list,
     * send on the comment bar, and item clicks on mAdapter, which must already exist.
     */
    private void initListener() {

        /**
         * 监听软键盘打开／关闭情况，方便做列表移动动画
         */
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Runs on every layout pass of the window. It acts only while a reply started by a
            // comment tap is open (mIsOpenKeyborad), and only when the measured keyboard is at
            // least as tall as the tallest one seen so far.
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                // r will be populated with the coordinates of your view that area still visible.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                View rootView = getWindow().getDecorView().getRootView();

                // Root height minus visible height minus r.top reduces to root height minus
                // r.bottom, the part hidden below the visible frame. Example: root 1920, frame top
                // 72 and bottom 1120 give 1920 - 1048 - 72 = 800.
                int softKeyHeight = rootView.getHeight() - (r.bottom - r.top) - r.top;

                // mKeyboardSize starts at 0 and only grows, and it is never reset between replies.
                // A pass that reports a shorter keyboard than one already seen is therefore
                // ignored.
                if (mIsOpenKeyborad && softKeyHeight >= mKeyboardSize) {
                    mKeyboardSize = softKeyHeight;
                    // Distance that puts the bottom of the tapped comment just above the comment
                    // bar. Example: display 1920, keyboard 800, bar 120, item bottom 1500 give
                    // -(1920 - 800 - 120 - 1500) = 500, so the list scrolls forward and the item
                    // moves up 500 px. An item bottom of 700 gives -300, which moves the list
                    // back.
                    int scrollSize = -(getWindowManager().getDefaultDisplay().getHeight() - softKeyHeight - scb_comment_bar.getHeight() - mBaseBottomHeight);

                    // For the last item only a non-negative scroll is applied, so the list is
                    // never pulled back past its end. Any other item may scroll either way.
                    // Only the part not yet scrolled for this reply is applied.
                    if (!mIsLastPos || scrollSize >= 0) {
                        // Example: a first pass computing 500 scrolls 500; a later pass computing
                        // 540, after the keyboard grew, scrolls only 40.
                        mRecyclerView.getRecyclerView().scrollBy(0, scrollSize - mScrolledSize);
                        mScrolledSize = scrollSize;
                    }
                }

            }
        });

        // A touch-down anywhere on the list closes an open comment bar and its keyboard and stops
        // keyboard tracking. Returning false lets the list still scroll and receive item clicks.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (scb_comment_bar.getVisibility() == View.VISIBLE) {
                        mIsOpenKeyborad = false;
                        Utils.closeInputMethod(CommentDetailActivity.this, scb_comment_bar.getEditText());
                        scb_comment_bar.getEditText().clearFocus(); // 清除焦点
                        scb_comment_bar.setVisibility(View.GONE);
                    }
                }

                return false;
            }
        });

        scb_comment_bar.setOnSendButtonClickListener(new SimpleOnSendButtonClickListener() {

            @Override
            public void onSend(String commentId, String content) {
                // Top-level comments on an excerpt use the create request. Replies, and top-level
                // comments on a book comment, use the reply request with the bar's comment id; for
                // a top-level comment that id is the excerpt or book comment id itself.
                if (mType == Constants.TYPE_COMMENT_EXCERPT && !isReply)
                    reqCreateComment(commentId, content);
                else
                    reqReplyComment(commentId, content);
            }

        });

        mAdapter.setOnCommentClickListener(this);

    }

    /**
     * Posts a new top-level comment on the excerpt targetId. On success the comment is not
     * reloaded: it is built locally from the response id, the sent content and the stored profile,
     * then inserted at the top of the list.
     */
    private void reqCreateComment(final String targetId, final String content) {

        RequestParams params = new RequestParams();
        params.addFormDataPart("id", targetId);
        params.addFormDataPart("type", "excerpt");
        params.addFormDataPart("content", content);

        HttpRequest.post("https://api.reader.example/comment/create", params, new HttpCallback<SendCommentResp>(this) {

            @Override
            public void onRespSuccess(SendCommentResp resp) {
                try {
                    CommentEntity commentEntity = new CommentEntity();

                    commentEntity.id = resp.id;
                    commentEntity.content = content;
                    // created_at is kept in whole seconds: 12,345 ms becomes 12.
                    commentEntity.created_at = System.currentTimeMillis() / 1000;
                    // Integer.parseInt throws if the stored user id is not numeric. The catch
                    // below then skips the rest of this block, so the comment is neither shown,
                    // toasted nor announced.
                    commentEntity.user_id = Integer.parseInt(PersistenceUtils.getUserId());

                    UserInfoEntity userInfo = new UserInfoEntity();
                    userInfo.avatar = PersistenceUtils.getAvatar();
                    userInfo.username = PersistenceUtils.getUsername();
                    userInfo.id = Integer.parseInt(PersistenceUtils.getUserId());
                    userInfo.user_id = Integer.parseInt(PersistenceUtils.getUserId());
                    commentEntity.user_info = userInfo;
                    mDataList.add(0, commentEntity);
                    mAdapter.notifyItemInserted(0);

                    Utils.showToast("评论成功");
                    // The header count is replaced by the number of comments loaded in this list,
                    // not incremented from the server's count.
                    mCommentNumTv.setText(String.valueOf(mDataList.size()));

                    if (scb_comment_bar != null && scb_comment_bar.getEditText() != null)
                        scb_comment_bar.getEditText().setText(null);

                    // Announces the new comment on EventBus. The parent id is narrowed from long
                    // to int, and the parent type is always the excerpt type, since only excerpts
                    // reach this request.
                    Intent intent = new Intent("me.syririx.argument.sendcomment");
                    intent.putExtra("me.syririx.argument.parentid", (int) id);
                    intent.putExtra("me.syririx.argument.parenttype", Constants.TYPE_COMMENT_EXCERPT);
                    EventBus.getDefault().post(intent);
                } catch (Exception e) {
                    // ignore
                }
            }

            @Override
            public void onRespFailure(SendCommentResp resp) {
                Utils.showToast(R.string.sys_err);
            }

            // Hides the bar and keyboard as the request starts; the typed text stays in the field
            // until a successful response clears it.
            @Override
            public void onStart() {
                super.onStart();

                scb_comment_bar.setVisibility(View.GONE);
                Utils.closeInputMethod(CommentDetailActivity.this, scb_comment_bar.getEditText());
            }

            @Override
            public void onFinish() {
                // Runs after success or failure and leaves the bar hidden either way.
                super.onFinish();

                scb_comment_bar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts content as a reply to commentId. On success it builds the same local entity as
     * reqCreateComment, adds the addressee's user info found in the loaded list, inserts it first,
     * refreshes the whole adapter and scrolls back to the start.
     */
    private void reqReplyComment(final String commentId, final String content) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", commentId);
        params.addFormDataPart("content", content);

        HttpRequest
            .post("https://api.reader.example/comment/reply", params, new HttpCallback<SendCommentResp>(this){

                @Override
                public void onRespSuccess(SendCommentResp resp) {
                    try {
                        CommentEntity commentEntity = new CommentEntity();

                        commentEntity.id = resp.id;
                        commentEntity.content = content;
                        commentEntity.created_at = System.currentTimeMillis() / 1000;
                        commentEntity.user_id = Integer.parseInt(PersistenceUtils.getUserId());

                        UserInfoEntity userInfo = new UserInfoEntity();
                        userInfo.avatar = PersistenceUtils.getAvatar();
                        userInfo.username = PersistenceUtils.getUsername();
                        userInfo.id = Integer.parseInt(PersistenceUtils.getUserId());
                        userInfo.user_id = Integer.parseInt(PersistenceUtils.getUserId());
                        commentEntity.user_info = userInfo;
                        // Null when no loaded comment has this id.
                        commentEntity.to_user_info = findToUserInfoByCommentId(commentId);

                        mDataList.add(0, commentEntity);
                        mAdapter.notifyDataSetChanged();

                        if (scb_comment_bar != null && scb_comment_bar.getEditText() != null)
                            scb_comment_bar.getEditText().setText(null);

                        mCommentNumTv.setText(String.valueOf(mDataList.size()));

                        Intent intent = new Intent("me.syririx.argument.sendcomment");
                        intent.putExtra("me.syririx.argument.parentid", (int) id);
                        // Any type other than the excerpt type is reported as a book comment.
                        intent.putExtra("me.syririx.argument.parenttype", (mType == Constants.TYPE_COMMENT_EXCERPT ? Constants.TYPE_COMMENT_EXCERPT : Constants.TYPE_COMMENT_BOOK_COMMENT));
                        EventBus.getDefault().post(intent);

                        // Scrolls the list to its start, where the new entry was inserted.
                        mRecyclerView.getRecyclerView().smoothScrollToPosition(0);
                    } catch (Exception e) {
                        // ignore
                    }
                }

                @Override
                public void onRespFailure(SendCommentResp resp) {
                    Utils.showToast(R.string.sys_err);
                }

                @Override
                public void onStart() {
                    // Same start behaviour as the create request: bar hidden and keyboard closed
                    // while the text is kept.
                    super.onStart();

                    scb_comment_bar.setVisibility(View.GONE);
                    Utils.closeInputMethod(CommentDetailActivity.this, scb_comment_bar.getEditText());
                }

            });
    }

    /**
     * Linear scan that compares commentId with each loaded comment's id turned into text, and
     * returns the first match's user_info. A null or empty commentId, or no match, gives null.
     * Example: "42" matches an entity whose id is 42.
     */
    private UserInfoEntity findToUserInfoByCommentId(String commentId) {
        if (!TextUtils.isEmpty(commentId)) {
            for (CommentEntity commentEntity : mDataList) {
                if (commentId.equals(String.valueOf(commentEntity.id))) {
                    return commentEntity.user_info;
                }
            }
        }

        return null;
    }

    /**
     * 初始化跳转参数：书评／摘抄的id、标题、评论的类型和来源页面
     */
    public static void initArguments(Intent intent, String title, long id, int type, int fromWhere) {
        // parseArguments reads these same keys. The auto-show flag is not written here, so it
        // stays true unless the caller adds that extra itself.
        intent.putExtra("me.syririx.argument.niubiid", id);//书评／摘抄的id
        intent.putExtra("me.syririx.agrument.booktitle", title);//书籍的名字，这里是标题而已
        intent.putExtra("me.syririx.argument.commentcontent", type);//评论的类型
        intent.putExtra("me.syririx.argument.fromwhere", fromWhere);//从哪里进入
    }

    /**
     * Missing extras fall back to 0 for id, type and source, and to true for auto-show. A type
     * that matches neither comment constant later makes loadData request nothing.
     */
    private void parseArguments() {
        mBookName = getIntent().getStringExtra("me.syririx.agrument.booktitle");
        mType = getIntent().getIntExtra("me.syririx.argument.commentcontent", 0);
        id = getIntent().getLongExtra("me.syririx.argument.niubiid", 0);
        mFromWhere = getIntent().getIntExtra("me.syririx.argument.fromwhere", 0);
        mAutoShowSoftBoard = getIntent().getBooleanExtra("me.syririx.autoshowsoftboard", true);
    }

    private void initViews() {
        titleTextView.setText(mBookName);

        boolean addImageVisible = false;
        // The add button that opens the book menu is shown only when the screen was reached from
        // one of these four sources.
        if (mFromWhere == Constants.FROM_RECOMMEND_BANNER ||
            mFromWhere == Constants.FROM_RECOMMEND ||
            mFromWhere == Constants.FROM_NOTICE_CENTER ||
            mFromWhere == Constants.FROM_PUSH_NOTICE
                ) {
            addImageVisible = true;
        }

        mRightIv.setVisibility(addImageVisible ? View.VISIBLE : View.GONE);

        mRightIvTmp.setVisibility(View.INVISIBLE);//仅作为弹出菜单的锚点
        mRightIv.setImageResource(R.drawable.ic_add);

        mRightIv.setOnClickListener(this);

        mPopupListener = new PopupWindowClickListener();

        // mDataList must exist before the adapter that receives it is created.
        mDataList = new ArrayList<CommentEntity>();

        mAdapter = new CommentListAdapter(this, mDataList);

        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        // The header is added once, with its layout picked by mType, and stays hidden until a
        // first-page response fills it.
        mHeaderAndFooterRecyclerViewAdapter.addHeaderView(getHeaderView());
        mHeaderAndFooterRecyclerViewAdapter.getHeaderView().setVisibility(View.GONE);

        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 设置滑到边缘不可拖动
        mRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 给 RecyclerView添加scroll监听
        mRecyclerView.setOnScrollListener(mOnScrollListener);
    }

    /**
     * Any type other than the excerpt type gets the book-comment layout. The inflated view is also
     * kept in headerView for the setHeaderView methods.
     */
    private View getHeaderView() {
        if (mType == Constants.TYPE_COMMENT_EXCERPT) { // 如果是摘抄，显示摘抄的头部
            headerView = View.inflate(this, R.layout.list_item_bookdetail_digest, null);
            return headerView;
        } else { // 如果是书评，显示书评的头部
            headerView = View.inflate(this, R.layout.list_item_bookdetail_comment, null);
            return headerView;
        }
    }

    /**
     * Requests page mPage for the current type. Only handleResponse advances mPage, after a
     * successful load, so a failed request is retried for the same page. The catch covers
     * exceptions thrown synchronously by the load methods and shows the system error toast.
     */
    private void loadData() {
        try {
            if (mType == Constants.TYPE_COMMENT_EXCERPT) {
                loadDataExcerpt(id, mPage);
            } else if (mType == Constants.TYPE_COMMENT_BOOK_COMMENT) {
                loadDataBookComment(id, mPage);
            }
        } catch (Exception e) {
            Utils.showToast(R.string.sys_err);
        }
    }

    /**
     * Fetches one page of comments on a book comment, together with the book comment itself and
     * its book. page is captured as final, so the callbacks act on the page that was requested
     * even if mPage has moved on.
     */
    private void loadDataBookComment(long targetId, final int page) {

        RequestParams params = new RequestParams();
        params.addFormDataPart("id", targetId);
        params.addFormDataPart("page", page);

        HttpRequest
            .post("https://api.reader.example/comment/get_comment_info", params, new HttpCallback<BookCommentCommentResp>(){

                @Override
                public void onRespSuccess(BookCommentCommentResp resp) {
                    // Only the first page (0 or 1) rebuilds the header; later pages only append
                    // comments.
                    if (page == 0 || page == 1)
                        setHeaderViewBookComment(resp.data);
                    // Kept for the popup menu, which opens the book's detail screen from it.
                    mBook = resp.book;

                    // When the screen was opened from a push notice, the title extra is replaced
                    // by the book's title from the response, or cleared if the response has no
                    // book.
                    if (Constants.FROM_PUSH_NOTICE == mFromWhere) {
                        mBookName = mBook == null ? null : mBook.title;
                        titleTextView.setText(mBookName);
                    }

                    handleResponse(resp.comments, page == 0 || page == 1);

                    // After 500 ms, and only for a logged-in user, opens the bar for a top-level
                    // comment on this item, focuses it and raises the keyboard. This runs after
                    // every successful page, not only the first.
                    if (mAutoShowSoftBoard) {
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (PersistenceUtils.isLogin()) {
                                    if (mAutoShowSoftBoard) {
                                        scb_comment_bar.setCommentId(String.valueOf(id));
                                        scb_comment_bar.setVisibility(View.VISIBLE);
                                        scb_comment_bar.getEditText().requestFocus();
                                        Utils.showSoftkeyboard(CommentDetailActivity.this, scb_comment_bar.getEditText());
                                        isReply = false;
                                    }
                                }
                            }
                        }, 500);
                    }
                }

                @Override
                public void onRespFailure(BookCommentCommentResp resp) {
                }

                @Override
                public void onStart() {
                    // With a network, the footer shows Loading and the centre spinner is shown for
                    // page 1 or below. Without one, the retry footer appears only after a page has
                    // already loaded (mPage > 1), so a failed first load shows nothing.
                    super.onStart();

                    if (NetworkUtils.isNetAvailable(CommentDetailActivity.this)) { //有网络情况下
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView.getRecyclerView(), LoadingFooter.State.Loading);
                        if (page <= 1)
                            progress.setVisibility(View.VISIBLE);
                    } else { //网络断开情况下
                        if (mPage > 1) //在刷新的情况下，如果没有网络的话，只显示底部网络提醒
                            RecyclerViewStateUtils.setFooterViewState(CommentDetailActivity.this, mRecyclerView.getRecyclerView(), REQUESTCOUNT, LoadingFooter.State.NetWorkError, mFooterClick);
                    }

                }

                @Override
                public void onFinish() {
                    // Runs after success or failure: refreshComplete sets the footer from hasMore,
                    // and the spinner is hidden for requests of page 2 or below.
                    super.onFinish();

                    refreshComplete();

                    if (page <= 2)
                        progress.setVisibility(View.GONE);
                }
            });

    }

    /**
     * Fills the book-comment header from bookComment and wires its buttons. Each listener captures
     * bookComment, so the praise and favourite state changed on that object is what the next click
     * sees.
     */
    public void setHeaderViewBookComment(final BookComment bookComment) {

        mHeaderAndFooterRecyclerViewAdapter.getHeaderView().setVisibility(View.VISIBLE);

        TextView tvContent = (TextView) headerView.findViewById(R.id.tv_comment_content);
        TextView tvUser = (TextView) headerView.findViewById(R.id.tv_info_user);

        TextView tvTime = (TextView) headerView.findViewById(R.id.tv_info_time);

        tvContent.setText(bookComment.content);
        tvUser.setText(bookComment.user_info.username);
        tvTime.setText(Utils.getFormatTime(bookComment.created_at));

        LinearLayout llPraise = (LinearLayout) headerView.findViewById(R.id.ll_praise);
        LinearLayout llCollect = (LinearLayout) headerView.findViewById(R.id.ll_collect);

        final TextView tv_praise_num = (TextView) headerView.findViewById(R.id.tv_praise_num);
        // mCommentNumTv is taken from the header here; create, reply and delete later overwrite it
        // with the loaded comment count.
        mCommentNumTv = (TextView) headerView.findViewById(R.id.tv_comment_num);
        final TextView tv_praise = (TextView) headerView.findViewById(R.id.tv_praise);
        final TextView tv_collect = (TextView) headerView.findViewById(R.id.tv_collect);

        LinearLayout llShare = (LinearLayout) headerView.findViewById(R.id.ll_share);
        LinearLayout llComment = (LinearLayout) headerView.findViewById(R.id.ll_comment);


        // 获取点赞的数量
        boolean isPraiseNumEmpty = bookComment.zan_num == 0;
        try {
            if (bookComment.zan_num <= 0)
                isPraiseNumEmpty = true;
        } catch (NumberFormatException nfe) {
            // ignore
        }
        // A praise count of 0 or below leaves the field empty instead of showing a number.
        tv_praise_num.setText(isPraiseNumEmpty ? null : "" + bookComment.zan_num);
        // 评论的数量
        mCommentNumTv.setText(bookComment.comment_num == 0 ? null : "" + bookComment.comment_num);
        // 点赞和收藏的状态
        boolean isCollected = bookComment.is_fav == 1;
        tv_praise.setBackgroundResource(bookComment.is_zan == 1 ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal);
        tv_collect.setBackgroundResource(isCollected ? R.drawable.ic_collect_selected : R.drawable.ic_collect_normal);

        // Toggles the comment bar, and does nothing without a login. If the bar is open, it closes
        // the keyboard and hides it; otherwise it addresses the bar to this book comment's id as a
        // top-level comment and raises the keyboard.
        llComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!handleLoginClick()) {
                    return;
                }

                if (scb_comment_bar.getVisibility() == View.VISIBLE) {
                    Utils.closeInputMethod(CommentDetailActivity.this, scb_comment_bar.getEditText());
                    scb_comment_bar.setVisibility(View.GONE);
                    scb_comment_bar.getEditText().clearFocus(); // 清除焦点
                } else {
                    scb_comment_bar.setCommentId(String.valueOf(id));
                    scb_comment_bar.setVisibility(View.VISIBLE);
                    scb_comment_bar.getEditText().requestFocus();
                    Utils.showSoftkeyboard(CommentDetailActivity.this, scb_comment_bar.getEditText());
                    isReply = false;
                }
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the share editor for the book comment, with the excerpt argument left
                // null.
                Intent intent = new Intent(CommentDetailActivity.this, ShareEditActivity.class);
                ShareEditActivity.initArguments(intent, mBookName, null, bookComment);
                startActivity(intent);
            }
        });

        llPraise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!handleLoginClick()) {
                    return;
                }

                // The current praise state picks add or remove; the callbacks update bookComment
                // and both views in place.
                onBookCommentPraiseClick(bookComment.is_zan != 0, bookComment, tv_praise_num, tv_praise);
            }
        });

        llCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!handleLoginClick()) {
                    return;
                }

                onBookCommentCollectClick(bookComment.is_fav == 1, bookComment, tv_collect);
            }
        });

        tvUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Closes any open keyboard before opening the author's user centre.
                UserInfoEntity user = bookComment.user_info;

                if (scb_comment_bar != null)
                    Utils.closeInputMethod(CommentDetailActivity.this, scb_comment_bar.getEditText());

                Intent intent = new Intent(CommentDetailActivity.this, NewUserCenterActivity.class);
                NewUserCenterActivity.initArguments(intent, user, true);
                startActivity(intent);
            }
        });
    }

    /**
     * Adds a favourite when the item is not one yet, otherwise removes it.
     */
    private void onBookCommentCollectClick(boolean isCollected, BookComment bookComment, TextView tv_collect) {
        if (!isCollected)
            reqBookCommentCollect(bookComment, tv_collect);
        else
            reqBookCommentCancelCollect(bookComment, tv_collect);
    }

    /**
     * Removes the book comment from favourites. is_fav, the icon and the EventBus notice change
     * only on success, so a failed request leaves the view as it was.
     */
    private void reqBookCommentCancelCollect(final BookComment bookComment, final TextView tv_collect) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", bookComment.id);
        params.addFormDataPart("item", "comment");

        HttpRequest
            .post("https://api.reader.example/member/del_fav", params, new HttpCallback<BaseResp>(this){

                @Override
                public void onRespSuccess(BaseResp resp) {

                    try {
                        bookComment.is_fav = 0;
                        boolean isCollected = bookComment.is_fav == 1;
                        tv_collect.setBackgroundResource(isCollected ? R.drawable.ic_collect_selected : R.drawable.ic_collect_normal);

                        Intent intent = new Intent("me.syririx.argument.collect");
                        intent.putExtra("me.syririx.argument.parentid", (int) bookComment.id);
                        intent.putExtra("me.syririx.argument.collect", false); // 是否是收藏
                        intent.putExtra("me.syririx.argument.parenttype", Constants.TYPE_COLLECT_BOOK_COMMENT);
                        EventBus.getDefault().post(intent);
                    } catch (Exception e) {
                        // ignore
                    }
                }

                @Override
                public void onRespFailure(BaseResp resp) {
                }

            });
    }

    /**
     * Counterpart of reqBookCommentCancelCollect: on success it sets is_fav to 1 and posts the
     * collect event with true.
     */
    private void reqBookCommentCollect(final BookComment bookComment, final TextView tv_collect) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", bookComment.id);
        params.addFormDataPart("item", "comment");

        HttpRequest
            .post("https://api.reader.example/member/add_fav", params, new HttpCallback<BaseResp>(this){

                @Override
                public void onRespSuccess(BaseResp resp) {

                    try {
                        bookComment.is_fav = 1;
                        boolean isCollected = bookComment.is_fav == 1;
                        tv_collect.setBackgroundResource(isCollected ? R.drawable.ic_collect_selected : R.drawable.ic_collect_normal);

                        Intent intent = new Intent("me.syririx.argument.collect");
                        intent.putExtra("me.syririx.argument.parentid", (int) bookComment.id);
                        intent.putExtra("me.syririx.argument.collect", true); // 是否是收藏
                        intent.putExtra("me.syririx.argument.parenttype", Constants.TYPE_COLLECT_BOOK_COMMENT);
                        EventBus.getDefault().post(intent);
                    } catch (Exception e) {
                        // ignore
                    }
                }

                @Override
                public void onRespFailure(BaseResp resp) {
                }

            });
    }

    /**
     * Praised picks the cancel request, otherwise the add request; both change state only on
     * success.
     */
    private void onBookCommentPraiseClick(boolean isPraised, BookComment bookComment, TextView tv_praise_num, TextView tv_praise) {
        if (!isPraised)
            reqBookCommentPraise(bookComment, tv_praise_num, tv_praise);
        else
            reqBookCommentCancelPraise(bookComment, tv_praise_num, tv_praise);
    }

    /**
     * Withdraws the praise. The count is decremented and clamped at 0: 1 becomes 0 and shows an
     * empty field, and 0 stays 0 instead of going to -1.
     */
    private void reqBookCommentCancelPraise(final BookComment bookComment, final TextView tv_praise_num, final TextView tv_praise) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", bookComment.id);
        params.addFormDataPart("item", "comment");

        HttpRequest
            .post("https://api.reader.example/member/del_zan", params, new HttpCallback<BaseResp>(this){

                @Override
                public void onRespSuccess(BaseResp resp) {

                    try {
                        bookComment.is_zan = 0;
                        bookComment.zan_num--;

                        if (bookComment.zan_num < 0)
                            bookComment.zan_num = 0;

                        boolean isPraiseNumEmpty = bookComment.zan_num == 0;
                        try {
                            if (bookComment.zan_num <= 0)
                                isPraiseNumEmpty = true;
                        } catch (NumberFormatException nfe) {
                            // ignore
                        }
                        boolean isPraised = (bookComment.is_zan == 1);
                        tv_praise_num.setText(isPraiseNumEmpty ? null : "" + bookComment.zan_num);
                        tv_praise.setBackgroundResource(isPraised ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal);

                        Intent intent = new Intent("me.syririx.argument.praise");
                        intent.putExtra("me.syririx.argument.parentid", (int) bookComment.id);
                        intent.putExtra("me.syririx.argument.praise", false); // 是否是点赞
                        intent.putExtra("me.syririx.argument.parenttype", Constants.TYPE_PRAISE_BOOK_COMMENT);
                        EventBus.getDefault().post(intent);
                    } catch (Exception e) {
                        // ignore
                    }
                }

                @Override
                public void onRespFailure(BaseResp resp) {
                }

            });
    }

    /**
     * Adds a praise. It sets is_zan to 1 and raises the count, e.g. from 4 to 5, then redraws the
     * count and icon and posts the praise event with true.
     */
    private void reqBookCommentPraise(final BookComment bookComment, final TextView tv_praise_num, final TextView tv_praise) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", bookComment.id);
        params.addFormDataPart("item", "comment");

        HttpRequest
            .post("https://api.reader.example/member/add_zan", params, new HttpCallback<BaseResp>(this){

                @Override
                public void onRespSuccess(BaseResp resp) {

                    try {
                        bookComment.is_zan = 1;
                        bookComment.zan_num++;

                        boolean isPraiseNumEmpty = bookComment.zan_num == 0;
                        try {
                            if (bookComment.zan_num <= 0)
                                isPraiseNumEmpty = true;
                        } catch (NumberFormatException nfe) {
                            // ignore
                        }
                        boolean isPraised = (bookComment.is_zan == 1);
                        tv_praise_num.setText(isPraiseNumEmpty ? null : "" + bookComment.zan_num);
                        tv_praise.setBackgroundResource(isPraised ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal);

                        Intent intent = new Intent("me.syririx.argument.praise");
                        intent.putExtra("me.syririx.argument.parentid", (int) bookComment.id);
                        intent.putExtra("me.syririx.argument.praise", true); // 是否是点赞
                        intent.putExtra("me.syririx.argument.parenttype", Constants.TYPE_PRAISE_BOOK_COMMENT);
                        EventBus.getDefault().post(intent);
                    } catch (Exception e) {
                        // ignore
                    }
                }

                @Override
                public void onRespFailure(BaseResp resp) {
                }
            });
    }


    /**
     * Fills the excerpt header with the excerpt's text or image and its author, chapter, note,
     * time and page. It also binds the praise, favourite, comment, share and author buttons to
     * this excerpt.
     */
    public void setHeaderViewExcerpt(final Excerpt excerpt) {
        final TextView tvChapter, tv_mark_content, tv_note_create_time, tvPageNo;

        mHeaderAndFooterRecyclerViewAdapter.getHeaderView().setVisibility(View.VISIBLE);

        ImageView ivDigest = (ImageView) headerView.findViewById(R.id.iv_digest_content);
        TextView tvDigestContent = (TextView) headerView.findViewById(R.id.tv_digest_content);

        final TextView tvMarkUser = (TextView) headerView.findViewById(R.id.tv_mark_user);
        tvChapter = (TextView) headerView.findViewById(R.id.tv_chapter);
        tv_mark_content = (TextView) headerView.findViewById(R.id.tv_mark_content);

        final View layout_mark_content = headerView.findViewById(R.id.layout_mark_content);
        tv_note_create_time = (TextView) headerView.findViewById(R.id.tv_note_create_time);

        RelativeLayout rlExpand = (RelativeLayout) headerView.findViewById(R.id.rl_expand);
        TextView tvNoNote = (TextView) headerView.findViewById(R.id.tv_no_note);
        tvPageNo = (TextView) headerView.findViewById(R.id.tv_page_no);

        final ImageView expand_view = (ImageView) headerView.findViewById(R.id.expand_view);

        // Text excerpts show their content and hide the image; every other type loads the
        // screenshot into the image view instead.
        if (excerpt.type == Constants.DIGEST_TYPE_TEXT) { // 如果是文字摘抄
            ivDigest.setVisibility(View.GONE);
            tvDigestContent.setVisibility(View.VISIBLE);
            tvDigestContent.setText(excerpt.content);
        } else {//如果是图片摘抄
            ivDigest.setVisibility(View.VISIBLE);
            tvDigestContent.setVisibility(View.GONE);

            // Loads the screenshot URL with a fixed query suffix appended, centre-cropped, using
            // the same placeholder while loading and on error.
            Glide.with(this).load(excerpt.screenshot + "?imageView2/2/w/480/q/85/webp").centerCrop().placeholder(R.drawable.ic_placeholder_digest_image)
                .error(R.drawable.ic_placeholder_digest_image).into(ivDigest);
        }

        UserInfoEntity user_info = excerpt.user_info;
        if (user_info != null)
            tvMarkUser.setText(user_info.username);
        tvChapter.setText(getString(R.string.chapter_suffix) + excerpt.menu_title);
        // An empty menu_title hides the chapter line with INVISIBLE, so its space is kept.
        tvChapter.setVisibility(TextUtils.isEmpty(excerpt.menu_title) ? View.INVISIBLE : View.VISIBLE);
        tv_mark_content.setText(excerpt.note);
        // Shows updated_at, passed as text to getFormatTime.
        tv_note_create_time.setText(Utils.getFormatTime(String.valueOf(excerpt.updated_at)));

        // With a note, the note panel is opened and the arrow points up. Without one, only the
        // no-note text shows and the panel keeps the visibility it has in the layout.
        boolean hasNote = !TextUtils.isEmpty(excerpt.note);
        tv_mark_content.setVisibility(hasNote ? View.VISIBLE : View.GONE);
        tvNoNote.setVisibility(hasNote ? View.GONE : View.VISIBLE);

        if (hasNote) {
            layout_mark_content.setVisibility(View.VISIBLE);
            expand_view.setImageResource(R.drawable.ic_arrow_top);
        }
        tvPageNo.setText("P." + excerpt.page_num);
        // Page 0 hides the page number, again with INVISIBLE.
        tvPageNo.setVisibility(excerpt.page_num == 0 ? View.INVISIBLE : View.VISIBLE);

        // Toggles the note panel and sets the arrow from the new visibility: up when open, down
        // when closed.
        rlExpand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layout_mark_content.setVisibility(layout_mark_content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                expand_view.setImageResource(layout_mark_content.getVisibility() == View.VISIBLE ? R.drawable.ic_arrow_top : R.drawable.ic_arrow_bottom);
            }
        });

        LinearLayout llPraise = (LinearLayout) headerView.findViewById(R.id.ll_praise);
        LinearLayout llCollect = (LinearLayout) headerView.findViewById(R.id.ll_collect);

        final TextView tv_praise_num = (TextView) headerView.findViewById(R.id.tv_praise_num);
        mCommentNumTv = (TextView) headerView.findViewById(R.id.tv_comment_num);
        final TextView tv_praise = (TextView) headerView.findViewById(R.id.tv_praise);
        final TextView tv_collect = (TextView) headerView.findViewById(R.id.tv_collect);

        LinearLayout llShare = (LinearLayout) headerView.findViewById(R.id.ll_share);
        LinearLayout llComment = (LinearLayout) headerView.findViewById(R.id.ll_comment);

        // 获取点赞的数量
        tv_praise_num.setText(excerpt.zan_num == 0 ? null : String.valueOf(excerpt.zan_num));
        // 评论的数量
        mCommentNumTv.setText(excerpt.comment_num == 0 ? null : String.valueOf(excerpt.comment_num));
        // 点赞和收藏的状态
        tv_praise.setBackgroundResource(excerpt.is_zan != 0 ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal);
        // Any non-zero is_zan or is_fav counts as set, which matches the tests in the click
        // handlers below.
        tv_collect.setBackgroundResource(excerpt.is_fav != 0 ? R.drawable.ic_collect_selected : R.drawable.ic_collect_normal);

        // Same toggle as the book-comment header's comment button, addressed to this excerpt's id.
        llComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!handleLoginClick()) {
                    return;
                }

                if (scb_comment_bar.getVisibility() == View.VISIBLE) {
                    Utils.closeInputMethod(CommentDetailActivity.this, scb_comment_bar.getEditText());
                    scb_comment_bar.setVisibility(View.GONE);
                    scb_comment_bar.getEditText().clearFocus(); // 清除焦点
                } else {
                    scb_comment_bar.setCommentId(String.valueOf(id));
                    scb_comment_bar.setVisibility(View.VISIBLE);
                    scb_comment_bar.getEditText().requestFocus();
                    Utils.showSoftkeyboard(CommentDetailActivity.this, scb_comment_bar.getEditText());
                    isReply = false;
                }
            }
        });

        llShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares the excerpt, with the book-comment argument left null.
                Intent intent = new Intent(CommentDetailActivity.this, ShareEditActivity.class);
                ShareEditActivity.initArguments(intent, mBookName, excerpt, null);
                startActivity(intent);
            }
        });

        llPraise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!handleLoginClick()) {
                    return;
                }

                onPraiseClick(excerpt.is_zan != 0, excerpt, tv_praise_num, tv_praise);
            }
        });

        llCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!handleLoginClick()) {
                    return;
                }

                onCollectClick(excerpt.is_fav != 0, excerpt, tv_collect);
            }
        });

        tvMarkUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the excerpt author's user centre, closing the keyboard first.
                UserInfoEntity user = excerpt.user_info;

                if (scb_comment_bar != null)
                    Utils.closeInputMethod(CommentDetailActivity.this, scb_comment_bar.getEditText());

                Intent intent = new Intent(CommentDetailActivity.this, NewUserCenterActivity.class);
                NewUserCenterActivity.initArguments(intent, user, true);
                startActivity(intent);
            }
        });
    }

    private void onCollectClick(boolean isCollected, Excerpt excerpt, TextView tv_collect) {
        if (!isCollected) { // 如果还没收藏，那么需要去收藏
            reqCollect(excerpt, tv_collect);
        } else { // 如果已收藏，那么需要取消收藏
            reqCancelCollect(excerpt, tv_collect);
        }
    }

    /**
     * Chooses reqPraise or reqCancelPraise; each changes excerpt and the two views only on
     * success.
     */
    private void onPraiseClick(boolean isPraised, Excerpt excerpt, TextView tv_praise_num, TextView tv_praise) {
        if (!isPraised) {
            reqPraise(excerpt, tv_praise_num, tv_praise);
        } else {
            reqCancelPraise(excerpt, tv_praise_num, tv_praise);
        }
    }

    /**
     * Removes the excerpt from favourites. On success it sets is_fav to 0, redraws the icon and
     * posts the collect event with false and the excerpt favourite type.
     */
    private void reqCancelCollect(final Excerpt excerpt, final TextView tv_collect) {

        RequestParams params = new RequestParams();
        params.addFormDataPart("id", excerpt.id);
        params.addFormDataPart("item", "excerpt");

        HttpRequest
            .post("https://api.reader.example/member/del_fav", params, new HttpCallback<BaseResp>(this){

                @Override
                public void onRespSuccess(BaseResp resp) {

                    try {
                        excerpt.is_fav = 0;
                        tv_collect.setBackgroundResource(excerpt.is_fav != 0 ? R.drawable.ic_collect_selected : R.drawable.ic_collect_normal);

                        Intent intent = new Intent("me.syririx.argument.collect");
                        intent.putExtra("me.syririx.argument.parentid", (int) excerpt.id);
                        intent.putExtra("me.syririx.argument.collect", false); // 是否是收藏
                        intent.putExtra("me.syririx.argument.parenttype", Constants.TYPE_COLLECT_EXCERPT);
                        EventBus.getDefault().post(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onRespFailure(BaseResp resp) {
                }

            });
    }

    /**
     * Adds the excerpt to favourites. On success it sets is_fav to 1, redraws the icon and posts
     * the collect event with true.
     */
    private void reqCollect(final Excerpt excerpt, final TextView tv_collect) {

        RequestParams params = new RequestParams();
        params.addFormDataPart("id", excerpt.id);
        params.addFormDataPart("item", "excerpt");

        HttpRequest
            .post("https://api.reader.example/member/add_fav", params, new HttpCallback<BaseResp>(this){

                @Override
                public void onRespSuccess(BaseResp resp) {

                    try {
                        excerpt.is_fav = 1;
                        tv_collect.setBackgroundResource(excerpt.is_fav != 0 ? R.drawable.ic_collect_selected : R.drawable.ic_collect_normal);

                        Intent intent = new Intent("me.syririx.argument.collect");
                        intent.putExtra("me.syririx.argument.parentid", (int) excerpt.id);
                        intent.putExtra("me.syririx.argument.collect", true); // 是否是收藏
                        intent.putExtra("me.syririx.argument.parenttype", Constants.TYPE_COLLECT_EXCERPT);
                        EventBus.getDefault().post(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRespFailure(BaseResp resp) {
                }

            });
    }

    /**
     * Withdraws the praise on an excerpt, with the same clamp as for book comments, so the count
     * never drops below 0.
     */
    private void reqCancelPraise(final Excerpt excerpt, final TextView tv_praise_num, final TextView tv_praise) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", excerpt.id);
        params.addFormDataPart("item", "excerpt");

        HttpRequest
            .post("https://api.reader.example/member/del_zan", params, new HttpCallback<BaseResp>(this){

                @Override
                public void onRespSuccess(BaseResp resp) {

                    try {
                        excerpt.is_zan = 0;
                        excerpt.zan_num--;

                        if (excerpt.zan_num < 0)
                            excerpt.zan_num = 0;

                        boolean isPraiseNumEmpty = excerpt.zan_num == 0;
                        tv_praise_num.setText(isPraiseNumEmpty ? null : String.valueOf(excerpt.zan_num));
                        tv_praise.setBackgroundResource(excerpt.is_zan != 0 ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal);

                        Intent intent = new Intent("me.syririx.argument.praise");
                        intent.putExtra("me.syririx.argument.parentid", (int) excerpt.id);
                        intent.putExtra("me.syririx.argument.praise", false); // 是否点赞
                        intent.putExtra("me.syririx.argument.parenttype", Constants.TYPE_PRAISE_EXCERPT);
                        EventBus.getDefault().post(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRespFailure(BaseResp resp) {
                }

            });
    }

    /**
     * Adds a praise on the excerpt: is_zan becomes 1 and the count goes up by one before the views
     * and the event are updated.
     */
    private void reqPraise(final Excerpt excerpt, final TextView tv_praise_num, final TextView tv_praise) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", excerpt.id);
        params.addFormDataPart("item", "excerpt");

        HttpRequest
            .post("https://api.reader.example/member/add_zan", params, new HttpCallback<BaseResp>(this){

                @Override
                public void onRespSuccess(BaseResp resp) {
                    try {
                        excerpt.is_zan = 1;
                        excerpt.zan_num++;
                        boolean isPraiseNumEmpty = excerpt.zan_num == 0;
                        tv_praise_num.setText(isPraiseNumEmpty ? null : String.valueOf(excerpt.zan_num));
                        tv_praise.setBackgroundResource(excerpt.is_zan != 0 ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal);

                        Intent intent = new Intent("me.syririx.argument.praise");
                        intent.putExtra("me.syririx.argument.parentid", (int) excerpt.id);
                        intent.putExtra("me.syririx.argument.praise", true); // 是否点赞
                        intent.putExtra("me.syririx.argument.parenttype", Constants.TYPE_PRAISE_EXCERPT);
                        EventBus.getDefault().post(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRespFailure(BaseResp resp) {
                }

            });
    }

    /**
     * Excerpt counterpart of loadDataBookComment, with the same page handling, first-page header,
     * mBook, push-notice title, append and auto-show. The whole success path sits inside one try,
     * so an exception part-way silently skips the remaining steps.
     */
    private void loadDataExcerpt(long targetId, final int page) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", targetId);
        params.addFormDataPart("page", page);

        HttpRequest
            .post("https://api.reader.example/excerpt/get_excerpt_info", params, new HttpCallback<ExcerptCommentResp>(){

                @Override
                public void onRespSuccess(ExcerptCommentResp resp) {
                    try {
                        if (page == 0 || page == 1)
                            setHeaderViewExcerpt(resp.data);
                        mBook = resp.book;
                        if (Constants.FROM_PUSH_NOTICE == mFromWhere) {
                            mBookName = mBook == null ? null : mBook.title;
                            titleTextView.setText(mBookName);
                        }
                        handleResponse(resp.comments, page == 0 || page == 1);

                        if (mAutoShowSoftBoard) {
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (PersistenceUtils.isLogin()) {
                                        scb_comment_bar.setCommentId(String.valueOf(id));
                                        scb_comment_bar.setVisibility(View.VISIBLE);
                                        scb_comment_bar.getEditText().requestFocus();
                                        Utils.showSoftkeyboard(CommentDetailActivity.this, scb_comment_bar.getEditText());
                                        isReply = false;
                                    }
                                }
                            }, 500);
                        }
                    } catch (Exception e) {
                        // ignore
                    }

                }

                @Override
                public void onRespFailure(ExcerptCommentResp resp) {
                }

                @Override
                public void onStart() {
                    // Same footer and spinner rules as the book-comment request.
                    super.onStart();

                    if (NetworkUtils.isNetAvailable(CommentDetailActivity.this)) { //有网络情况下
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView.getRecyclerView(), LoadingFooter.State.Loading);
                        if (page <= 1)
                            progress.setVisibility(View.VISIBLE);
                    } else { //网络断开情况下
                        if (mPage > 1) //在刷新的情况下，如果没有网络的话，只显示底部网络提醒
                            RecyclerViewStateUtils.setFooterViewState(CommentDetailActivity.this, mRecyclerView.getRecyclerView(), REQUESTCOUNT, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Footer from hasMore; the spinner is hidden for page 2 or below.
                    refreshComplete();

                    if (page <= 2)
                        progress.setVisibility(View.GONE);
                }
            });
    }

    /**
     * hasMore stays true only when a full page of REQUESTCOUNT (15) came back. 15 comments mean
     * another page may exist, while 9 or none end paging. The comments are appended and mPage
     * advances, so the next loadData asks for the following page.
     */
    private void handleResponse(List<CommentEntity> data, boolean isFirstPage) {
        hasMore = Utils.isNullForList(data) ? false : data.size() >= REQUESTCOUNT;
        mAdapter.append(data);
        mPage++;
    }

    /**
     * Does nothing until a page has loaded (mPage > 1). After that the footer shows Normal while
     * hasMore holds and TheEnd otherwise.
     */
    public void refreshComplete() {
        if (mPage > 1)
            RecyclerViewStateUtils.setFooterViewState(mRecyclerView.getRecyclerView(), hasMore ? LoadingFooter.State.Normal
                                                                                               : LoadingFooter.State.TheEnd);
    }

    @Override
    public void onClick(View v) {
        // right_image opens the book menu; right_text, after a login check, opens the bar for a
        // top-level comment on this item.
        switch (v.getId()) {
            case R.id.right_image:
                showPopupWindow();
                break;
            case R.id.right_text:

                if (!Utils.checkLogin(this)) {
                    Utils.showToast(R.string.please_login);
                    return;
                }

                scb_comment_bar.setCommentId(String.valueOf(id));
                scb_comment_bar.setVisibility(View.VISIBLE);
                scb_comment_bar.getEditText().requestFocus();
                Utils.showSoftkeyboard(this, scb_comment_bar.getEditText());
                isReply = false;

                break;
            default:
                break;
        }
    }

    /**
     * Handles the rows of the menu built by showPopupWindow. Whichever row is clicked, the popup
     * is dismissed and the field cleared, and the next showPopupWindow call builds a new one.
     */
    class PopupWindowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_see_other:// 看这本书
                    enterToBookDetailAct();

                    break;
                case R.id.ll_buy_book:// 购买书籍

                    enterToBookDetailAct();

                    // The tab-switch request is posted as a sticky event 500 ms after the book
                    // detail screen is started, so a subscriber that registers later still gets it
                    // from EventBus's sticky store.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            EventBus.getDefault().postSticky(new Intent("me.syririx.argument.changetabtobuybook"));
                        }
                    }, 500);

                    break;
                default:
                    break;
            }
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private PopupWindow mPopupWindow;

    private TextView mCommentNumTv;

    /**
     * The book from the latest page response. It is null until one arrives, and in that case
     * enterToBookDetailAct only shows an error toast.
     */
    private Book mBook;

    /**
     * Builds a fresh wrap-content menu on each call and drops it below the invisible anchor
     * mRightIvTmp rather than below the visible button.
     */
    private void showPopupWindow() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_my_shelf, null);

        LinearLayout llAddComment = (LinearLayout) contentView.findViewById(R.id.ll_add_comment);
        LinearLayout llSeeOther = (LinearLayout) contentView.findViewById(R.id.ll_see_other);
        LinearLayout llBuyBook = (LinearLayout) contentView.findViewById(R.id.ll_buy_book);

        llAddComment.setOnClickListener(mPopupListener);
        llSeeOther.setOnClickListener(mPopupListener);
        llBuyBook.setOnClickListener(mPopupListener);

        TextView tvMenu1 = (TextView) contentView.findViewById(R.id.tv_menu_1);
        // The first menu row's label is replaced with the see-this-book text.
        tvMenu1.setText(R.string.see_this_book);

        // The last argument, true, makes the popup focusable.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);

        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_popup_shadow_bg));


        mPopupWindow.showAsDropDown(mRightIvTmp);
    }

    /**
     * Tapping your own comment, where the stored user id equals the comment's user_id as text,
     * offers deletion. Tapping anyone else's opens the bar as a reply to that comment and records
     * where the tapped row ends, so the keyboard listener can scroll it above the bar.
     */
    @Override
    public void onClick(View v, int position, CommentEntity data) {
        // 如果是自己的评论
        if (PersistenceUtils.getUserId().equals(String.valueOf(data.user_id))) {
            // Hides the bar before the dialog; the keyboard is closed only when a reply had marked
            // it open.
            if (scb_comment_bar.getVisibility() == View.VISIBLE) {
                scb_comment_bar.setVisibility(View.GONE);
                if (mIsOpenKeyborad) Utils.closeInputMethod(CommentDetailActivity.this, scb_comment_bar.getEditText());
            }
            showDialogDelComment(data);
        } else {
            String name = data.user_info == null ? "" : data.user_info.username;
            // A username of "NULL" in any letter case is shown as blank in the hint.
            if ("NULL".equalsIgnoreCase(name))
                name = "";
            scb_comment_bar.setCommentId(String.valueOf(data.id));
            scb_comment_bar.setVisibility(View.VISIBLE);
            scb_comment_bar.requestFocus();
            scb_comment_bar.getEditText().setHint(getString(R.string.reply) + ": " + name);

            // 计算被点击条目底部在屏幕上的位置
            int location[] = new int[2];
            v.getLocationOnScreen(location);
            // Bottom edge of the tapped row in screen pixels: a row whose top is at 900 with
            // height 200 gives 1100.
            mBaseBottomHeight = location[1];
            mBaseBottomHeight += v.getHeight();
            // Reset so the first keyboard layout pass for this reply scrolls the full computed
            // distance.
            mScrolledSize = 0;

            mIsOpenKeyborad = true;
            // True when the tapped position is the adapter's last item; the keyboard listener then
            // only scrolls forward.
            mIsLastPos = mAdapter.getItemCount() == position + 1;

            Utils.showSoftkeyboard(CommentDetailActivity.this, scb_comment_bar.getEditText());
            // Makes onSend use the reply request, even on an excerpt.
            isReply = true;
        }
    }

    @Override
    public void onClickToUserInfo(UserInfoEntity user) {

        // Opens the tapped user's centre with the same arguments as the header author links.
        Intent intent = new Intent(this, NewUserCenterActivity.class);
        NewUserCenterActivity.initArguments(intent, user, true);
        startActivity(intent);
    }

    private Dialog mDelDialog;

    /**
     * Builds a bottom dialog: full width, y set to the display height so it sits at the bottom,
     * closable by touching outside. Delete dismisses first and then sends the request; cancel only
     * dismisses.
     */
    private void showDialogDelComment(final CommentEntity commentEntity) {
        mDelDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_del_my_comment, null);

        Button btnDel = (Button) view.findViewById(R.id.btn_del);
        Button btnCancel = (Button) view.findViewById(R.id.cancel);

        btnDel.setText(getString(R.string.delete));
        btnDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDelDialog.dismiss();
                reqDelComment(commentEntity);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDelDialog.dismiss();
            }
        });

        mDelDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = mDelDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDelDialog.onWindowAttributesChanged(lp);
        mDelDialog.setCanceledOnTouchOutside(true);
        mDelDialog.show();
    }

    /**
     * On success, removes the entity from mDataList by equals, refreshes the list and the count,
     * and posts a delete event with the parent id and type. Failure only shows a toast.
     */
    private void reqDelComment(final CommentEntity comment) {
        RequestParams params = new RequestParams();
        params.addFormDataPart("id", comment.id);

        HttpRequest
            .post("https://api.reader.example/comment/del", params, new HttpCallback<CreateBookCommentResp>(this){


                @Override
                public void onRespSuccess(CreateBookCommentResp resp) {
                    try {

                        Utils.showToast(getString(R.string.delete_success));

                        mDataList.remove(comment);
                        mAdapter.notifyDataSetChanged();
                        mCommentNumTv.setText(String.valueOf(mDataList.size()));

                        Intent intent = new Intent("me.syririx.argument.delmycomment");
                        intent.putExtra("me.syririx.argument.parentid", (int) id);
                        intent.putExtra("me.syririx.argument.parenttype", (mType == Constants.TYPE_COMMENT_EXCERPT ? Constants.TYPE_COMMENT_EXCERPT : Constants.TYPE_COMMENT_BOOK_COMMENT));
                        EventBus.getDefault().post(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRespFailure(CreateBookCommentResp resp) {
                    Utils.showToast(getString(R.string.delete_failure));
                }

            });


    }

    /**
     * Opens book detail with a new Book that carries id, title, update time and the comment and
     * excerpt counts from mBook. If building that throws, it starts the screen again with only id,
     * title and update time.
     */
    private void enterToBookDetailAct() {
        if (mBook == null) {
            Utils.showToast(getString(R.string.sys_err));
            return;
        }

        try {
            Intent intent = new Intent(this, BookDetailActivity.class);
            Book book = new Book();
            book.id = mBook.id;
            book.title = mBook.title;
            book.updated_at = mBook.updated_at;
            book.comment_num = mBook.comment_num;
            book.excerpt_num = mBook.excerpt_num;
            intent.putExtra("me.syririx.argument.book", book);
            startActivity(intent);

        } catch (Exception e) {
            Intent intent = new Intent(this, BookDetailActivity.class);
            Book book = new Book();
            book.id = mBook.id;
            book.title = mBook.title;
            book.updated_at = mBook.updated_at;
            intent.putExtra("me.syririx.argument.book", book);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first hides an open comment bar and clears its focus; the screen is left only when
        // the bar is already hidden.
        if (scb_comment_bar != null && scb_comment_bar.getVisibility() == View.VISIBLE) {
            scb_comment_bar.setVisibility(View.GONE);
            scb_comment_bar.getEditText().clearFocus(); // 清除焦点
        } else {
            super.onBackPressed();
        }
    }

    private boolean handleLoginClick() {
        // Delegates to Utils.checkLogin; every caller returns early on false.
        return Utils.checkLogin(this);
    }

    /************************************************************************************
     *
     * 分页加载相关属性和方法
     *
     */

    private boolean hasMore = true; //是否有更多的数据

    /**
     * Next page to request; starts at 1 and is advanced only by handleResponse.
     */
    private int mPage = 1;//页码数

    /**
     * Page size; a response with fewer comments ends paging.
     */
    private static final int REQUESTCOUNT = 15;//每次加载个数

    /**
     * Called when the list nears its end. It waits while the footer shows Loading, so only one
     * page is fetched at a time. With more pages it loads the next one, or shows the retry footer
     * when offline; with none left it shows TheEnd.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // 正在加载中则等待
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView.getRecyclerView());
            if (state == LoadingFooter.State.Loading) {
                LogUtils.kLog().e("the state is Loading, just wait..");
                return;
            }

            //如果还有更多
            if (hasMore) {
                if (!NetworkUtils.isNetAvailable(CommentDetailActivity.this)) { //如果没有网络
                    RecyclerViewStateUtils.setFooterViewState(CommentDetailActivity.this, mRecyclerView.getRecyclerView(),
                                                              REQUESTCOUNT, LoadingFooter.State.NetWorkError, mFooterClick);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(CommentDetailActivity.this, mRecyclerView.getRecyclerView(),
                                                              REQUESTCOUNT, LoadingFooter.State.Loading, null);
                    loadData();
                }
            } else {
                RecyclerViewStateUtils.setFooterViewState(CommentDetailActivity.this, mRecyclerView.getRecyclerView(),
                                                          REQUESTCOUNT, LoadingFooter.State.TheEnd, null);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);

            // Any scroll state change hides an open comment bar and its keyboard.
            if (scb_comment_bar != null && scb_comment_bar.getVisibility() == View.VISIBLE) {
                scb_comment_bar.setVisibility(View.GONE);
                Utils.closeInputMethod(CommentDetailActivity.this, scb_comment_bar.getEditText());
            }
        }

    };

    /**
     * Retry from the error footer: it reloads page mPage only when the network is back, and taps
     * while offline do nothing.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (NetworkUtils.isNetAvailable(CommentDetailActivity.this)) {
                RecyclerViewStateUtils.setFooterViewState(CommentDetailActivity.this, mRecyclerView.getRecyclerView(),
                                                          REQUESTCOUNT, LoadingFooter.State.Loading, null);

                loadData();
            }
        }
    };
}
