/*
 * Shows a sticky-header list that asks for more rows when scrolled to its end and reports scroll
 * direction. onScroll stores the last visible index and the total count, and estimates the scroll
 * offset. When the list settles at its end with no load running, onScrollStateChanged shows a
 * footer and either calls OnLoadMoreListener or shows an end message. The caller finishes each
 * load with onLoadComplete and uses setHasMore to switch the footer to its end state.
 */
package me.syririx.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;

import me.syririx.R;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StickyLoadMoreListView extends StickyListHeadersListView implements AbsListView.OnScrollListener {
	private View mFooterView;
	private TextView mMsgTv;

	/**
	 * One past the index of the last visible item; it equals totalItem when the list's end is on
	 * screen.
	 */
	private int lastItem;
	private int totalItem;
	private LayoutInflater inflater;
	/**
	 * Set when a load starts and cleared only by onLoadComplete.
	 */
	private boolean isLoading;
	private OnLoadMoreListener onLoadMoreListener;
	private SpinKitView mProgressView;
	private boolean mHasMore = true;

	public StickyLoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public StickyLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StickyLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressLint("InflateParams")
	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		mFooterView = inflater.inflate(R.layout.sticky_list_footer_loading, null, false);
		mFooterView.setVisibility(View.GONE);
		mProgressView = (SpinKitView) mFooterView.findViewById(R.id.loading_progress);
		mMsgTv = (TextView) mFooterView.findViewById(R.id.loading_text);

		this.addFooterView(mFooterView);
		this.setOnScrollListener(this);
	}

	private int mScrollPosition;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount;
		totalItem = totalItemCount;

		// approximate scroll offset, assuming rows of equal height
		View c = view.getChildAt(0);
		// E.g. first visible position 3, row height 100 and top -40 give 340; a previous value of
		// 360 reports up = true.
		int scrollY = c == null ? 0 : -c.getTop() + view.getFirstVisiblePosition() * c.getHeight();
		// The listener is told on every scroll callback, and an unchanged offset counts as not up.
		if (scrollY < mScrollPosition) {
			if (mOnScrollDirectionChangedListener != null) {
				mOnScrollDirectionChangedListener.onScrollDirectionChanged(true);
			}
		} else {
			if (mOnScrollDirectionChangedListener != null) {
				mOnScrollDirectionChangedListener.onScrollDirectionChanged(false);
			}
		}
		mScrollPosition = scrollY;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// E.g. first visible item 15 with 5 on screen gives 20, matching a total of 20; the
		// loading flag keeps repeated idle events from starting a second load.
		if ((totalItem == lastItem) && (scrollState == SCROLL_STATE_IDLE) && !isLoading) {
			isLoading = true;
			mFooterView.setVisibility(View.VISIBLE);
			mProgressView.setVisibility(View.VISIBLE);
			mMsgTv.setText(R.string.list_footer_loading);
			if (!mHasMore) {
				mProgressView.setVisibility(View.GONE);
				mMsgTv.setText(R.string.list_footer_end);
			} else {
				// Requires a listener from setLoadMoreListener whenever more rows remain.
				onLoadMoreListener.onLoadMore();
			}
		}
	}

	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.onLoadMoreListener = loadMoreListener;
	}

	public void setOnScrollDirectionChangedListener(OnScrollDirectionChangedListener l) {
		mOnScrollDirectionChangedListener = l;
	}

	private OnScrollDirectionChangedListener mOnScrollDirectionChangedListener;

	public interface OnScrollDirectionChangedListener {
		public void onScrollDirectionChanged(boolean up);
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public void onLoadComplete() {
		// With no more rows, the footer stays visible to show the end message.
		mFooterView.setVisibility(mHasMore ? View.GONE : View.VISIBLE);
		isLoading = false;
	}

	public void setHasMore(boolean hasMore) {
		mHasMore = hasMore;
		if (!mHasMore) {
			mProgressView.setVisibility(View.GONE);
			mMsgTv.setText(R.string.list_footer_end);
		}
	}
}
