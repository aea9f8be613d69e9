/*
 * Shows one user's books as a paged list, fetched from the server a page at a time into a
 * load-more RecyclerView inside a MultiStateLayout. newInstance puts the user id into the
 * arguments, and onViewCreated reads it back and sets up the views. It then starts the first
 * request, but only when a network is connected. loadExcerpts, onLoadMore and the reload button
 * share the page counter and the adapter: each non-empty response appends items and advances the
 * page, and a reload resets both. The response callbacks choose the layout state and decide
 * whether more pages may be requested.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import me.syririx.model.TaBook;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.BookActivity;
import me.syririx.ui.adapter.TaAdapter;
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.decoration.DividerItemDecoration;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户摘录列表
 */
public class TaExcerptFragment extends BaseFragment
        implements OnStateViewCreatedListener, LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    /**
     * The user whose list is requested; read from the arguments in loadArguments and also passed
     * to BookActivity when an item is clicked.
     */
    private String userId;

    /**
     * Next page to request, starting at 1. It advances only after a non-empty response, so a
     * failed or empty load asks for the same page again.
     */
    private int page = 1;
    private TaAdapter adapter;

    /**
     * Stores the id under the same key loadArguments reads. The fragment must be created this way,
     * because loadArguments calls getArguments() without a null check.
     */
    public static TaExcerptFragment newInstance(@NonNull String userId) {
        TaExcerptFragment fragment = new TaExcerptFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg.niubiid", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Arguments are loaded first because loadExcerpts sends userId. initViews runs before setState
     * so the state views and listeners are registered before any state is shown.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadArguments();
        initViews();

        // When offline at start, no request is made and state 4 is shown; its reload button, wired
        // in the state-view callback, can start the first load later.
        if (NetworkUtils.isConnected()) {
            mMultiStateLayout.setState(2);
            loadExcerpts();
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    private void loadArguments() {
        userId = getArguments().getString("arg.niubiid");
    }

    private void initViews() {
        mMultiStateLayout.setOnStateViewCreatedListener(this);
        mMultiStateLayout.setEmptyView(R.layout.layout_state_user_no_book);
        mMultiStateLayout.setLoadingView(R.layout.layout_user_state_loading);
        mMultiStateLayout.setNetworkErrorView(R.layout.layout_state_user_no_network);
        mMultiStateLayout.setErrorView(R.layout.layout_state_user_server_error);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);

        RecyclerView.ItemDecoration decoration = new DividerItemDecoration.Builder(getActivity())
                .mode(3)
                .colorRes(R.color.gray_bg)
                .size(0.5f)
                .build();
        mRecyclerView.addItemDecoration(decoration);

        // Created once per view; the reload path clears this adapter instead of replacing it.
        adapter = new TaAdapter(0);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Called by the recycler when the end of the list is reached. When offline, loadMoreFailed and
     * loadMoreComplete together end the pending load-more so it can fire again.
     */
    @Override
    public void onLoadMore() {
        if (NetworkUtils.isConnected()) {
            loadExcerpts();
        } else {
            ToastUtils.showShortToast(R.string.network_error);
            mRecyclerView.loadMoreFailed();
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        BookActivity.start(getActivity(), adapter.getBook(position), userId, true);
    }

    /**
     * Runs when the layout creates a state view. Only states 3 and 4 get a listener, attached to
     * the btn_reload inside that view.
     */
    @Override
    public void onViewCreated(View view, int state) {
        // 错误页与无网络页的重新加载按钮
        switch (state) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2);

                            // Page and items are reset together so the reload fetches page 1 again
                            // without keeping the rows already shown.
                            page = 1;
                            adapter.clear();
                            loadExcerpts();
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 载入摘录列表
     */
    private void loadExcerpts() {
        // Sends the current page and the user id. The request is tagged with this fragment so OkGo
        // can find it by tag.
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("user_id", userId);
        OkGo.post(Urls.GET_USER_EXCERPT_LIST)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<HttpResponse<List<TaBook>>>() {
                    @Override
                    public void onSuccess(HttpResponse<List<TaBook>> responseData) {
                        // State 0 is set first, so it also applies on the null branch below.
                        mMultiStateLayout.setState(0);

                        // A null body stops further load-more but leaves the page and the items
                        // unchanged.
                        if (responseData == null) {
                            mRecyclerView.setHasLoadMore(false);
                            return;
                        }

                        if (!ListUtils.isListEmpty(responseData.data)) {
                            adapter.addAll(responseData.data);
                            page += 1;
                        }

                        // The load-more footer is hidden only while the adapter holds no items.
                        mRecyclerView.setNoLoadMoreHideView(adapter.getItemCount() == 0);
                        // More pages are expected only when this page was full. A page with
                        // PAGE_SIZE items or more keeps load-more on; a shorter or empty page
                        // turns it off.
                        mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(responseData.data) && responseData.data.size() >= AppConstants.PAGE_SIZE);

                        // Example: a first response with no items leaves page at 1 and the adapter
                        // empty, so state 1 is shown. A later empty page keeps state 0, because
                        // earlier items remain.
                        if (adapter.getItemCount() > 0) {
                            mMultiStateLayout.setState(0);
                        } else if (page == 1 && adapter.getItemCount() == 0) {
                            mMultiStateLayout.setState(1);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Any request error switches the layout to state 3, whose view gets the
                        // reload button.
                        mMultiStateLayout.setState(3);
                    }

                    @Override
                    public void onAfter(HttpResponse<List<TaBook>> listHttpResponse, Exception e) {
                        super.onAfter(listHttpResponse, e);
                        // Runs after success or error alike, so the load-more footer is released
                        // either way.
                        mRecyclerView.loadMoreComplete();
                    }
                });
    }
}
