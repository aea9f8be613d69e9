/*
 * Lists another user's items fetched from the user book-comment list endpoint, one page at a time,
 * with load-more but no pull-to-refresh, and opens BookActivity on a tap. newInstance stores the
 * user id in the arguments, and initArguments reads it back before initView. onViewCreated then
 * starts the first load when online, or shows state 4. loadData sends the current mPage with the
 * user id, and only a page with items advances mPage. The reload button resets mPage and clears
 * the adapter.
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
 * 他人个人空间界面-"书评"
 */
public class TaBookCommentFragment extends BaseFragment implements OnStateViewCreatedListener, LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    private TaAdapter mAdapter;
    private String mUserId;
    private int mPage = 1;

    /**
     * The id is stored under arg.niubiid, and initArguments reads the same key, so the two must
     * change together.
     */
    public static TaBookCommentFragment newInstance(@NonNull String userId) {
        TaBookCommentFragment fragment = new TaBookCommentFragment();
        Bundle args = new Bundle();
        args.putString("arg.niubiid", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read before the first load because loadData sends mUserId.
        initArguments();
        initView();

        if (NetworkUtils.isConnected()) {
            mMultiStateLayout.setState(2);
            loadData();
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    private void initArguments() {
        mUserId = getArguments().getString("arg.niubiid");
    }

    private void initView() {
        mMultiStateLayout.setOnStateViewCreatedListener(this);
        // The state views are replaced with these layouts before any state is set. The layouts
        // used for states 3 and 4 must contain btn_reload, since onViewCreated(View,int) looks it
        // up.
        mMultiStateLayout.setEmptyView(R.layout.layout_state_user_no_book_comment);
        mMultiStateLayout.setLoadingView(R.layout.layout_user_state_loading);
        mMultiStateLayout.setNetworkErrorView(R.layout.layout_state_user_no_network);
        mMultiStateLayout.setErrorView(R.layout.layout_state_user_server_error);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        DividerItemDecoration divider = new DividerItemDecoration.Builder(getActivity())
                .orientation(3)
                .colorRes(R.color.gray_bg)
                .thickness(0.5f)
                .build();
        mRecyclerView.addItemDecoration(divider);

        mAdapter = new TaAdapter(1);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore() {
        // Offline, the footer is marked failed and then completed, and mPage stays as it is.
        if (NetworkUtils.isConnected()) {
            loadData();
        } else {
            ToastUtils.showShortToast(R.string.network_error);
            mRecyclerView.loadMoreFailed();
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // The profile user's id is passed along with the tapped item.
        BookActivity.start(getActivity(), mAdapter.getBook(position), mUserId);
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
                            // Reload starts over from page 1 with an empty list.
                            mPage = 1;
                            mAdapter.clear();
                            loadData();
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
        }
    }
        
    /**
     * There is no refresh flag: results are always appended, and the reload handler clears the
     * adapter and resets mPage itself. Any error, including one during load-more, switches to
     * state 3.
     */
    private void loadData() {
        final HttpParams params = new HttpParams();
        params.put("page", mPage);
        params.put("user_id", mUserId);

        OkGo.<HttpResponse<List<TaBook>>>post(Urls.GET_USER_BOOK_COMMENT_LIST)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<HttpResponse<List<TaBook>>>() {
                    @Override
                    public void onSuccess(HttpResponse<List<TaBook>> listHttpResponse) {
                        mMultiStateLayout.setState(0);
                        if (listHttpResponse == null) {
                            mRecyclerView.setHasLoadMore(false);
                        } else {
                            if (!ListUtils.isListEmpty(listHttpResponse.data)) {
                                mAdapter.addAll(listHttpResponse.data);
                                mPage++;
                            }
                            mRecyclerView.setNoLoadMoreHideView(mAdapter.getItemCount() == 0);
                            mRecyclerView.setHasLoadMore(!(ListUtils.isListEmpty(listHttpResponse.data) || listHttpResponse.data.size() < AppConstants.PAGE_SIZE));

                            // Example: an empty first page leaves mPage at 1 and the adapter
                            // empty, which gives state 1. A non-empty page raises mPage to 2 and
                            // keeps state 0. A later empty page leaves the existing list shown.
                            if (mAdapter.getItemCount() > 0) {
                                mMultiStateLayout.setState(0);
                            } else if (mPage == 1 && mAdapter.getItemCount() == 0) {
                                mMultiStateLayout.setState(1);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        mMultiStateLayout.setState(3);
                    }

                    @Override
                    public void onAfter(HttpResponse<List<TaBook>> listHttpResponse, Exception e) {
                        super.onAfter(listHttpResponse, e);
                        // onAfter runs after both success and error, so the load-more footer is
                        // always released here.
                        mRecyclerView.loadMoreComplete();
                    }
                });
    }

}
