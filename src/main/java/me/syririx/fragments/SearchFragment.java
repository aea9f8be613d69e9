/*
 * Searches books either by ISBN or by keyword, chosen by the type that newInstance stores and
 * onCreate reads, and shows the results in a list with pull-to-refresh and load-more paging. A
 * pull that reaches onRefreshBegin calls refresh, which resets to page 1 through onRefresh, while
 * the scroll listener and the footer's retry click load the page held in mPage. loadData runs one
 * RequestServerTask per call, and its onSuccess updates hasMore, mPage and the footer before
 * handing the response to bindData. The fields hasMore and mPage are shared between the scroll
 * listener and those callbacks, and searchKey must be set by the caller before a refresh, since it
 * is sent as given.
 */
package me.syririx.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.adapter.NewSearchAdapter;
import me.syririx.model.SearchBook;
import me.syririx.model.SearchBookListResponse;
import me.syririx.model.SearchBookResponse;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Constants;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;

public class SearchFragment extends BaseListFragment {
	/**
	 * Sent as the "keyword" or "isbn" parameter, depending on the search type.
	 */
	public String searchKey;
	/**
	 * Stays -1 until onCreate reads arguments; getSearchUrl returns null for any value other than
	 * 0 or 1.
	 */
	private int mSearchType = -1;
	@Bind(R.id.find_book_number) TextView findBookNumber;
	@Bind(R.id.recycler_view) RecyclerView recyclerView;
	@Bind(R.id.ptr_refresh) SrfPtrFrameLayout ptrRefresh;
	/**
	 * 当前页
	 */
	private int mPage;
	//增加头部和尾部的Adapter封装类
	private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
	/**
	 * Runs when scrolling reaches the list end: it does nothing while a page is loading, loads the
	 * next page while hasMore holds, and otherwise shows the end footer.
	 */
	private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
		@Override
		public void onLoadNextPage(View view) {
			super.onLoadNextPage(view);
			try {
				// 设置正在加载更多
				LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
				// A Loading footer means a request is still pending, so returning here keeps the
				// same page from being requested twice.
				if (state == LoadingFooter.State.Loading) {
					LogUtils.kLog().e("the state is Loading, just wait..");
					return;
				}
				if (hasMore) {
					// loading more
					RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.Loading, null);
					// mPage already names the next page, because onSuccess raises it after each
					// non-empty keyword page; after page 1 arrives it is 2.
					loadData(mPage);
				} else {
					// the end
					RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15, LoadingFooter.State.TheEnd, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	NewSearchAdapter searchAdapter;
	/**
	 * Set false by an empty keyword page or by an ISBN hit, which stops scroll paging; a non-empty
	 * keyword page sets it true again.
	 */
	private boolean hasMore = true;

	/**
	 * Stores the type under the key onCreate reads; getSearchUrl maps 0 to the ISBN endpoint and 1
	 * to the keyword endpoint.
	 */
	public static SearchFragment newInstance(int type) {

		SearchFragment fragment = new SearchFragment();
		Bundle args = new Bundle();
		args.putInt("me.syririx.search.type", type);
		fragment.setArguments(args);
		return fragment;
	}

	public SearchFragment() {
	}

	public String getSearchUrl() {
		String url = null;
		switch (mSearchType) {
		case 0:
			url = "http://api.test.reading.example/book/getBasicInfoByIsbn";
			break;
		case 1:
			url = "http://api.test.reading.example/book/listBasicInfoByKeyword";
			break;
		}
		return url;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Bundle.getInt returns 0 when the key is absent, so arguments without a type select
			// the ISBN URL.
			mSearchType = getArguments().getInt("me.syririx.search.type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_list, container, false);
		// Fills the @Bind fields; ButterKnife.unbind in onDestroyView nulls them again, so
		// callbacks that arrive later find them null.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Needs ptrRefresh and recyclerView already bound. The search adapter is wrapped in
	 * HeaderAndFooterRecyclerViewAdapter so RecyclerViewStateUtils can add the loading footer
	 * below the rows.
	 */
	@Override
	protected void initUI(View view) {
		super.initUI(view);
		setRefresh();
		dataList = new ArrayList<>();
		searchAdapter = new NewSearchAdapter(this, dataList);
		mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(searchAdapter);
		recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.addOnScrollListener(mOnScrollListener);
	}

	/**
	 * Resistance 2 halves the pull distance, ratio 1 means the header must be pulled its full
	 * height, and setPullToRefresh(false) starts the refresh on release rather than during the
	 * pull. Durations are in milliseconds.
	 */
	private void setRefresh() {
		ptrRefresh.setResistance(2f);
		ptrRefresh.setRatioOfHeaderHeightToRefresh(1f);
		ptrRefresh.setDurationToClose(300);
		ptrRefresh.setDurationToCloseHeader(1000);
		ptrRefresh.setLoadingMinTime(500);
		ptrRefresh.setPullToRefresh(false);
		ptrRefresh.setKeepHeaderWhenRefresh(true);
		ptrRefresh.disableWhenHorizontalMove(true);
		ptrRefresh.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Lets a pull start only when the list content is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}
		});
	}

	/*
	 * Puts the parsed response into the adapter, clearing it first on reset.
	 */
	@Override
	protected void addDataToList(BaseResponse obj, boolean reset) {
		// Keyword results carry an array of books and are appended as a batch; an ISBN result
		// carries one book.
		if (mSearchType == Constants.SEARCH_BY_KEYWORD) {
			SearchBookListResponse bookList = (SearchBookListResponse) obj;
			if (reset) {
				searchAdapter.clear();
			}
			// the page's books (model.Book, as the request reads them) as the rows read them
			searchAdapter.append(Global.getGson().fromJson(Global.getGson().toJson(bookList.data.books), SearchBook[].class));
		} else if (mSearchType == Constants.SEARCH_BY_ISBN) {
			SearchBookResponse book = (SearchBookResponse) obj;
			if (reset) {
				searchAdapter.clear();
			}
			// The same JSON round trip as above, for a single object.
			searchAdapter.append(Global.getGson().fromJson(Global.getGson().toJson(book.data), SearchBook.class));
		}
		// One notify covers both the clear and the append.
		searchAdapter.notifyDataSetChanged();
	}

	/*
	 * The method is used to parse data from raw server response.
	 */
	@Override
	protected BaseResponse parseData(String response) {
		return Global.getGson().fromJson(response, SearchBookListResponse.class);
	}

	@Override
	protected void showEmptyView() {
	}

	@Override
	protected void hideEmptyView() {

	}

	@Override
	protected void setHasMore(boolean hasMore) {

	}

	/**
	 * Hides the result count, posts a 2000 ms fallback that closes the header if it is still
	 * refreshing, then restarts at page 1. endRefreshing normally closes it 500 ms after the
	 * response; the fallback caps the wait if no response comes.
	 */
	@Override
	public void refresh() {
		super.refresh();
		findBookNumber.setVisibility(View.GONE);
		ptrRefresh.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (ptrRefresh != null && ptrRefresh.isRefreshing()) {
					ptrRefresh.refreshComplete();
				}
			}
		}, 2000);
		onRefresh();
	}

	/**
	 * After 400 ms the header opens by itself and onRefreshBegin calls refresh; the null check
	 * covers the view being unbound in the meantime.
	 */
	public void refreshShowPtr() {
		ptrRefresh.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (ptrRefresh != null) {
					ptrRefresh.autoRefresh(true);
				}
			}
		}, 400);
	}

	public void onRefresh() {

		// Page 1 makes onSuccess pass reset = true, so the new results replace the old rows.
		mPage = 1;
		loadData(mPage);

	}

	/**
	 * Offline, only the footer changes, to NetWorkError with mFooterClick as retry; no request is
	 * sent. Online, the footer turns to Loading and a request matching the search type starts.
	 */
	private void loadData(final int page) {
		if (!NetworkUtils.isNetAvailable(getActivity())) {
			RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15,
					LoadingFooter.State.NetWorkError, mFooterClick);
		} else {
			RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Loading);
			if (mSearchType == Constants.SEARCH_BY_KEYWORD) {
				new RequestServerTask<SearchBookListResponse>(SearchBookListResponse.class) {

					@Override
					protected String requestServer() {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("keyword", searchKey);
						params.put("page", String.valueOf(page));
						LogUtils.kLog().e("" + page);
						String response = HttpUtil.post(getSearchUrl(), params);

						return response;
					}

					@Override
					protected void onPostExecute(String response) {
						super.onPostExecute(response);
						// Runs when the task finishes with its response; endRefreshing closes the
						// header 500 ms later.
						endRefreshing();
					}

					@Override
					protected void onSuccess(SearchBookListResponse obj) {
						// A null view means the fragment's view was destroyed while the request
						// ran, so the response is dropped.
						if (recyclerView == null) {
							return;
						}
						// A missing or empty page ends paging. bindData is skipped, so on later
						// pages the rows already shown stay, while an empty first page clears them.
						if (obj.data == null || obj.data.books == null || obj.data.books.length == 0) {
							hasMore = false;
							if (page == 1) {
								searchAdapter.clear();
								searchAdapter.notifyDataSetChanged();
							}
							RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
						} else {
							RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
							hasMore = true;
							if (page == 1) {
								findBookNumber.setVisibility(View.VISIBLE);
							}
							// The page counter advances before binding; for example page 1 makes
							// mPage 2 and replaces the list, and page 2 makes mPage 3 and appends
							// to it.
							mPage++;
							bindData(obj, page == 1);
						}

					}
				}.start();
			} else if (mSearchType == Constants.SEARCH_BY_ISBN) {
				// An ISBN search has no count to show.
				findBookNumber.setVisibility(View.GONE);
				new RequestServerTask<SearchBookResponse>(SearchBookResponse.class) {

					@Override
					protected String requestServer() {
						Map<String, Object> params = new HashMap<String, Object>();
						// No page parameter: an ISBN lookup yields at most one book.
						params.put("isbn", searchKey);
						String response = HttpUtil.post(getSearchUrl(), params);

						return response;
					}

					@Override
					protected void onPostExecute(String response) {
						super.onPostExecute(response);
						endRefreshing();
					}

					@Override
					protected void onSuccess(SearchBookResponse obj) {
						// id 0 means no book was found. The list is cleared, the footer returned to
						// Normal and a toast shown, while hasMore is left as it was.
						// model.Book keeps its id as a string: a missing id or "0" is no book.
						if (obj.data == null || obj.data.id == null || "0".equals(obj.data.id)) {
							// 没找到相关书籍
							RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
							searchAdapter.clear();
							Toast.makeText(getActivity(), "未找到相关书籍", Toast.LENGTH_SHORT).show();
						} else {
							// A single hit ends paging, so the footer shows TheEnd, and bindData
							// replaces any earlier rows.
							hasMore = false;
							RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
							bindData(obj, true);
						}
					}
				}.start();
			}
		}
	}

	public void enableRefresh(boolean enable) {
		// A disabled frame ignores pulls, so no refresh starts from one.
		ptrRefresh.setEnabled(enable);
	}

	/**
	 * Waits 500 ms, then closes the refresh header and calls showEmptyView if the adapter holds no
	 * items. ptrRefresh is checked both before posting and inside the runnable, since the view can
	 * be unbound in between.
	 */
	public void endRefreshing() {
		if (ptrRefresh != null) {
			ptrRefresh.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (ptrRefresh != null) {
						ptrRefresh.refreshComplete();
						if (searchAdapter.getItemCount() == 0) {
							showEmptyView();
						}
					}
				}
			}, 500);
		}
	}

	/**
	 * Retries the failed load from the NetWorkError footer; mPage still names that page, since it
	 * only advances on success.
	 */
	private View.OnClickListener mFooterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 15,
					LoadingFooter.State.Loading, null);
			loadData(mPage);
		}
	};

}
