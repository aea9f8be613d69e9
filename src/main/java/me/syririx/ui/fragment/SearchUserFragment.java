/*
 * Searches users by keyword on this app's server and shows them in a paged list with a
 * result-count header. onSearch resets the 1-based page and the keyword and calls loadUsers.
 * onLoadMore fetches the next page with the same keyword, and each successful response appends
 * users and advances page. Tapping a user opens UserActivity, and follow-status events from the
 * EventBus update the matching user in the adapter. All requests are tagged with the fragment, so
 * a new search cancels the ones still pending.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;

import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.common.AppConstants;
import me.syririx.contract.StringCallback;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.UserInfo;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.UserActivity;
import me.syririx.ui.adapter.SearchUserAdapter;
import me.syririx.util.ListUtils;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;

/**
 * 查找用户Fragment
 *
 */
public class SearchUserFragment extends BaseFragment
        implements OnStateViewCreatedListener, StringCallback, LoadMoreAdapter.OnItemClickListener,
        OnLoadMoreListener {

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    private TextView headerView;
    private SearchUserAdapter adapter;

    /**
     * keyword is the active search term. page is 1-based and is sent to the server as is.
     */
    private String keyword;
    private int page;

    public static SearchUserFragment newInstance() {
        return new SearchUserFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onSearch(@NonNull String keyword) {
        // Searching the same non-empty keyword only scrolls to the top. An empty keyword always
        // restarts the search.
        if (!TextUtils.isEmpty(keyword) && keyword.equals(this.keyword)) {
            mRecyclerView.smoothScrollToPosition(0);
        } else {
            // Cancelling by tag stops pending pages of the old keyword from being appended after
            // the list is cleared.
            OkGo.getInstance().cancelTag(this);
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.clear();
            }
            mRecyclerView.setNoLoadMoreHideView(true);
            mRecyclerView.setHasLoadMore(false);
            page = 1;
            this.keyword = keyword;
            if (NetworkUtils.isConnected()) {
                loadUsers(keyword);
            } else {
                mMultiStateLayout.setState(4);
            }
        }
    }

    /**
     * ISBN searches have no effect on user results.
     */
    @Override
    public void onSearchIsbn(@NonNull String isbn) {
    }

    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        // Only action_update_subscribe_status events are handled. They carry the user id under
        // arg.userid and the new status under arg.status, and a missing status reads as 0.
        if ("action_update_subscribe_status".equals(event.getAction())) {
            Bundle extras = event.getExtras();
            if (extras != null) {
                String userId = extras.getString("arg.userid");
                int status = extras.getInt("arg.status");
                adapter.setUserFollowStatus(userId, status);
            }
        }
    }

    @Override
    public void onLoadMore() {
        loadUsers(keyword);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // Opens the profile with the tapped user object itself, without any extra request.
        UserActivity.start(getActivity(), adapter.getUser(position));
    }

    private void initViews() {
        adapter = new SearchUserAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        headerView = (TextView) LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_header_search_result, mRecyclerView, false);

        mRecyclerView.addHeaderView(headerView);

        mMultiStateLayout.setOnStateViewCreatedListener(this);
        // Starts in state 1, the same state used when a finished load leaves the list empty.
        mMultiStateLayout.setState(1);
    }

    private void loadUsers(String keyword) {
        final HttpParams params = new HttpParams();
        // Unlike the book search, this server takes the page number itself instead of an offset.
        params.put("page", page);
        params.put("search_key", keyword);
        OkGo.post(Urls.SEARCH_USER)
                .tag(this)
                .params(params)
                .execute(new JsonCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        if (page == 1) {
                            mMultiStateLayout.setState(2);
                        }
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(Object o) {
                        handleUsers((HttpResponse<List<UserInfo>>) o);
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onAfter(Object o, Exception e) {
                        finishLoad((HttpResponse<List<UserInfo>>) o, e);
                    }

                    public void handleUsers(HttpResponse<List<UserInfo>> response) {
                        if (response == null) {
                            mRecyclerView.setHasLoadMore(false);
                        } else {
                            // Null data leaves page unchanged, so the next load-more asks for the
                            // same page again.
                            if (response.data != null) {
                                headerView.setText(String.format(getString(R.string.search_result_user), response.total));
                                mMultiStateLayout.setState(0);
                                if (!ListUtils.isListEmpty(response.data)) {
                                    adapter.addAll(response.data);
                                }
                                page++;
                            }
                            mRecyclerView.setNoLoadMoreHideView(adapter.getItemCount() == 0);
                            // Load-more stays on only after a full page. An empty page, or one
                            // shorter than AppConstants.PAGE_SIZE, turns it off.
                            mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(response.data)
                                    && response.data.size() >= AppConstants.PAGE_SIZE);
                        }
                    }

                    // Runs after both success and failure, so the load-more indicator always
                    // stops. An empty list falls back to state 1 even when the request failed.
                    public void finishLoad(HttpResponse<List<UserInfo>> response, Exception e) {
                        super.onAfter(response, e);
                        mRecyclerView.loadMoreComplete();
                        if (adapter.getItemCount() == 0) {
                            mMultiStateLayout.setState(1);
                        }
                    }
                });
    }

    @Override
    public void onViewCreated(View view, int state) {
        // States 3 and 4 get a reload button. It retries the current keyword and page, or goes
        // back to state 4 while offline.
        switch (state) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            loadUsers(keyword);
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
}
