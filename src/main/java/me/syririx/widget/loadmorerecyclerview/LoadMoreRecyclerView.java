package me.syririx.widget.loadmorerecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that wraps the adapter it is given in a LoadMoreAdapter, adding header views,
 * footer views and a load-more row at the end. Scrolling to that row while more can be loaded
 * calls OnLoadMoreListener.onLoadMore once; the caller ends the load with loadMoreComplete (or
 * one of its aliases) and says whether more is left with setHasLoadMore. After a failed load the
 * row shows its message and a tap on it retries.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    // The load-more row; holds the footer view, which can be swapped by setLoadMoreView.
    private FrameLayout loadMoreContainer;
    private LoadMoreFooter loadMoreFooter;
    private boolean customFooter;

    private LoadMoreAdapter loadMoreAdapter;
    private OnLoadMoreListener onLoadMoreListener;
    private LoadMoreAdapter.OnItemClickListener onItemClickListener;

    private boolean hasLoadMore;
    // True once setHasLoadMore has been called; until then no end row is shown.
    private boolean hasLoadMoreSet;
    private boolean noLoadMoreHideView;
    private boolean loading;
    private boolean failed;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadMoreContainer = new FrameLayout(context);
        loadMoreContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failed) {
                    failed = false;
                    startLoadMore();
                }
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            loadMoreAdapter = null;
            super.setAdapter(null);
            return;
        }
        if (!customFooter) {
            createDefaultFooter();
        }
        loadMoreAdapter = new LoadMoreAdapter(adapter, headerViews, footerViews, loadMoreContainer);
        loadMoreAdapter.setOnItemClickListener(onItemClickListener);
        super.setAdapter(loadMoreAdapter);
        // RecyclerView 25.3.1 would check the inserts notified next against the rows it laid out
        // for the old adapter; marked changed, it lays the new rows out anew.
        loadMoreAdapter.notifyDataSetChanged();
        updateLoadMoreView();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setOnItemClickListener(LoadMoreAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setOnItemClickListener(listener);
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (loadMoreAdapter != null) {
            loadMoreAdapter.headerAdded();
        }
    }

    public List<View> getHeaderViews() {
        return headerViews;
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (loadMoreAdapter != null) {
            loadMoreAdapter.footerAdded();
        }
    }

    /**
     * Replaces the default footer (DefaultLoadMoreView, or HorizontalDefaultLoadMoreView for a
     * horizontal list).
     */
    public void setLoadMoreView(LoadMoreFooter footer) {
        customFooter = true;
        setFooter(footer);
    }

    /**
     * Whether more can be loaded. Also ends a failed state, since a new result has arrived.
     */
    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        hasLoadMoreSet = true;
        failed = false;
        updateLoadMoreView();
    }

    /**
     * When true, nothing is shown at the end once there is no more to load (instead of the end
     * row).
     */
    public void setNoLoadMoreHideView(boolean hide) {
        noLoadMoreHideView = hide;
        updateLoadMoreView();
    }

    public void loadMoreComplete() {
        loading = false;
    }

    public void finishLoadMore() {
        loadMoreComplete();
    }

    public void stopLoadMore() {
        loadMoreComplete();
    }

    public void loadComplete() {
        loadMoreComplete();
    }

    public void showLoadMoreFailed() {
        loading = false;
        failed = true;
        updateLoadMoreView();
    }

    public void loadMoreFailed() {
        showLoadMoreFailed();
    }

    public void showLoadMoreError() {
        showLoadMoreFailed();
    }

    private void createDefaultFooter() {
        LayoutManager lm = getLayoutManager();
        boolean horizontal = lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
        if (loadMoreFooter == null || horizontal != (loadMoreFooter instanceof HorizontalDefaultLoadMoreView)) {
            setFooter(horizontal ? new HorizontalDefaultLoadMoreView(getContext()) : new DefaultLoadMoreView(getContext()));
        }
    }

    private void setFooter(LoadMoreFooter footer) {
        loadMoreFooter = footer;
        View view = footer.getFooterView();
        if (view.getParent() != null) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        loadMoreContainer.removeAllViews();
        loadMoreContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        updateLoadMoreView();
    }

    private void updateLoadMoreView() {
        if (loadMoreFooter != null) {
            if (failed) {
                loadMoreFooter.showMessage();
            } else if (hasLoadMore) {
                loadMoreFooter.showLoading();
            } else {
                loadMoreFooter.showEnd();
            }
        }
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setLoadMoreShown(hasLoadMore || failed || (hasLoadMoreSet && !noLoadMoreHideView));
        }
    }

    private void checkLoadMore() {
        if (!hasLoadMore || loading || failed || onLoadMoreListener == null || loadMoreAdapter == null
                || !loadMoreAdapter.isLoadMoreShown() || loadMoreAdapter.getWrappedItemCount() == 0) {
            return;
        }
        if (findLastVisiblePosition() >= loadMoreAdapter.getItemCount() - 1) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        loading = true;
        if (loadMoreFooter != null) {
            loadMoreFooter.showLoadingState();
        }
        // Posted: onScrolled may run during a layout, when the listener must not change the list.
        post(new Runnable() {
            @Override
            public void run() {
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    private int findLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int position : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return -1;
    }
}
