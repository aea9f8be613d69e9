/*
 * Builds the discovery screen: one request fills a banner, a user list and a book list, each held
 * in a header or footer view, plus a list of excerpt rows in a LoadMoreRecyclerView. onViewCreated
 * calls setupViews. That method wires the listeners, adds three header views and one footer, and
 * binds a view controller to each. It then loads the data, or shows state 4 when there is no
 * network. loadData posts to Urls.FINE_DISCOVERY and passes each part of the response to its
 * controller or to the adapter; pull-to-refresh and the reload button on state views 3 and 4 call
 * it again. onEvent keeps follow, praise and comment counts in step with events raised elsewhere.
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

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.component.event.ActionEvent;
import me.syririx.component.viewcontroller.DiscoverBannerViewController;
import me.syririx.component.viewcontroller.DiscoverBookLikeViewController;
import me.syririx.component.viewcontroller.DiscoverUserViewController;
import me.syririx.component.viewcontroller.FineExcerptViewController;
import me.syririx.model.Excerpt;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.FineDiscoveryResponse;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.ExcerptActivity;
import me.syririx.ui.adapter.FineExcerptAdapter;
import me.syririx.widget.loadmorerecyclerview.DefaultLoadMoreView;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

public class FineDiscoverFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		OnStateViewCreatedListener {

	@BindView(R.id.recycler_view)
	LoadMoreRecyclerView mRecyclerView;
	@BindView(R.id.swipe_refresh_layout)
	SmoothSwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.multi_state_layout)
	MultiStateLayout mMultiStateLayout;

	/**
	 * Holds the excerpt rows. It is created in setupViews and replaced whole on each successful
	 * load, so this screen never pages.
	 */
	private FineExcerptAdapter excerptAdapter;
	/**
	 * The controllers are created in setupViews and later used by loadData and onEvent, so those
	 * must not run before the view is set up.
	 */
	private DiscoverBannerViewController bannerViewController;
	private DiscoverUserViewController userViewController;
	private DiscoverBookLikeViewController bookLikeViewController;

	public static FineDiscoverFragment newInstance() {
		return new FineDiscoverFragment();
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
	}

	@Override
	public void onEvent(ActionEvent event) {
		super.onEvent(event);
		// A follow change goes to both the excerpt rows and the user header, since the same user
		// can appear in each; a missing extras bundle makes the event a no-op.
		if ("action_update_subscribe_status".equals(event.getAction())) {
			Bundle bundle = event.getExtras();
			if (bundle != null) {
				String userId = bundle.getString("arg.userid");
				int status = bundle.getInt("arg.status");
				excerptAdapter.setUserFollowStatus(userId, status);
				userViewController.updateItem(userId, status);
			}
		} else if ("action_update_praise".equals(event.getAction())) {
			if(event.getExtras() != null){
				int type = event.getExtras().getInt("arg.type");
				String niubiid = event.getExtras().getString("arg.niubiid");
				boolean bol = event.getExtras().getBoolean("arg.bol");
				int num = event.getExtras().getInt("arg.num");
				// Only type 0 is applied to this list; other praise types are ignored here, as are
				// other comment-count types below.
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
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mMultiStateLayout.setOnStateViewCreatedListener(this);

		excerptAdapter = new FineExcerptAdapter();

		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mRecyclerView.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
				Excerpt excerpt = excerptAdapter.getExcerpt(position);
				ExcerptActivity.start(getActivity(), excerpt);
			}
		});
		// No load-more listener is set, and setHasLoadMore(false) follows every load, so the
		// load-more view stays in its end state or hidden rather than asking for more pages.
		mRecyclerView.setNoLoadMoreHideView(true);
		mRecyclerView.setAdapter(excerptAdapter);

		final View headerViewBanner = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_discover_banner, mRecyclerView, false);
		final View headerViewUser = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_discover_user, mRecyclerView, false);
		final View headerViewExcerpt = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_discover_excerpt_more, mRecyclerView, false);
		final View headerViewLike = LayoutInflater.from(getContext()).inflate(R.layout.layout_header_discover_like_more, mRecyclerView, false);

		// Headers appear in this order above the excerpt rows: banner, user, excerpt-more. The
		// like view is added as a footer below them even though it is inflated from a header
		// layout.
		mRecyclerView.addHeaderView(headerViewBanner);
		mRecyclerView.addHeaderView(headerViewUser);
		mRecyclerView.addHeaderView(headerViewExcerpt);
		mRecyclerView.addFooterView(headerViewLike);

		DefaultLoadMoreView defaultLoadMoreView = new DefaultLoadMoreView(getActivity());
		defaultLoadMoreView.showEnd();
		mRecyclerView.setLoadMoreView(defaultLoadMoreView);

		// Each controller is bound to its inflated view once here; loadData afterwards only passes
		// it new data.
		bannerViewController = new DiscoverBannerViewController(getActivity());
		bannerViewController.setView(headerViewBanner);

		userViewController = new DiscoverUserViewController(getActivity());
		userViewController.setView(headerViewUser);

		bookLikeViewController = new DiscoverBookLikeViewController(getActivity());
		bookLikeViewController.setView(headerViewLike);

		FineExcerptViewController fineExcerptViewController = new FineExcerptViewController(getActivity());
		fineExcerptViewController.setView(headerViewExcerpt);
		fineExcerptViewController.setData("");

		// The first load depends on connectivity: when connected, state 2 is set while the request
		// runs; when offline, state 4 is shown, and its reload button is wired in
		// onStateViewCreated.
		if (NetworkUtils.isConnected()) {
			mMultiStateLayout.setState(2);
			loadData();
		} else {
			mMultiStateLayout.setState(4);
		}
	}

	@Override
	public void onRefresh() {
		// When offline, the spinner has to be stopped here, because loadData is not called and its
		// onAfter would normally stop it.
		if (NetworkUtils.isConnected()) {
			loadData();
		} else {
			mMultiStateLayout.setState(4);
			mSwipeRefreshLayout.stopRefreshing();
		}
	}

	private void loadData() {
		OkGo.post(Urls.FINE_DISCOVERY)
				.tag(this)
				.execute(new JsonCallback<HttpResponse<FineDiscoveryResponse>>() {
					@Override
					public void onSuccess(HttpResponse<FineDiscoveryResponse> fineDiscoveryResponse) {
						// State 0 is set before the null check, so a response with null data still
						// leaves the loading state but keeps the previous contents on screen.
						mMultiStateLayout.setState(0);
						if (fineDiscoveryResponse.data != null) {
							bannerViewController.setData(fineDiscoveryResponse.data.activity);
							userViewController.setData(fineDiscoveryResponse.data.user);
							bookLikeViewController.setData(fineDiscoveryResponse.data.book);
							// clear followed by addAll replaces the whole list. Scrolling to
							// position 0 then brings the headers back into view after a refresh.
							excerptAdapter.clear();
							excerptAdapter.addAll(fineDiscoveryResponse.data.excerpt);
							mRecyclerView.smoothScrollToPosition(0);
							mRecyclerView.setHasLoadMore(false);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						// State 3 shows the failure view; onStateViewCreated gives that view a
						// reload button.
						mMultiStateLayout.setState(3);
					}

					@Override
					public void onAfter(HttpResponse<FineDiscoveryResponse> fineDiscoveryResponse, Exception e) {
						super.onAfter(fineDiscoveryResponse, e);
						// The null check covers a callback that arrives after unbind has set the
						// view fields to null.
						if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
							mSwipeRefreshLayout.stopRefreshing();
						}
					}
				});
	}

	@Override
	public void onStateViewCreated(View view, int state) {
		// Only the failure and offline views get a reload handler. It checks connectivity again,
		// so a tap while still offline just shows state 4 again.
		switch (state) {
			// 3: request failed, 4: no network
			case 3:
			case 4:
				view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NetworkUtils.isConnected()) {
							mMultiStateLayout.setState(2);
							loadData();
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
