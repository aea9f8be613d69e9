/*
 * Shows one book's details above its comment list, loading both at once and then paging in further
 * comments. onViewCreated reads bookId, userId and scrollToComment from the arguments and builds
 * the list with two header views driven by BookInfoViewController and
 * BookInfoViewDoCommentController. It then zips the book request with a comment request into one
 * result. Each request is an OkGo call turned into an Observable: the per-user comment list is
 * used when userId is set and the general book list otherwise, and all comment builders read the
 * shared page field. Event-bus actions reload the comments from page 1, patch praise or comment
 * counts in place, or refresh the header's reading state.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.baoyz.treasure.Treasure;
import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx.RxAdapter;

import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.common.App;
import me.syririx.common.AppConstants;
import me.syririx.common.CommonParams;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.component.viewcontroller.BookInfoViewController;
import me.syririx.component.viewcontroller.BookInfoViewDoCommentController;
import me.syririx.model.Book;
import me.syririx.model.BookComment;
import me.syririx.model.BookWithBookComment;
import me.syririx.net.JsonConvert;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.RichBookCommentActivity;
import me.syririx.ui.adapter.BookCommentAdapter;
import me.syririx.util.ListUtils;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own listener for state-view creation, row clicks and load-more, so every reload or
 * paging trigger ends in one of the load methods below.
 */
public class BookInfoFragment extends BaseFragment
        implements OnStateViewCreatedListener, LoadMoreAdapter.OnItemClickListener,
                   OnLoadMoreListener {
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.ll_add_excerpt)
    LinearLayout mAddExcerptLl;
    @BindView(R.id.iv_shadow_bottom)
    ImageView mShadowBottomIv;

    private BookCommentAdapter commentAdapter;
    /**
     * This controller and commentController are created in initViews, each owns one header view,
     * and both are recycled in onDestroy.
     */
    private BookInfoViewController headerController;
    private BookInfoViewDoCommentController commentController;
    /**
     * When true, the first successful load scrolls the list past the book header.
     */
    private boolean scrollToComment;
    /**
     * The 1-based comment page that the request builders read when they are called, so any reset
     * must come before a build. appendComments advances it after each non-empty page.
     */
    private int page = 1;
    /**
     * An empty or null value selects the general comment list; a non-empty value selects that
     * user's comments and drives the excerpt-bar check.
     */
    private String userId;
    private String bookId;

    public static BookInfoFragment newInstance(String bookId) {
        // These overloads default to no user id and no scrolling to comments.
        return newInstance(bookId, null);
    }

    public static BookInfoFragment newInstance(String bookId, String userId) {
        return newInstance(bookId, userId, false);
    }

    public static BookInfoFragment newInstance(String bookId, String userId, boolean scrollToComment) {
        BookInfoFragment fragment = new BookInfoFragment();
        Bundle args = new Bundle();
        // initArguments reads these keys back; here "arg.niubiid" holds the user id.
        args.putString("arg.bookid", bookId);
        args.putString("arg.niubiid", userId);
        args.putBoolean("arg.bol", scrollToComment);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controllers are created in onViewCreated, so this assumes the view was created
        // before the fragment is destroyed.
        headerController.recycle();
        commentController.recycle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must precede initViews, because commentController and the excerpt-bar check both use
        // userId.
        initArguments();
        initViews();
        if (NetworkUtils.isConnected()) {
            // Both requests are built here with page still at 1.
            loadBookAndComments(buildBookInfoRequest(),
                    TextUtils.isEmpty(userId) ? buildCommentRequest() : buildUserCommentRequest());
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    private void initArguments() {
        bookId = getArguments().getString("arg.bookid");
        userId = getArguments().getString("arg.niubiid");
        // Defaults to false when the key is missing.
        scrollToComment = getArguments().getBoolean("arg.bol", false);
    }

    private void initViews() {
        // The adapter is set before the headers are added. The book header goes first and the
        // comment header second, and the scroll after loading relies on that order by measuring
        // header 0.
        commentAdapter = new BookCommentAdapter();
        mMultiStateLayout.setOnStateViewCreatedListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setAdapter(commentAdapter);

        View headerView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_header_book_info, mRecyclerView, false);
        View commentView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_header_book_info_do_bookcomment, mRecyclerView, false);
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.addHeaderView(commentView);
        headerController = new BookInfoViewController(getActivity());
        headerController.setView(headerView);
        // userId is handed to the comment header controller too.
        commentController = new BookInfoViewDoCommentController(getActivity(), userId);
        commentController.setView(commentView);
        // Only the signed-in user may add excerpts from their own book page.
        if (!TextUtils.isEmpty(userId) && !userId.equals(Treasure.get(App.getInstance(), UserPrefs.class).getUserId())) {
            // Reached only for a non-empty userId that differs from the stored user id; with no
            // userId both views stay visible.
            mAddExcerptLl.setVisibility(View.GONE);
            mShadowBottomIv.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ll_add_excerpt)
    public void onClickAddExcerpt() {
        Bundle extras = new Bundle();
        // The header controller's current book is sent as the event payload, so the receiver gets
        // whatever book the header is showing at click time.
        extras.putSerializable("arg.model", headerController.getData());
        ActionEvent event = new ActionEvent("action_start_camera_create_excerpt", extras);
        EventBus.getDefault().post(event);
    }

    private void loadBookAndComments(Observable<HttpResponse<Book>> bookObservable,
                                     Observable<HttpResponse<List<BookComment>>> commentsObservable) {
        // zip emits once both requests have produced a response, pairing them; an error from
        // either one goes to the error action, which sets state 3.
        Observable.zip(
                bookObservable,
                commentsObservable,
                new Func2<HttpResponse<Book>, HttpResponse<List<BookComment>>, BookWithBookComment>() {
                    @Override
                    public BookWithBookComment call(HttpResponse<Book> bookResponse,
                                                    HttpResponse<List<BookComment>> bookCommentListResponse) {
                        // Only the data payloads are kept; the rest of each response wrapper is
                        // dropped.
                        return new BookWithBookComment(bookResponse.data, bookCommentListResponse.data);
                    }
                }
        )
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // State 2 is set when the subscription starts, before any response.
                        mMultiStateLayout.setState(2);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BookWithBookComment>() {
                    // Results are delivered on the main thread because of observeOn, so views and
                    // adapters can be touched here.
                    @Override
                    public void call(BookWithBookComment bookWithBookComment) {
                        // Both header controllers receive the same Book.
                        headerController.setData(bookWithBookComment.getBook());
                        commentController.setData(bookWithBookComment.getBook());
                        mMultiStateLayout.setState(0);
                        // A non-empty first page moves page from 1 to 2, so the next load-more
                        // asks for page 2.
                        appendComments(bookWithBookComment.getBookCommentList());
                        if (scrollToComment) {
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Scrolls by the height of header 0, the book header, measured
                                    // when the runnable runs 500 ms after the data is set.
                                    mRecyclerView.smoothScrollBy(0, mRecyclerView.getHeaderViews().get(0).getHeight());
                                }
                            }, 500);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mMultiStateLayout.setState(3);
                    }
                });
    }

    /**
     * Replaces the comment list with a fresh first page while leaving the book header as it is.
     */
    private void loadComments(Observable<HttpResponse<List<BookComment>>> commentsObservable) {
        commentsObservable.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                mMultiStateLayout.setState(2, true);
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<HttpResponse<List<BookComment>>>() {
            @Override
            public void call(HttpResponse<List<BookComment>> bookCommentListResponse) {
                mMultiStateLayout.setState(0);
                // page is reset again before appending, so after a non-empty reply it ends at 2.
                page = 1;
                // Rows are cleared only on success; a failed reload keeps the old rows and shows
                // state 3.
                commentAdapter.clear();
                appendComments(bookCommentListResponse.data);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mMultiStateLayout.setState(3);
            }
        });
    }

    /**
     * Appends the next page to the existing rows. The call is subscribed on the io scheduler and
     * delivered on the main thread.
     */
    private void loadMoreComments(Observable<HttpResponse<List<BookComment>>> commentsObservable) {
        commentsObservable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<HttpResponse<List<BookComment>>>() {
            @Override
            public void call(HttpResponse<List<BookComment>> bookCommentListResponse) {
                appendComments(bookCommentListResponse.data);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mMultiStateLayout.setState(3);
            }
        });
    }

    private void appendComments(List<BookComment> bookCommentList) {
        // An empty or null page stops paging. The empty view is shown only if the adapter holds no
        // rows at all; otherwise it is hidden.
        if (ListUtils.isListEmpty(bookCommentList)) {
            mRecyclerView.setHasLoadMore(false);
            if (commentAdapter != null && commentAdapter.getItemCount() == 0) {
                commentController.showEmptyView();
            } else {
                commentController.hideEmptyView();
            }
            return;
        }

        if (!ListUtils.isListEmpty(bookCommentList)) {
            commentAdapter.addAll(bookCommentList);
            commentController.hideEmptyView();
        }
        // page advances only past the early return above, that is, only after rows were added.
        page++;
        // If PAGE_SIZE rows arrived, load-more stays enabled for the next page; a shorter page
        // turns it off.
        mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(bookCommentList) && bookCommentList.size() >= AppConstants.PAGE_SIZE);
    }

    private Observable<HttpResponse<Book>> buildBookInfoRequest() {
        HttpParams params = new HttpParams();
        // The book is requested by bookId alone, together with the shared common parameters.
        params.put("id", bookId);
        params.put(CommonParams.create());

        // getCall with RxAdapter returns an Observable of the parsed response instead of running
        // the call at once.
        return OkGo.post(Urls.GET_BOOK_INFO)
                .tag(this)
                .params(params)
                .getCall(new JsonConvert<HttpResponse<Book>>() {}, RxAdapter.create());
    }

    private Observable<HttpResponse<List<BookComment>>> buildCommentRequest() {
        HttpParams params = new HttpParams();
        params.put("book_id", bookId);
        params.put("page", page);
        // This list sends type 2, where the standalone comment list sends type 1.
        params.put("type", 2);
        params.put(CommonParams.create());

        return OkGo.post(Urls.GET_BOOK_COMMENT_LIST)
                .tag(this)
                .params(params)
                .getCall(new JsonConvert<HttpResponse<List<BookComment>>>() {}, RxAdapter.create());
    }

    private Observable<HttpResponse<List<BookComment>>> buildUserCommentRequest() {
        HttpParams params = new HttpParams();
        params.put("book_id", bookId);
        // The per-user list is always requested with the fixed order "time_down".
        params.put("order_by", "time_down");
        params.put("user_id", userId);
        params.put("page", page);
        params.put(CommonParams.create());

        return OkGo.post(Urls.GET_COMMENT_LIST_BY_BOOKID_USERID)
                .tag(this)
                .params(params)
                .getCall(new JsonConvert<HttpResponse<List<BookComment>>>() {}, RxAdapter.create());
    }

    @Override
    public void onLoadMore() {
        if (NetworkUtils.isConnected()) {
            // Uses the same choice between the per-user and general comment lists as the first
            // load.
            loadMoreComments(TextUtils.isEmpty(userId) ? buildCommentRequest() : buildUserCommentRequest());
        } else {
            // When offline, only the footer is released, so a later scroll can ask again; no
            // message is shown.
            mRecyclerView.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        RichBookCommentActivity.start(getActivity(), commentAdapter.getComment(position));
    }

    // Hooks the reload button of the error and no-network state views.
    @Override
    public void onViewCreated(View view, int state) {
        // Only states 3 and 4 have a reload button; other state views get no listener.
        switch (state) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            // A reload repeats the combined book-and-comments load, refreshing
                            // both headers as well as the list.
                            loadBookAndComments(buildBookInfoRequest(),
                                    TextUtils.isEmpty(userId) ? buildCommentRequest() : buildUserCommentRequest());
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        if ("action_login_successful".equals(event.getAction())) {
            if (headerController != null) {
                // After a login only the header's reading state is refreshed; the comments are not
                // reloaded.
                headerController.refreshReadingState();
            }
        } else if ("action_created_book_comment".equals(event.getAction())
                    || "action_edited_book_comment".equals(event.getAction())
                    || "action_delete_book_comment".equals(event.getAction())) {
            // The reset must happen before the request is built, because the builders read page at
            // that moment.
            page = 1;
            loadComments(TextUtils.isEmpty(userId) ? buildCommentRequest() : buildUserCommentRequest());
        } else if ("action_update_praise".equals(event.getAction())) {
            if (event.getExtras() != null) {
                int type = event.getExtras().getInt("arg.type");
                String comment_id = event.getExtras().getString("arg.niubiid");
                boolean bol = event.getExtras().getBoolean("arg.bol");
                int praise_count = event.getExtras().getInt("arg.num");

                // Only type 1 updates are applied to this list; others are ignored.
                if (1 == type) {
                    commentAdapter.setBookCommentZan(comment_id, bol, praise_count);
                }
            }
        } else if ("action_update_comment_num".equals(event.getAction())) {
            if (event.getExtras() != null) {
                int type = event.getExtras().getInt("arg.type");
                String comment_id = event.getExtras().getString("arg.niubiid");
                int comment_count = event.getExtras().getInt("arg.num");

                if (1 == type) {
                    // The adapter finds the row by comment_id and sets its comment count.
                    commentAdapter.setBookCommentNum(comment_id, comment_count);
                }
            }
        }
    }
}
