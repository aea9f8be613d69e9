/*
 * Shows the comments under one BookComment passed in through the start intent. It loads them page
 * by page from the server and lets the user add a comment, reply to others, delete their own, and
 * praise or collect the item. The BookComment read from the intent is the shared state:
 * initViews() reads its counts and flags, and each successful network callback updates it and
 * posts the new value as an ActionEvent on the default EventBus, keyed by type 1 and the item id.
 * The first load, load-more and the reload button all go through loadComments(), which advances
 * the page counter. The MultiStateLayout state is set from onCreate, the reload button and the
 * request callbacks.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.AppConstants;
import me.syririx.component.event.ActionEvent;
import me.syririx.common.App;
import me.syririx.common.UserPrefs;
import me.syririx.util.ListUtils;
import me.syririx.util.LoginUtils;
import me.syririx.util.NumberFormatter;
import me.syririx.util.ToastUtils;
import me.syririx.model.BaseModel;
import me.syririx.model.BookComment;
import me.syririx.model.Comment;
import me.syririx.model.UserInfo;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.adapter.CommentAdapter;
import me.syririx.widget.dialog.EditBarDialog;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;
import me.syririx.widget.statusbar.StatusBarUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own listener for state-view creation, item clicks and load-more, so all of
 * those callbacks land on this instance and share its fields.
 */
public class CommentListActivity extends BaseSwipeActivity implements OnStateViewCreatedListener, LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {

    @BindView(R.id.tv_toolbar_title) TextView mToolbarTitleTv;
    @BindView(R.id.recycler_view) LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.multi_state_layout) MultiStateLayout mMultiStateLayout;
    @BindView(R.id.iv_praise) ImageView mPraiseIv;
    @BindView(R.id.tv_praise_num) TextView mPraiseNumTv;
    @BindView(R.id.iv_collect) ImageView mCollectIv;

    private CommentAdapter adapter;
    /**
     * Next page to request. It starts at 1 and rises only when a page comes back non-empty, so an
     * empty or failed reply leaves the same page to be asked for again.
     */
    private int page = 1;
    /**
     * Shared with every callback below: praise, collect, comment and delete handlers change
     * zan_num, is_zan, is_fav and comment_num on this object, and the click handler picks the
     * request from its flags.
     */
    private BookComment bookComment;
    /**
     * Holds the most recently opened edit bar. It is replaced on each showEditBar() call and
     * dismissed by the post callbacks once the server accepts the text.
     */
    private EditBarDialog editDialog;


    /**
     * The BookComment travels as a Serializable extra under "arg.model" and is read back in
     * readExtras(). It must be non-null, because its fields are read without checks.
     */
    public static void start(Context context, BookComment bookComment) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("arg.model", bookComment);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bookComment is read inside readExtras(), so that call must stay ahead of
        // initViews(), which reads zan_num, is_zan and is_fav from it.
        setContentView(R.layout.activity_list_toolbar_multi_state_commentbar);
        ButterKnife.bind(this);

        readExtras();
        initViews();

        // Offline at start, no request is made and the layout goes to state 4. The reload button
        // wired in onViewCreated(View, int) retries from there.
        if (NetworkUtils.isConnected()) {
            mMultiStateLayout.setState(2);
            loadComments();
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    /**
     * Adds a white status bar on top of whatever the base class sets up for a transparent one.
     */
    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    /**
     * Keeps the collect icon in step with collect changes made elsewhere. Only events of type 1
     * whose "arg.niubiid" equals this item's id are applied, and the local is_fav flag is updated
     * as well, so the next tap on the collect button sends the matching request.
     */
    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        if ("action_update_collect".equals(event.getAction()) && event.getExtras() != null) {
            int type = event.getExtras().getInt("arg.type");
            String niubiid = event.getExtras().getString("arg.niubiid");
            boolean bol = event.getExtras().getBoolean("arg.bol");
            if (1 == type && bookComment.id.equals(niubiid)) {
                bookComment.is_fav = bol ? 1 : 0;
                mCollectIv.setImageResource(bol ? R.drawable.ic_collect_s : R.drawable.ic_collect_u);
            }
        }
    }

    /**
     * Runs once from onCreate. Everything else in the activity reads bookComment without a null
     * check, so the extra written by start() must be present.
     */
    private void readExtras() {
        bookComment = (BookComment) getIntent().getSerializableExtra("arg.model");
    }

    /**
     * Sets up the toolbar, the list with its listeners and adapter, and the praise and collect bar
     * from the item's current counts and flags. A flag value of 0 shows the unselected icon and
     * any other value shows the selected one.
     */
    private void initViews() {
        mToolbarTitleTv.setText(R.string.comment);

        mMultiStateLayout.setOnStateViewCreatedListener(this);

        adapter = new CommentAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        adapter = new CommentAdapter();
        mRecyclerView.setAdapter(adapter);

        mPraiseNumTv.setText(NumberFormatter.formatThousands(bookComment.zan_num));
        mPraiseIv.setImageResource(bookComment.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
        mCollectIv.setImageResource(bookComment.is_fav == 0 ? R.drawable.ic_collect_u : R.drawable.ic_collect_s);
    }


    /**
     * When offline, loadComplete() is still called so that the load-more footer leaves its loading
     * state and a later scroll can try again.
     */
    @Override
    public void onLoadMore() {
        if (NetworkUtils.isConnected()) {
            loadComments();
        } else {
            ToastUtils.showShortToast(R.string.network_error);
            mRecyclerView.loadComplete();
        }
    }

    /**
     * For a logged-in user, tapping their own comment, matched by user id, opens the delete sheet,
     * and tapping anyone else's opens the reply bar. When checkLogin() returns false, nothing
     * happens here.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        final Comment comment = adapter.getItem(position);
        if (LoginUtils.checkLogin()) {
            if (!LoginUtils.getUserId().equals(comment.user_info.user_id)) {
                showReplyInput(comment);
            } else {
                showDeleteDialog(comment);
            }
        }
    }

    /**
     * Only the state views created for states 3 and 4 carry a reload button. Pressing it repeats
     * the same connectivity check as onCreate: if connected, it shows state 2 and loads; if not,
     * it stays on state 4.
     */
    @Override
    public void onViewCreated(View view, int state) {
        switch (state) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2, true);
                            loadComments();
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

    /**
     * One handler for the four clickable views bound by the view binding class, dispatched by view
     * id.
     */
    @OnClick({R.id.toolbar_left, R.id.ll_comment_bar, R.id.fl_collect, R.id.fl_praise})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                onBackPressed();
                break;

            case R.id.ll_comment_bar:
                showCommentInput();
                break;

            case R.id.fl_collect:
                // is_fav and is_zan change only in the success callbacks, so each tap sends the
                // request that matches the last state the server confirmed.
                if (bookComment.is_fav == 0)
                    collect();
                else
                    cancelCollect();
                break;

            case R.id.fl_praise:
                if (bookComment.is_zan == 0)
                    praise();
                else
                    cancelPraise();
                break;

            default:
                break;
        }
    }

    /**
     * Opens a bottom sheet with delete and cancel actions. Both actions dismiss the sheet first,
     * and only delete goes on to send the request.
     */
    private void showDeleteDialog(final Comment comment) {
        final me.shaohui.bottomdialog.BottomDialog dialog = me.shaohui.bottomdialog.BottomDialog.create(getSupportFragmentManager());
        dialog.setViewListener(new me.shaohui.bottomdialog.BottomDialog.ViewListener() {
            @Override
            public void bindView(View view) {
                view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        deleteComment(comment);
                    }
                });
                view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }).setLayoutRes(R.layout.dialog_delete_operate)
                .setDimAmount(0.2f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }

    /**
     * Requests the current page for this item. A page with items is appended and page is advanced.
     * Load-more stays on only when the page held at least PAGE_SIZE items: with PAGE_SIZE items,
     * page moves from 1 to 2 and the footer can fetch again, while a shorter or empty page turns
     * load-more off.
     */
    private void loadComments() {
        HttpParams params = new HttpParams();
        params.put("id", bookComment.id);
        params.put("page", page);
        OkGo.post(Urls.GET_BOOKCOMMENT_COMMENTS).tag(this).params(params)
                .execute(new JsonCallback<HttpResponse<BookComment>>() {
                    @Override
                    public void onSuccess(HttpResponse<BookComment> response) {
                        // State 0 is set first, even for a null response. onAfter then switches to
                        // state 1 if the list is still empty.
                        mMultiStateLayout.setState(0);
                        if (response == null) {
                            mRecyclerView.setHasLoadMore(false);
                            return;
                        }

                        if (!ListUtils.isListEmpty(response.comments)) {
                            adapter.addAll(response.comments);
                            page++;
                        }
                        // With no items at all, the "no more" footer is hidden, leaving the empty
                        // state to the layout.
                        mRecyclerView.setNoLoadMoreHideView(adapter.getItemCount() == 0);
                        mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(response.comments) && response.comments.size() >= AppConstants.PAGE_SIZE);
                    }

                    // OkGo calls onAfter once the request ends, whether it succeeded or failed.
                    // That makes this the single place where the load-more footer is released and
                    // an empty list falls back to state 1.
                    @Override
                    public void onAfter(HttpResponse<BookComment> response, Exception e) {
                        super.onAfter(response, e);
                        mRecyclerView.loadComplete();
                        if (adapter.getItemCount() == 0) {
                            mMultiStateLayout.setState(1);
                        }
                    }
                });
    }

    private void showCommentInput() {
        showEditBar(true, null);
    }

    private void showReplyInput(final Comment comment) {
        showEditBar(false, comment);
    }

    /**
     * A new dialog is built for every call. isNewComment picks the hint text and the request:
     * postComment() for the item itself, or postReply() for the given comment, which is null only
     * for a new comment.
     */
    private void showEditBar(boolean isNewComment, final Comment comment) {
        // Copied into a final local so the anonymous listeners below can capture it.
        final boolean finalIsNewComment = isNewComment;
        editDialog = EditBarDialog.newInstance(getSupportFragmentManager());
        editDialog.setOnViewCreatedListener(new EditBarDialog.ViewCreatedListener() {
            @Override
            public void onViewCreated(View view) {
                final EditText editText = (EditText) view.findViewById(R.id.et_content);
                editText.setHint(finalIsNewComment ? R.string.i_want_to_say : R.string.reply);
                // The soft keyboard is requested 200 ms after the view is created, so that it
                // comes after the dialog's view is in place rather than during its creation.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftInput(editText);
                    }
                }, 200);
                view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank or whitespace-only input shows a toast and sends nothing, and the
                        // dialog stays open. Otherwise the trimmed text is what gets posted.
                        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                            ToastUtils.showShortToast(R.string.input_comment);
                            return;
                        }

                        // The keyboard is hidden before the request, but the dialog is dismissed
                        // only in the success callbacks, so the typed text is still there if the
                        // post fails.
                        KeyboardUtils.hideSoftInput(CommentListActivity.this);
                        if (finalIsNewComment)
                            postComment(editText.getText().toString().trim());
                        else
                            postReply(comment, editText.getText().toString().trim());
                    }
                });
            }
        });
        // Every way the dialog closes, including success, a tap outside, or back, goes through
        // hideKeyboard().
        editDialog.setOnDismissListener(new EditBarDialog.DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideKeyboard();
            }
        });

        editDialog.setLayoutRes(R.layout.layout_edit_bar);
        editDialog.setDimAmount(0.4f);
        editDialog.setCancelOutside(true);
        editDialog.setTag("BottomDialog");
        editDialog.show();
    }

    /**
     * Adds a comment on the item itself by sending the item id to REPLY_COMMENT. On success, the
     * new row is built locally from the returned id, the entered text and the user stored in
     * UserPrefs, instead of reloading the list.
     */
    private void postComment(final String content) {
        HttpParams params = new HttpParams();
        params.put("id", bookComment.id);
        params.put("content", content);
        OkGo.post(Urls.REPLY_COMMENT).tag(this).params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        UserPrefs userPrefs = com.baoyz.treasure.Treasure.get(App.getInstance(), UserPrefs.class);
                        Comment comment = new Comment();
                        comment.id = response.id;
                        comment.content = content;
                        // created_at is stored in whole seconds, for example 12345 ms becomes 12.
                        comment.created_at = System.currentTimeMillis() / 1000;
                        comment.user_id = userPrefs.getUserId();

                        UserInfo userInfo = new UserInfo();
                        userInfo.avatar = userPrefs.getAvatar();
                        userInfo.username = userPrefs.getUserName();
                        userInfo.id = userPrefs.getUserId();
                        userInfo.user_id = userPrefs.getUserId();
                        comment.user_info = userInfo;

                        // Inserted at position 0, so the newest comment appears at the top, ahead
                        // of the loaded pages.
                        adapter.insert(0, comment);
                        // The count lives on the shared bookComment, so it keeps growing across
                        // several posts in one visit, and each post broadcasts the running total.
                        bookComment.comment_num++;
                        if (editDialog != null) editDialog.dismiss();
                        ToastUtils.showShortToast(R.string.comment_success);

                        // Type 1 (a review) with "arg.num" tells other screens the new comment count
                        // for this item.
                        Bundle bundle = new Bundle();
                        bundle.putInt("arg.type", 1);
                        bundle.putString("arg.niubiid", bookComment.id);
                        bundle.putInt("arg.num", bookComment.comment_num);
                        ActionEvent event = new ActionEvent("action_update_comment_num", bundle);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    // After the first comment on an empty list, the layout is taken out of state 1
                    // and back to state 0 so the new row shows.
                    @Override
                    public void onAfter(@Nullable HttpResponse<BaseModel> response, @Nullable Exception e) {
                        super.onAfter(response, e);
                        if (adapter.getItemCount() > 0) {
                            mMultiStateLayout.setState(0);
                        }
                    }
                });
    }

    /**
     * Uses the same endpoint as postComment(), but sends the id of the comment being replied to
     * instead of the item's id. The local row also records the author of that comment in
     * to_user_info. The item's comment_num is still increased and broadcast, since a reply is
     * counted as a comment of the item.
     */
    private void postReply(final Comment comment, final String content) {
        HttpParams params = new HttpParams();
        params.put("id", comment.id);
        params.put("content", content);
        OkGo.post(Urls.REPLY_COMMENT).tag(this).params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        UserPrefs userPrefs = com.baoyz.treasure.Treasure.get(App.getInstance(), UserPrefs.class);
                        Comment c = new Comment();
                        c.id = response.id;
                        c.content = content;
                        c.created_at = System.currentTimeMillis() / 1000;
                        c.user_id = userPrefs.getUserId();

                        UserInfo userInfo = new UserInfo();
                        userInfo.avatar = userPrefs.getAvatar();
                        userInfo.username = userPrefs.getUserName();
                        userInfo.id = userPrefs.getUserId();
                        userInfo.user_id = userPrefs.getUserId();
                        c.user_info = userInfo;
                        c.to_user_info = comment.user_info;

                        adapter.insert(0, c);
                        bookComment.comment_num++;
                        if (editDialog != null) editDialog.dismiss();
                        ToastUtils.showShortToast(R.string.reply_success);

                        Bundle bundle = new Bundle();
                        bundle.putInt("arg.type", 1);
                        bundle.putString("arg.niubiid", bookComment.id);
                        bundle.putInt("arg.num", bookComment.comment_num);
                        ActionEvent event = new ActionEvent("action_update_comment_num", bundle);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * The comment is looked up in the adapter with indexOf, which relies on Comment.equals. When
     * the comment is found, it is removed, the count is lowered and the new count is broadcast.
     * When it is not found, the count and the event are left unchanged.
     */
    private void deleteComment(final Comment comment) {
        HttpParams params = new HttpParams();
        params.put("id", comment.id);
        OkGo.post(Urls.DELETE_COMMENT).tag(this).params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        ToastUtils.showShortToast(R.string.del_success);
                        if (adapter.getData().indexOf(comment) == -1) {
                            ToastUtils.showShortToast(R.string.delete_error);
                        } else {
                            adapter.removeAt(adapter.getData().indexOf(comment));
                            bookComment.comment_num--;

                            Bundle bundle = new Bundle();
                            bundle.putInt("arg.type", 1);
                            bundle.putString("arg.niubiid", bookComment.id);
                            bundle.putInt("arg.num", bookComment.comment_num);
                            ActionEvent event = new ActionEvent("action_update_comment_num", bundle);
                            EventBus.getDefault().post(event);
                        }
                    }

                    // Removing the last row switches the layout to state 1.
                    @Override
                    public void onAfter(@Nullable HttpResponse<BaseModel> response, @Nullable Exception e) {
                        super.onAfter(response, e);
                        if (adapter.getItemCount() == 0) {
                            mMultiStateLayout.setState(1);
                        }
                    }
                });
    }

    /**
     * Praise and its cancel both send the item id with item "comment". On success, the count and
     * flag change by one, and the new count is posted under "arg.num" together with "arg.bol", so
     * other screens can update both the icon and the number.
     */
    private void praise() {
        HttpParams params = new HttpParams();
        params.put("id", bookComment.id);
        params.put("item", "comment");
        OkGo.post(Urls.PRAISE).tag(mPraiseIv.getContext()).params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        bookComment.zan_num++;
                        bookComment.is_zan = 1;
                        mPraiseIv.setImageResource(R.drawable.ic_praise_s);
                        mPraiseNumTv.setText(NumberFormatter.formatThousands(bookComment.zan_num));

                        Bundle bundle = new Bundle();
                        bundle.putInt("arg.type", 1);
                        bundle.putString("arg.niubiid", bookComment.id);
                        bundle.putBoolean("arg.bol", true);
                        bundle.putInt("arg.num", bookComment.zan_num);
                        ActionEvent event = new ActionEvent("action_update_praise", bundle);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Mirror of praise(): on success it lowers zan_num by one, clears is_zan and broadcasts false
     * with the new count.
     */
    private void cancelPraise() {
        HttpParams params = new HttpParams();
        params.put("id", bookComment.id);
        params.put("item", "comment");
        OkGo.post(Urls.CANCEL_PRAISE).tag(mPraiseIv.getContext()).params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        bookComment.zan_num--;
                        bookComment.is_zan = 0;
                        mPraiseIv.setImageResource(R.drawable.ic_praise_u);
                        mPraiseNumTv.setText(NumberFormatter.formatThousands(bookComment.zan_num));

                        Bundle bundle = new Bundle();
                        bundle.putInt("arg.type", 1);
                        bundle.putString("arg.niubiid", bookComment.id);
                        bundle.putBoolean("arg.bol", false);
                        bundle.putInt("arg.num", bookComment.zan_num);
                        ActionEvent event = new ActionEvent("action_update_praise", bundle);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Unlike the praise events, the collect events carry no "arg.num", only the flag in "arg.bol".
     * onEvent in this class reads the same keys for type 1.
     */
    private void collect() {
        HttpParams params = new HttpParams();
        params.put("id", bookComment.id);
        params.put("item", "comment");
        OkGo.post(Urls.COLLECT).tag(mPraiseIv.getContext()).params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        bookComment.is_fav = 1;
                        mCollectIv.setImageResource(R.drawable.ic_collect_s);

                        Bundle bundle = new Bundle();
                        bundle.putInt("arg.type", 1);
                        bundle.putString("arg.niubiid", bookComment.id);
                        bundle.putBoolean("arg.bol", true);
                        ActionEvent event = new ActionEvent("action_update_collect", bundle);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Mirror of collect(): on success it clears is_fav, shows the unselected icon and broadcasts
     * false under "arg.bol".
     */
    private void cancelCollect() {
        HttpParams params = new HttpParams();
        params.put("id", bookComment.id);
        params.put("item", "comment");
        OkGo.post(Urls.CANCEL_COLLECT).tag(mPraiseIv.getContext()).params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        bookComment.is_fav = 0;
                        mCollectIv.setImageResource(R.drawable.ic_collect_u);

                        Bundle bundle = new Bundle();
                        bundle.putInt("arg.type", 1);
                        bundle.putString("arg.niubiid", bookComment.id);
                        bundle.putBoolean("arg.bol", false);
                        ActionEvent event = new ActionEvent("action_update_collect", bundle);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

}
