/*
 * Shows a paged list of users from the recommended-user endpoint in a load-more RecyclerView
 * inside a MultiStateLayout, and opens UserActivity when an item is clicked. Paging starts at page
 * 2, and the first load, load-more and the reload button all share one counter. Each non-empty
 * response appends users and advances that counter. Follow-status changes that arrive as
 * ActionEvents are passed to the adapter so the shown rows stay current.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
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
import me.syririx.component.event.ActionEvent;
import me.syririx.model.UserInfo;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.UserActivity;
import me.syririx.ui.adapter.SearchUserAdapter;
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;

import okhttp3.Call;
import okhttp3.Response;

public class UserListFragment extends BaseFragment
        implements OnStateViewCreatedListener, LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    /**
     * Next page to request. It begins at 2, not 1, and both onViewCreated and the reload button
     * set it back to 2.
     */
    private int page = 2;
    private SearchUserAdapter adapter;

    public static UserListFragment newInstance() {
        return new UserListFragment();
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
        initViews();

        // When offline at start, state 4 is shown instead of loading.
        if (NetworkUtils.isConnected()) {
            mMultiStateLayout.setState(2);

            page = 2;
            loadUsers(page);
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    /**
     * Receives events through BaseFragment's onEvent. Only the subscribe-status action is handled:
     * its user id and status are read from the extras and passed to the adapter. An event without
     * extras is ignored.
     */
    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        // 更新关注状态
        if ("action_update_subscribe_status".equals(event.getAction())) {
            Bundle bundle = event.getExtras();
            if (bundle != null) {
                String userId = bundle.getString("arg.userid");
                int subscribeStatus = bundle.getInt("arg.status");
                adapter.setUserFollowStatus(userId, subscribeStatus);
            }
        }
    }

    /**
     * The adapter is created before it is set on the recycler. The state listener is registered
     * before onViewCreated calls setState for the first time.
     */
    private void initViews() {
        adapter = new SearchUserAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        mMultiStateLayout.setOnStateViewCreatedListener(this);
    }

    /**
     * Requests the current page. When offline, loadMoreFailed and loadMoreComplete end the pending
     * load-more so it can fire again.
     */
    @Override
    public void onLoadMore() {
        if (NetworkUtils.isConnected()) {
            loadUsers(page);
        } else {
            ToastUtils.showShortToast(R.string.network_error);
            mRecyclerView.loadMoreFailed();
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        UserActivity.start(getActivity(), adapter.getUser(position));
    }

    /**
     * The page parameter hides the field of the same name. The request also sends the fixed
     * PAGE_SIZE.
     */
    private void loadUsers(int page) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("page_size", AppConstants.PAGE_SIZE);
        // Tagged with this fragment so OkGo can find the request by tag.
        OkGo.post(Urls.GET_RECOMMEND_USER_MORE)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<HttpResponse<List<UserInfo>>>() {
                    @Override
                    public void onSuccess(HttpResponse<List<UserInfo>> responseData) {
                        // State 0 is set on every success, so an empty first page still shows the
                        // list view.
                        mMultiStateLayout.setState(0);

                        // A null body stops further load-more without changing the page or the
                        // items.
                        if (responseData == null) {
                            mRecyclerView.setHasLoadMore(false);
                            return;
                        }

                        if (!ListUtils.isListEmpty(responseData.data)) {
                            adapter.addAll(responseData.data);
                            // The field must be qualified here: a bare page would mean the
                            // parameter, which the anonymous class can read but not change.
                            UserListFragment.this.page += 1;
                        }
                        mRecyclerView.setNoLoadMoreHideView(adapter.getItemCount() == 0);
                        // Load-more stays on only after a full page. With PAGE_SIZE users or more
                        // it stays on; with fewer or none it turns off.
                        mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(responseData.data) && responseData.data.size() >= AppConstants.PAGE_SIZE);
                    }

                    @Override
                    public void onAfter(HttpResponse<List<UserInfo>> listHttpResponse, Exception e) {
                        super.onAfter(listHttpResponse, e);
                        // Releases the load-more footer after success and error alike.
                        mRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Errors switch to state 3, whose view gets the reload listener below.
                        mMultiStateLayout.setState(3);
                    }
                });
    }

    /**
     * Called as the layout creates each state view. States 3 and 4 get the reload listener on
     * their btn_reload.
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
                            // A reload starts over from page 2, the same page the first load uses,
                            // with an empty list.
                            page = 2;
                            adapter.clear();
                            loadUsers(page);
                        } else {
                            // Still offline on reload: the layout stays in state 4 and nothing is
                            // requested.
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
        }
    }
}
