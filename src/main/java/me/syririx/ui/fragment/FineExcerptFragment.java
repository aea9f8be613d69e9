/*
 * Shows a paged list of excerpts with pull-to-refresh and load-more. loadExcerpts posts the
 * current page number to Urls.FINE_EXCERPT_LIST. On success it either replaces or appends the
 * items, advances page, and turns load-more off once a page comes back short. The field page is
 * shared by onRefresh, onLoadMore and the reload button, and onRefresh is the only one that resets
 * it to 1. The first load and the reload button both depend on connectivity, using state 2 while
 * loading and state 4 when offline.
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
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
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

public class FineExcerptFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		OnStateViewCreatedListener, LoadMoreAdapter.OnItemClickListener, OnLoadMoreListener {

	@BindView(R.id.recycler_view)
	LoadMoreRecyclerView mRecyclerView;
	@BindView(R.id.swipe_refresh_layout)
	SmoothSwipeRefreshLayout mSmoothSwipeRefreshLayout;
	@BindView(R.id.multi_state_layout)
	MultiStateLayout mMultiStateLayout;

	/**
	 * The next page to request, starting at 1. It goes up after each successful response that has
	 * data, so after the first load it is 2, and the next onLoadMore asks for page 2.
	 */
	private int page = 1;
	private FineExcerptAdapter excerptAdapter;

	public static FineExcerptFragment newInstance() {
		return new FineExcerptFragment();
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
		setupViews();

		if (NetworkUtils.isConnected()) {
			mMultiStateLayout.setState(2);
			loadExcerpts(true);
		} else {
			mMultiStateLayout.setState(4);
		}
	}

	private void setupViews() {
		mMultiStateLayout.setOnStateViewCreatedListener(this);

		mSmoothSwipeRefreshLayout.setOnRefreshListener(this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		// The fragment itself handles load-more and item clicks, so the position it receives is
		// passed straight to getExcerpt.
		mRecyclerView.setOnLoadMoreListener(this);
		mRecyclerView.setOnItemClickListener(this);
		excerptAdapter = new FineExcerptAdapter();
		mRecyclerView.setAdapter(excerptAdapter);
	}

	@Override
	public void onLoadMore() {
		// When offline, loadMoreComplete is called directly so the footer leaves its loading state
		// without sending a request.
		if (NetworkUtils.isConnected()) {
			loadExcerpts(false);
		} else {
			mRecyclerView.loadMoreComplete();
		}
	}

	@Override
	public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
		Excerpt excerpt = excerptAdapter.getExcerpt(position);
		ExcerptActivity.start(getActivity(), excerpt);
	}

	@Override
	public void onRefresh() {
		if (NetworkUtils.isConnected()) {
			// Resetting page first makes the refresh fetch page 1; the refresh flag then makes
			// onSuccess clear the adapter before adding items.
			page = 1;
			loadExcerpts(true);
		} else {
			// When offline, a toast is shown and the current list stays; the spinner has to be
			// stopped here because no request runs.
			ToastUtils.showShortToast(R.string.network_error);
			mSmoothSwipeRefreshLayout.stopRefreshing();
		}
	}

	@Override
	public void onStateViewCreated(View view, int state) {
		switch (state) {
			// 3: request failed, 4: no network
			case 3:
			case 4:
				view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (NetworkUtils.isConnected()) {
							mMultiStateLayout.setState(2);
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

	private void loadExcerpts(final boolean refresh) {
		HttpParams params = new HttpParams();
		// page is read when the request is built, so the value sent is whatever page holds at that
		// moment.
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
					// Load-more stays on only for a full page. With PAGE_SIZE items or more it
					// stays enabled; with fewer, or none, it turns off. page still advances on an
					// empty page.
					page++;
					mRecyclerView.setHasLoadMore(!ListUtils.isListEmpty(excerpts.data) && excerpts.data.size() >= AppConstants.PAGE_SIZE);
				} else {
					// A null body or null data ends paging and leaves the current items alone.
					mRecyclerView.setHasLoadMore(false);
				}
			}

			@Override
			public void onAfter(HttpResponse<List<Excerpt>> listHttpResponse, Exception e) {
				super.onAfter(listHttpResponse, e);
				// Both the load-more footer and the refresh spinner are reset here, so neither
				// stays stuck after the request ends; the null check covers a callback that
				// arrives after unbind.
				mRecyclerView.loadMoreComplete();
				if (mSmoothSwipeRefreshLayout != null && mSmoothSwipeRefreshLayout.isRefreshing()) {
					mSmoothSwipeRefreshLayout.stopRefreshing();
				}
			}
		});
	}
}
