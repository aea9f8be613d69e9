/*
 * Shows another user's book excerpts as a paged list that loads more as it scrolls. The view setup
 * reads the user from the arguments, places the inner adapter behind a header-and-footer wrapper
 * and loads page 1. Each response appends rows through the inner adapter, advances mPage and sets
 * hasMore from whether data came back. The scroll listener and the footer retry click both request
 * mPage again, gated by the footer state and the network, and refreshComplete then sets the footer
 * to Normal or TheEnd. Tapping a row opens the book detail screen.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.activities.BookDetailActivity;
import me.syririx.bean.Book;
import me.syririx.bean.TaBook;
import me.syririx.bean.UserInfoEntity;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.OkHttpUtils;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.TaBookListResp;
import me.syririx.utils.Constants;
import me.syririx.utils.LogUtils;
import me.syririx.utils.NetworkUtils;
import me.syririx.utils.RecyclerViewStateUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.LoadingFooter;
import me.syririx.widget.recyclerview.EndlessRecyclerOnScrollListener;
import me.syririx.widget.recyclerview.HeaderAndFooterRecyclerViewAdapter;

/**
 * 他的书摘
 */
public class TADigestFragment extends BaseFragment {

	private UserInfoEntity mUserInfo;

	@Bind(R.id.recycler_view)
	SuperRecyclerView mRecyclerView;

	private ArrayList<TaBook> mDataList;
	private ListAdapter mAdapter;
	/**
	 * Page number to request next. It is reset to 1 by refresh and goes up by one only after a
	 * page arrives with data, so a failed request leaves it unchanged.
	 */
	private int mPage;
	/**
	 * Becomes false once a response has null or empty data; the scroll listener then shows TheEnd
	 * instead of loading.
	 */
	private boolean hasMore = true;

	public static TADigestFragment newInstance(UserInfoEntity data) {
		TADigestFragment f = new TADigestFragment();
		Bundle b = new Bundle();
		b.putSerializable("me.syririx.argument.user_info", data);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_ta, container, false);
		ButterKnife.bind(this, root);

		// Without arguments mUserInfo stays null, and requests and clicks send user id 0.
		if (getArguments() != null) {
			mUserInfo = (UserInfoEntity) getArguments().getSerializable("me.syririx.argument.user_info");
		}
		final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.getRecyclerView().setHasFixedSize(true);
		mRecyclerView.setOnScrollListener(mOnScrollListener);
		mDataList = new ArrayList<>();
		mAdapter = new ListAdapter();
		HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
		mRecyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
		mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		refresh();
		return root;
	}

	@Override
	public void refresh() {
		mPage = 1;
		loadData(mPage);
	}

	/**
	 * The callback decides reset from the requested page, so pages 0 and 1 count as a first load
	 * that may show the empty view.
	 */
	protected void loadData(final int page) {
		RequestParams params = new RequestParams();
		params.addFormDataPart("page", page);
		params.addFormDataPart("user_id", mUserInfo == null ? 0 : mUserInfo.user_id);
		String url = "http://api.app.example/member/get_user_bookshelf";
		OkHttpUtils.post(url, params, new HttpCallback<TaBookListResp>() {

			@Override
			public void onRespSuccess(TaBookListResp resp) {
				try {
					handleResponse(resp, page == 0 || page == 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRespFailure(TaBookListResp resp) {
			}

			@Override
			public void onFinish() {
				super.onFinish();
				refreshComplete();
			}
		});
	}

	/**
	 * Only touches the footer once a page with data has arrived. After refresh mPage is 1; a first
	 * page with rows bumps it to 2, so the footer becomes Normal, or TheEnd when hasMore is false.
	 * If the first page is empty, mPage stays 1 and the footer is left alone.
	 */
	public void refreshComplete() {
		if (mPage > 1) {
			RecyclerViewStateUtils.setFooterViewState(mRecyclerView.getRecyclerView(),
					hasMore ? LoadingFooter.State.Normal : LoadingFooter.State.TheEnd);
		}
	}

	/**
	 * hasMore is recomputed on every response. Data is appended and mPage advanced. An empty
	 * result shows the empty view only on a first-page load, so an empty later page just ends
	 * paging.
	 */
	private void handleResponse(TaBookListResp resp, boolean reset) {
		hasMore = true;
		if (resp.data == null || Utils.isNullForList(resp.data)) {
			hasMore = false;
		}
		if (resp.data != null && !Utils.isNullForList(resp.data)) {
			mAdapter.append(resp.data);
			mPage++;
		} else if (reset) {
			mRecyclerView.getEmptyView().setVisibility(View.VISIBLE);
		}
	}

	class ListAdapter extends RecyclerView.Adapter<ListAdapter.TaDigestViewHolder> {

		@Override
		public TaDigestViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_ta_digest, viewGroup, false);
			return new TaDigestViewHolder(view);
		}

		@Override
		public void onBindViewHolder(TaDigestViewHolder holder, int i) {
			try {
				// Only position 0 shows the header, so a holder reused for a later row hides it
				// again.
				holder.header.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
				TaBook info = mDataList.get(i);
				holder.tvBookTitle.setText(info.title);
				holder.tvCreateTime.setText(Utils.getFormatTime(info.created_at) + getString(R.string.excerpt_suffix));
				holder.tvContent.setText(info.content);

				// An excerpt with a screenshot shows a fixed image-excerpt label in place of its
				// text.
				if (!TextUtils.isEmpty(info.screenshot)) {
					holder.tvContent.setText(R.string.image_excerpt);
				}
				Glide.with(getActivity()).load(info.image).placeholder(R.drawable.ic_book_loading).error(R.drawable.ic_book_loading).into(holder.ivBookImg);
				bindListener(holder, i);
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(R.string.sys_err);
			}
		}

		private void bindListener(TaDigestViewHolder holder, int position) {
			// The row's item is captured when the row is bound. A click sends it as the book
			// extra, together with the user-center-digest source type and the user id as a string,
			// which is "0" when there is no user.
			final Book book = mDataList.get(position);
			holder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), BookDetailActivity.class);
					intent.putExtra("me.syririx.argument.book", book);
					intent.putExtra("me.syririx.argument.fromwhere", Constants.TYPE_FROM_USER_CENTER_DIGEST);
					intent.putExtra("me.syririx.argument.userid", String.valueOf(mUserInfo == null ? 0 : mUserInfo.user_id));
					getActivity().startActivity(intent);
				}
			});
		}

		@Override
		public int getItemCount() {
			return mDataList == null ? 0 : mDataList.size();
		}

		/**
		 * The old size is taken before adding so the insert notice starts at the first new row.
		 * With 10 rows and 5 new ones, it reports 5 items inserted at position 10. Null or empty
		 * lists are ignored.
		 */
		public void append(List<TaBook> list) {
			if (!Utils.isNullForList(list)) {
				int size = mDataList.size();
				mDataList.addAll(list);
				notifyItemRangeInserted(size, list.size());
			}
		}

		class TaDigestViewHolder extends RecyclerView.ViewHolder {

			@Bind(R.id.book_img)
			ImageView ivBookImg;

			@Bind(R.id.book_title)
			TextView tvBookTitle;

			@Bind(R.id.create_time)
			TextView tvCreateTime;

			@Bind(R.id.book_content)
			TextView tvContent;

			@Bind(R.id.item_root)
			LinearLayout item;

			@Bind(R.id.header)
			View header;

			public TaDigestViewHolder(View view) {
				super(view);
				ButterKnife.bind(this, view);
			}
		}
	}

	/**
	 * A footer already in Loading means a request is under way, so the call returns and no second
	 * fetch starts. If more pages exist, it shows NetWorkError with a retry click when offline, or
	 * else sets Loading and fetches mPage. If no more pages exist, it shows TheEnd.
	 */
	private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
		@Override
		public void onLoadNextPage(View view) {
			super.onLoadNextPage(view);
			try {
				LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView.getRecyclerView());
				if (state == LoadingFooter.State.Loading) {
					LogUtils.kLog().e("the state is Loading, just wait..");
					return;
				}
				if (hasMore) {
					if (!NetworkUtils.isNetAvailable(getActivity())) {
						RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView.getRecyclerView(), 15, LoadingFooter.State.NetWorkError, mFooterClick);
						return;
					}
					RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView.getRecyclerView(), 15, LoadingFooter.State.Loading, null);
					loadData(mPage);
				} else {
					//the end
					RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView.getRecyclerView(), 15, LoadingFooter.State.TheEnd, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Retry click on the network-error footer. If the device is still offline it does nothing, and
	 * the error footer stays.
	 */
	private View.OnClickListener mFooterClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (NetworkUtils.isNetAvailable(getActivity())) {
				RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView.getRecyclerView(), 15, LoadingFooter.State.Loading, null);
				loadData(mPage);
			}
		}
	};
}
