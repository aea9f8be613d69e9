/*
 * A full-screen, toolbar-topped version of the paged excerpt list: it sets a title, handles the
 * back arrow, and loads pages from Urls.FINE_EXCERPT_LIST into a FineExcerptAdapter. loadExcerpts
 * sends the current page, replaces or appends items depending on the refresh flag, advances page,
 * and turns load-more off after a short page. Refresh and the reload button both reset page to 1
 * before loading, while onLoadMore reuses the advanced value. onEvent applies follow, praise and
 * comment-count updates raised elsewhere to rows already shown.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.common.AppConstants;
import me.syririx.util.ListUtils;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.Excerpt;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.ExcerptActivity;
import me.syririx.ui.adapter.FineExcerptAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

public class FineExcerptListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		OnStateViewCreatedListener, OnLoadMoreListener {

	@BindView(R.id.recycler_view)
	LoadMoreRecyclerView mRecyclerView;
	@BindView(R.id.tv_toolbar_title)
	TextView mToolbarTitleTv;
	@BindView(R.id.swipe_refresh_layout)
	SmoothSwipeRefreshLayout mSmoothSwipeRefreshLayout;
	@BindView(R.id.multi_state_layout)
	MultiStateLayout mMultiStateLayout;

	private FineExcerptAdapter excerptAdapter;

	/**
	 * The next page to request. It goes up after each successful response with data; for example,
	 * after a refresh loads page 1 it holds 2, which the next onLoadMore sends.
	 */
	private int page = 1;

	public static FineExcerptListFragment newInstance() {
		return new FineExcerptListFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list_with_swipe_refresh_toolbar, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupViews();
		// On the first load, state 2 is set while the request runs when connected; offline, state
		// 4 is shown and its reload button is wired in onStateViewCreated.
		if (NetworkUtils.isConnected()) {
			mMultiStateLayout.setState(2);
			loadExcerpts(true);
		} else {
			mMultiStateLayout.setState(4);
		}
	}

	@Override
	public void onEvent(ActionEvent event) {
		super.onEvent(event);
		// Follow status is applied only to the adapter rows, since this screen has no user header;
		// events without extras are ignored.
		if ("action_update_subscribe_status".equals(event.getAction())) {
			Bundle bundle = event.getExtras();
			if (bundle != null) {
				String userId = bundle.getString("arg.userid");
				int status = bundle.getInt("arg.status");
				excerptAdapter.setUserFollowStatus(userId, status);
			}
		} else if ("action_update_praise".equals(event.getAction())) {
			if(event.getExtras() != null){
				int type = event.getExtras().getInt("arg.type");
				String niubiid = event.getExtras().getString("arg.niubiid");
				boolean bol = event.getExtras().getBoolean("arg.bol");
				int num = event.getExtras().getInt("arg.num");
				// Only type 0 changes the excerpt rows; other praise and comment-count types are
				// ignored here.
				if (type == 0) {
					excerptAdapter.setExcerptZan(niubiid, bol, num);
				}
			}
		} else if ("action_update_comment_num".equals(event.getAction())) {
			if(event.getExtras() != null){
				int type = event.getExtras().getInt("arg.type");
				String niubiid = event.getExtras().getString("arg.niubiid");
				int num = event.getExtras().getInt("arg.num");
				if (type == 0) {
					excerptAdapter.setExcerptCommentNum(niubiid, num);
				}
			}
		}
	}

	private void setupViews() {
		mToolbarTitleTv.setText(R.string.fine_excerpt);

		mSmoothSwipeRefreshLayout.setOnRefreshListener(this);

		mMultiStateLayout.setOnStateViewCreatedListener(this);

		excerptAdapter = new FineExcerptAdapter();

		// This screen pages, unlike the discovery screen, so the load-more listener is set before
		// the adapter is attached.
		mRecyclerView.setOnLoadMoreListener(this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mRecyclerView.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
				Excerpt excerpt = excerptAdapter.getExcerpt(position);
				ExcerptActivity.start(getActivity(), excerpt);
			}
		});
		mRecyclerView.setAdapter(excerptAdapter);
	}

	@Override public void onRefresh() {
		if (NetworkUtils.isConnected()) {
			page = 1;
			loadExcerpts(true);
		} else {
			// When offline, the spinner is stopped directly and state 4 replaces the list, because
			// no request runs whose onAfter would stop it.
			mSmoothSwipeRefreshLayout.stopRefreshing();
			mMultiStateLayout.setState(4);
		}
	}

	@Override
	public void onStateViewCreated(View view, int state) {
		switch (state) {
			// 3: request failed, 4: no network
			case 3:
			case 4:
				// The reload handler resets page to 1 so a reload starts from the first page, and
				// it checks connectivity again before loading.
				view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (NetworkUtils.isConnected()) {
							mMultiStateLayout.setState(2);
							page = 1;
							loadExcerpts(true);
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

	@Override
	public void onLoadMore() {
		// No connectivity check is made here; the request runs anyway, and onAfter ends the
		// load-more state whatever the outcome.
		loadExcerpts(false);
	}

	private void loadExcerpts(final boolean refresh) {
		HttpParams params = new HttpParams();
		params.put("page", page);
		OkGo.post(Urls.FINE_EXCERPT_LIST).tag(this).params(params).execute(new JsonCallback<HttpResponse<List<Excerpt>>>() {
			@Override
			public void onSuccess(HttpResponse<List<Excerpt>> excerpts) {
				mMultiStateLayout.setState(0);
				if (excerpts != null && excerpts.data != null) {
					// A refresh clears the list even when no items arrived.
					if (refresh) {
						excerptAdapter.clear();
					}
					if (!ListUtils.isListEmpty(excerpts.data)) {
						excerptAdapter.addAll(excerpts.data);
					}
					page++;
					// With a full page of PAGE_SIZE items or more, load-more stays enabled; with
					// fewer or none it turns off, so a short page ends paging.
					mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(excerpts.data) && excerpts.data.size() >= AppConstants.PAGE_SIZE);
				} else {
					mRecyclerView.setHasLoadMore(false);
				}
			}

			@Override
			public void onAfter(HttpResponse<List<Excerpt>> listHttpResponse, Exception e) {
				super.onAfter(listHttpResponse, e);
				// Resetting the footer and spinner here covers success and failure alike; the null
				// check covers a callback that arrives after the view fields were cleared.
				mRecyclerView.loadMoreComplete();
				if (mSmoothSwipeRefreshLayout != null && mSmoothSwipeRefreshLayout.isRefreshing()) {
					mSmoothSwipeRefreshLayout.stopRefreshing();
				}
			}
		});
	}

	@OnClick(R.id.tv_toolbar_back)
	public void onViewClicked() {
		// The back arrow hands off to the activity's own back handling rather than closing this
		// fragment directly.
		getActivity().onBackPressed();
	}
}
