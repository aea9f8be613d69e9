/*
 * Lists the excerpts of one book in a paged, pull-to-refresh list inside a multi-state layout,
 * either all of them or only those of one user. onViewCreated reads the book and user ids from the
 * arguments, sets up the views and loads the first page. Pull-to-refresh, the reload button and
 * several action events reload from page 1, while scrolling to the end asks for the next page.
 * Both loaders post to the same list URL and share the page counter, the adapter and the state
 * handling; they differ only in their parameters. State 2 is shown before a first load, 3 on
 * request errors, 4 when offline, 1 when a successful load leaves no items, and 0 once any
 * response arrives.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.common.AppConstants;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.Excerpt;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.BookActivity;
import me.syririx.ui.activity.ExcerptActivity;
import me.syririx.ui.adapter.ExcerptAdapterWithFlag;
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

public class ExcerptListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnStateViewCreatedListener, LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SmoothSwipeRefreshLayout mSmoothSwipeRefreshLayout;

    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    /**
     * Set from the arguments. An empty or null niubiId selects the all-excerpts loader and the
     * adapter's simple mode; a non-empty one selects the single-user loader.
     */
    private String bookId;
    private String niubiId;
    /**
     * Next page to request, starting at 1. A refresh resets it to 1, and each response with a
     * non-null data list advances it, so after page 1 arrives the next load-more asks for page 2.
     * A failed request leaves it unchanged, so a retry asks for the same page.
     */
    private int page = 1;

    private ExcerptAdapterWithFlag adapter;

    /**
     * Same as passing a null user id, which makes the fragment load every excerpt of the book.
     */
    public static ExcerptListFragment newInstance(String bookId) {
        return newInstance(bookId, null);
    }

    public static ExcerptListFragment newInstance(String bookId, String niubiId) {
        ExcerptListFragment fragment = new ExcerptListFragment();
        Bundle args = new Bundle();
        args.putString("arg.bookid", bookId);
        args.putString("arg.niubiid", niubiId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_shelf_with_swipe_refresh, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must be read first, because initViews picks the adapter mode from niubiId.
        readArguments();
        initViews();

        if (NetworkUtils.isConnected()) {
            // If the device is offline at creation, no request is sent and state 4 is shown; its
            // reload button is wired in onViewCreated(View, int).
            mMultiStateLayout.setState(2);
            loadList(true);
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    private void loadList(boolean refresh) {
        // TextUtils.isEmpty treats both null and an empty string as no user.
        if (TextUtils.isEmpty(niubiId)) {
            loadAllExcerpts(refresh);
        } else {
            loadUserExcerpts(refresh);
        }
    }

    private void readArguments() {
        bookId = getArguments().getString("arg.bookid");
        niubiId = getArguments().getString("arg.niubiid");
    }

    private void initViews() {
        mMultiStateLayout.setOnStateViewCreatedListener(this);
        mMultiStateLayout.setEmptyView(R.layout.layout_common_no_book);
        mSmoothSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);

        // simpleMode is true exactly when no user id was given, matching the loader choice in
        // loadList.
        boolean simpleMode = TextUtils.isEmpty(niubiId);
        adapter = new ExcerptAdapterWithFlag(simpleMode);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadMore() {
        // When offline, the load-more footer is put into its error state and finished so the list
        // stops waiting. page is not changed, so the next attempt asks for the same page.
        if (NetworkUtils.isConnected()) {
            loadList(false);
        } else {
            ToastUtils.showShortToast(R.string.network_error);
            mRecyclerView.showLoadMoreError();
            mRecyclerView.finishLoadMore();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // The host activity must be a BookActivity, or the cast fails. Its book is attached to the
        // clicked excerpt before the excerpt screen opens.
        Excerpt excerpt = adapter.getExcerpt(position);
        excerpt.book_info = ((BookActivity) getActivity()).getBook();
        ExcerptActivity.start(getContext(), excerpt);
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner is stopped here because no request will reach handleAfter to
        // stop it.
        if (NetworkUtils.isConnected()) {
            loadList(true);
        } else {
            mSmoothSwipeRefreshLayout.stopRefreshing();
            mMultiStateLayout.setState(4);
        }
    }

    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);

        // Publishing, updating or deleting an excerpt reloads the whole list from page 1 rather
        // than patching a single row.
        if ("action_excerpt_publish_complete".equals(event.getAction())
                || "action_update_excerpt".equals(event.getAction())
                || "action_delete_excerpt".equals(event.getAction())) {
            loadList(true);
        } else if ("action_update_subscribe_status".equals(event.getAction())) {
            // 只更新关注状态
            Bundle extras = event.getExtras();
            if (extras != null) {
                // Missing extras keys fall back to Bundle defaults: null for the id and 0 for the
                // status.
                String userId = extras.getString("arg.userid");
                int status = extras.getInt("arg.status");
                adapter.setUserFollowStatus(userId, status);
            }
        } else if ("action_update_praise".equals(event.getAction())) {
            // 更新点赞信息
            if (event.getExtras() != null) {
                int type = event.getExtras().getInt("arg.type");
                // This niubiId comes from the event extras and shadows the fragment field of the
                // same name. The update applies only when the event's type is 0.
                String niubiId = event.getExtras().getString("arg.niubiid");
                boolean praise = event.getExtras().getBoolean("arg.bol");
                int praiseNum = event.getExtras().getInt("arg.num");
                if (0 == type) {
                    adapter.setExcerptZan(niubiId, praise, praiseNum);
                }
            }
        } else if ("action_update_comment_num".equals(event.getAction())) {
            // 更新评论信息
            if (event.getExtras() != null) {
                int type = event.getExtras().getInt("arg.type");
                // As in the praise case, only type 0 events change the adapter, here the comment
                // count of the excerpt matched by niubiId.
                String niubiId = event.getExtras().getString("arg.niubiid");
                int commentNum = event.getExtras().getInt("arg.num");
                if (0 == type) {
                    adapter.setExcerptCommentNum(niubiId, commentNum);
                }
            }
        }
    }

    // 加载该书的书摘
    private void loadAllExcerpts(final boolean refresh) {
        // A refresh restarts paging, but the list itself is cleared only when the response
        // arrives, so the old rows stay visible during the request.
        if (refresh) page = 1;
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("book_id", bookId);
        params.put("type", 2);
        // The request is tagged with the fragment so OkGo can cancel its requests by tag.
        OkGo.post(Urls.GET_EXCERPT_LIST)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<HttpResponse<List<Excerpt>>>() {
                    @Override
                    public void onSuccess(HttpResponse<List<Excerpt>> excerpts) {
                        handleResponse(excerpts);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only the state changes here; finishing load-more and stopping the
                        // spinner are left to handleAfter.
                        super.onError(call, response, e);
                        mMultiStateLayout.setState(3);
                    }

                    @Override
                    public void onAfter(HttpResponse<List<Excerpt>> excerpts, Exception e) {
                        handleAfter(excerpts, e);
                    }

                    public void handleResponse(HttpResponse<List<Excerpt>> excerpts) {
                        // State 0 is set for any response, even one with null data.
                        mMultiStateLayout.setState(0);
                        if (excerpts != null && excerpts.data != null) {
                            if (refresh) {
                                adapter.clear();
                            }
                            // An empty page still counts: page advances, and load-more is switched
                            // off because the size check below fails.
                            if (!ListUtils.isListEmpty(excerpts.data)) {
                                adapter.addAll(excerpts.data);
                            }
                            page++;
                            // Load-more stays on only when this page was full. With at least
                            // AppConstants.PAGE_SIZE items another page may exist; with fewer, the
                            // list is taken as complete.
                            mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(excerpts.data) && excerpts.data.size() >= AppConstants.PAGE_SIZE);
                        } else {
                            mRecyclerView.setHasLoadMore(false);
                        }
                    }

                    public void handleAfter(HttpResponse<List<Excerpt>> excerpts, Exception e) {
                        super.onAfter(excerpts, e);
                        mRecyclerView.finishLoadMore();
                        // Guarded against a null field, which is what this field holds after the
                        // binding is cleared.
                        if (mSmoothSwipeRefreshLayout != null && mSmoothSwipeRefreshLayout.isRefreshing()) {
                            mSmoothSwipeRefreshLayout.stopRefreshing();
                        }
                        // State 1 is set only when the request succeeded and the adapter holds no
                        // rows. An error keeps state 3, and a page appended to existing rows
                        // changes nothing.
                        if (e == null && adapter.getItemCount() == 0) {
                            mMultiStateLayout.setState(1);
                        }
                    }
                });
    }

    // 加载该书中指定用户的书摘
    private void loadUserExcerpts(final boolean refresh) {
        // Same flow as loadAllExcerpts, but the request adds user_id and sends type 1 instead of
        // 2.
        if (refresh) page = 1;
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("book_id", bookId);
        params.put("user_id", niubiId);
        params.put("type", 1);

        OkGo.post(Urls.GET_EXCERPT_LIST)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<HttpResponse<List<Excerpt>>>() {
                    @Override
                    public void onSuccess(HttpResponse<List<Excerpt>> excerpts) {
                        handleResponse(excerpts);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mMultiStateLayout.setState(3);
                    }

                    @Override
                    public void onAfter(HttpResponse<List<Excerpt>> excerpts, Exception e) {
                        handleAfter(excerpts, e);
                    }

                    public void handleResponse(HttpResponse<List<Excerpt>> excerpts) {
                        mMultiStateLayout.setState(0);
                        if (excerpts != null && excerpts.data != null) {
                            if (refresh) {
                                adapter.clear();
                            }
                            if (!ListUtils.isListEmpty(excerpts.data)) {
                                adapter.addAll(excerpts.data);
                            }
                            page++;
                            mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(excerpts.data) && excerpts.data.size() >= AppConstants.PAGE_SIZE);
                        } else {
                            mRecyclerView.setHasLoadMore(false);
                        }
                    }

                    public void handleAfter(HttpResponse<List<Excerpt>> excerpts, Exception e) {
                        super.onAfter(excerpts, e);
                        mRecyclerView.finishLoadMore();
                        if (mSmoothSwipeRefreshLayout != null && mSmoothSwipeRefreshLayout.isRefreshing()) {
                            mSmoothSwipeRefreshLayout.stopRefreshing();
                        }
                        if (e == null && adapter.getItemCount() == 0) {
                            mMultiStateLayout.setState(1);
                        }
                    }
                });
    }

    @Override
    public void onViewCreated(View view, int state) {
        switch (state) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2);
                            page = 1;
                            loadList(true);
                        } else {
                            // If the device is still offline, the fragment stays in state 4 and no
                            // request is made.
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
