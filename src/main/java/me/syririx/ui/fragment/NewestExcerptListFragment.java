/*
 * Shows a paged list of excerpts for the one tag string given to newInstance, fetched by POST with
 * page and tags parameters. After the view is created it reads the tag and wires the listeners,
 * then either shows the loading state and fetches page 1 or shows the no-network state.
 * Pull-to-refresh, the reload buttons and the publish, update and delete events call
 * loadExcerpts(true), which starts again from page 1 and replaces the list. Scrolling to the end
 * calls loadExcerpts(false) to append the next page. Follow, praise and comment events change
 * single adapter rows without a refetch. Requests carry this fragment as their tag and are
 * cancelled in onDestroyView.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.common.AppConstants;
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.Excerpt;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.ExcerptActivity;
import me.syririx.ui.adapter.ExcerptAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

public class NewestExcerptListFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, cn.refactor.multistatelayout.OnStateViewCreatedListener,
        LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {

    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SmoothSwipeRefreshLayout mSmoothSwipeRefreshLayout;

    /**
     * Stays null if no arguments were set, or becomes "" if the key is absent; it is sent as is in
     * the request.
     */
    private String tags;
    /**
     * Next page to request, starting at 1: reset by a refresh and advanced after each response
     * that carries a data list.
     */
    private int page = 1;
    private ExcerptAdapter excerptAdapter;

    public static NewestExcerptListFragment newInstance(@NonNull String tags) {
        NewestExcerptListFragment fragment = new NewestExcerptListFragment();
        Bundle args = new Bundle();
        // The tag travels in the arguments Bundle, so it is still there when the fragment is
        // recreated.
        args.putString("arg.string", tags);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_list_shelf_with_swipe_refresh, container,
                false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels in-flight requests tagged with this fragment so their callbacks do not reach
        // views that are gone.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the first load so tags is set for the request.
        readArguments();
        initViews();
        // layout states: 0 content, 2 loading, 3 error, 4 no network
        if (NetworkUtils.isConnected()) {
            mMultiStateLayout.setState(2);
            loadExcerpts(true);
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            tags = getArguments().getString("arg.string", "");
        }
    }

    private void initViews() {
        mMultiStateLayout.setOnStateViewCreatedListener(this);
        mSmoothSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        // The padding is cleared in code, overriding any padding the layout sets.
        mRecyclerView.setPadding(0, 0, 0, 0);

        excerptAdapter = new ExcerptAdapter();
        mRecyclerView.setAdapter(excerptAdapter);
    }

    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        // Any of these three actions refetches from page 1, replacing the current list.
        if ("action_excerpt_publish_complete".equals(event.getAction()) ||
                    "action_update_excerpt".equals(event.getAction())
                    || "action_delete_excerpt".equals(event.getAction())) {
            loadExcerpts(true);
        } else if ("action_update_subscribe_status".equals(event.getAction())) {
            Bundle bundle = event.getExtras();
            if (bundle != null) {
                String userId = bundle.getString("arg.userid");
                int relationToMe = bundle.getInt("arg.status");
                excerptAdapter.setUserFollowStatus(userId, relationToMe);
            }
        } else if ("action_update_praise".equals(event.getAction())) {
            if (event.getExtras() != null) {
                int type = event.getExtras().getInt("arg.type");
                String id = event.getExtras().getString("arg.niubiid");
                boolean hasPraised = event.getExtras().getBoolean("arg.bol");
                int number = event.getExtras().getInt("arg.num");
                // Only type 0 updates are applied here; other types are ignored.
                if (type == 0) {
                    excerptAdapter.setExcerptZan(id, hasPraised, number);
                }
            }
        } else if ("action_update_comment_num".equals(event.getAction())) {
            if (event.getExtras() != null) {
                int type = event.getExtras().getInt("arg.type");
                String id = event.getExtras().getString("arg.niubiid");
                int number = event.getExtras().getInt("arg.num");
                if (type == 0) {
                    excerptAdapter.setExcerptCommentNum(id, number);
                }
            }
        }
    }


    @Override
    public void onLoadMore() {
        // When offline, page stays put, and loadMoreComplete() ends the pending footer so the user
        // can scroll to the end again later.
        if (NetworkUtils.isConnected()) {
            loadExcerpts(false);
        } else {
            ToastUtils.showShortToast(R.string.network_error);
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // The adapter position maps straight to an excerpt; the list has no header offset here.
        Excerpt excerpt = excerptAdapter.getExcerpt(position);
        ExcerptActivity.start(getContext(), excerpt);
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isConnected()) {
            loadExcerpts(true);
        } else {
            // Without a connection the spinner is stopped explicitly, since no request is made and
            // onAfter will not run.
            mMultiStateLayout.setState(4);
            mSmoothSwipeRefreshLayout.stopRefreshing();
        }
    }


    private void loadExcerpts(final boolean refresh) {
        if (refresh) {
            page = 1;
        }

        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("tags", tags);

        // The tag ties this request to cancelTag(this) in onDestroyView.
        OkGo.post(Urls.GET_EXCERPT_LIST_BY_TAG)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<HttpResponse<List<Excerpt>>>() {
                    @Override
                    public void onSuccess(HttpResponse<List<Excerpt>> response) {
                        // The content state is shown even when the response or its data is null,
                        // leaving whatever the adapter already holds.
                        mMultiStateLayout.setState(0);
                        if (null != response && null != response.data) {
                            // A refresh clears the list even when no items arrived.
                            if (refresh) {
                                // Clearing only once the response arrives keeps the old items
                                // visible while the refresh is in flight.
                                excerptAdapter.clear();
                            }
                            if (!ListUtils.isListEmpty(response.data)) {
                                excerptAdapter.addAll(response.data);
                            }
                            // For example, a refresh returning 15 items sets page to 2 and keeps
                            // load-more on; a next page of 7 sets page to 3 and turns it off.
                            page++;
                            // a full page of 15 means there may be more
                            mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(response.data) &&
                                    response.data.size() >= AppConstants.PAGE_SIZE);
                        } else {
                            // With no data list the page is not advanced and further load-more
                            // stops.
                            mRecyclerView.setHasLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Only a refresh shows the error view; the adapter's items are left as
                        // they were.
                        if (refresh) {
                            // A failed load-more keeps the content state, and page is not
                            // advanced, so the next attempt asks for the same page.
                            mMultiStateLayout.setState(3);
                        }
                    }

                    @Override
                    public void onAfter(@Nullable HttpResponse<List<Excerpt>> response,
                                        @Nullable Exception e) {
                        super.onAfter(response, e);
                        // onAfter follows both success and error, so the footer and the spinner
                        // are always released here.
                        mRecyclerView.loadMoreComplete();
                        // The null check guards against the field being cleared when the bindings
                        // are released.
                        if (mSmoothSwipeRefreshLayout != null && mSmoothSwipeRefreshLayout
                                .isRefreshing()) {
                            mSmoothSwipeRefreshLayout.stopRefreshing();
                        }
                    }
                });
    }

    /**
     * Called when the multi state layout creates a state view; the error (3) and
     * no network (4) views get a reload action.
     *
     * @param stateView created view depend on state
     * @param viewState state of the stateView
     */
    @Override
    public void onViewCreated(View stateView, int viewState) {
        // Only the error (3) and no-network (4) views have a reload button; the other states get
        // no listener.
        switch (viewState) {
            case 3:
            case 4:
                stateView.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener
                        () {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            // The loading state covers the screen until the callbacks set content
                            // or error.
                            mMultiStateLayout.setState(2);
                            page = 1;
                            loadExcerpts(true);
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
        }
    }
}
