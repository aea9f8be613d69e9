/*
 * Wraps an inner RecyclerView.Adapter so that its items sit between header views and footer views
 * in one outer position space: headers first, then inner items, then footers. A registered
 * observer shifts the inner adapter's change notifications by the header count. View types are
 * split into three separate ranges so that onCreateViewHolder can tell which kind of holder to
 * build. Header and footer views are wrapped in the nested ViewHolder, and lifecycle callbacks use
 * that type to decide whether to forward to the inner adapter. Grid and staggered layouts give
 * headers and footers a full row.
 */
package me.syririx.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装一个 RecyclerView.Adapter，在它的条目前后加上 HeaderView 和 FooterView（如加载更多的 LoadingFooter）
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header view types are Integer.MIN_VALUE plus the header index. Footer types start 1000
     * higher, so the two ranges stay apart while there are fewer than 1000 headers.
     */
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE + 1000;
    /** 内层 Adapter 的 viewType 加上这个偏移，避免和头尾的 viewType 冲突 */
    private static final int INNER_TYPE_OFFSET = Integer.MAX_VALUE / 2;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> mInnerAdapter;

    private ArrayList<View> mHeaderViews = new ArrayList<>();
    private ArrayList<View> mFooterViews = new ArrayList<>();

    /**
     * This observer is attached to the inner adapter. Each range event is shifted by the current
     * header count so it lands on the right outer positions; for example, an inner insert at 0
     * with two headers becomes an outer insert at 2.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headerViewsCount = getHeaderViewsCount();
            // Only a single-item move maps to notifyItemMoved; a move of several items is reported
            // as a full data change.
            if (itemCount == 1) {
                notifyItemMoved(fromPosition + headerViewsCount, toPosition + headerViewsCount);
            } else {
                notifyDataSetChanged();
            }
        }
    };

    public HeaderAndFooterRecyclerViewAdapter() {
    }

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        setAdapter(innerAdapter);
    }

    /**
     * 设置被包装的 Adapter
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        if (adapter == null) {
            throw new RuntimeException("the inner adapter must not be null");
        }
        // When an adapter is replaced, the old inner items are announced as removed and the old
        // observer is detached. Only then is the new adapter registered and its items announced as
        // inserted after the headers.
        if (mInnerAdapter != null) {
            notifyItemRangeRemoved(getHeaderViewsCount(), mInnerAdapter.getItemCount());
            mInnerAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        this.mInnerAdapter = adapter;
        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
        notifyItemRangeInserted(getHeaderViewsCount(), mInnerAdapter.getItemCount());
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View header) {
        if (header == null) {
            throw new RuntimeException("header is null");
        }
        // Adding a header or footer refreshes the whole list, because every later position and
        // view type shifts.
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            throw new RuntimeException("footer is null");
        }
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * 返回第一个 FooterView，没有时返回 null
     */
    public View getFooterView() {
        // Only the first footer is returned, even when several have been added.
        return getFooterViewsCount() > 0 ? mFooterViews.get(0) : null;
    }

    /**
     * 返回第一个 HeaderView，没有时返回 null
     */
    public View getHeaderView() {
        return getHeaderViewsCount() > 0 ? mHeaderViews.get(0) : null;
    }

    /**
     * These return the live backing lists, so changes made through them skip the notify calls that
     * the add and remove methods make.
     */
    public List<View> getHeaderViews() {
        return mHeaderViews;
    }

    public List<View> getFooterViews() {
        return mFooterViews;
    }

    /**
     * Removing a view that is not in the list leaves the list unchanged but still triggers a full
     * refresh.
     */
    public void removeHeaderView(View view) {
        mHeaderViews.remove(view);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        mFooterViews.remove(view);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public boolean isHeader(int position) {
        return getHeaderViewsCount() > 0 && position < getHeaderViewsCount();
    }

    public boolean isFooter(int position) {
        // Footers occupy the last getFooterViewsCount() positions. With 2 headers, 5 inner items
        // and 1 footer, getItemCount is 8 and only position 7 is a footer.
        int lastPosition = getItemCount() - 1;
        return getFooterViewsCount() > 0 && position > lastPosition - getFooterViewsCount()
                && position <= lastPosition;
    }

    private int getInnerItemCount() {
        // Returns zero before an inner adapter is set, so a wrapper holding only headers and
        // footers still reports a count.
        return mInnerAdapter == null ? 0 : mInnerAdapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type range decides which holder is built. The header index is recovered as
        // viewType - TYPE_HEADER_VIEW, so Integer.MIN_VALUE + 1 builds the second header. Any type
        // outside both ranges is an inner type and has the offset removed before delegating.
        if (viewType >= TYPE_HEADER_VIEW && viewType < TYPE_HEADER_VIEW + getHeaderViewsCount()) {
            return new ViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_VIEW));
        } else if (viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + getFooterViewsCount()) {
            return new ViewHolder(mFooterViews.get(viewType - TYPE_FOOTER_VIEW));
        } else {
            return mInnerAdapter.onCreateViewHolder(parent, viewType - INNER_TYPE_OFFSET);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerViewsCount = getHeaderViewsCount();
        // Only inner positions go to the inner adapter, at the position minus the header count.
        // Header and footer views need no binding beyond the staggered full-span flag.
        if (position >= headerViewsCount && position < headerViewsCount + getInnerItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headerViewsCount);
        } else {
            // 瀑布流中，头尾占满一整行
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + getFooterViewsCount() + getInnerItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = getInnerItemCount();
        int headerViewsCount = getHeaderViewsCount();
        // The header at position i gets type MIN_VALUE + i, inner types are shifted up by
        // INNER_TYPE_OFFSET, and footer j gets TYPE_FOOTER_VIEW + j. For example, with 1 header
        // and 3 inner items, position 4 is footer 0.
        if (position < headerViewsCount) {
            return TYPE_HEADER_VIEW + position;
        } else if (position < headerViewsCount + innerCount) {
            int innerItemViewType = mInnerAdapter.getItemViewType(position - headerViewsCount);
            // Rejecting inner types at or above the offset keeps the shifted value within
            // Integer.MAX_VALUE; for example, an inner type of 3 becomes Integer.MAX_VALUE / 2 +
            // 3.
            if (innerItemViewType >= INNER_TYPE_OFFSET) {
                throw new IllegalArgumentException("your adapter's return value of getItemViewType() must < Integer.MAX_VALUE / 2");
            }
            return innerItemViewType + INNER_TYPE_OFFSET;
        } else {
            return TYPE_FOOTER_VIEW + position - headerViewsCount - innerCount;
        }
    }

    @Override
    public long getItemId(int position) {
        int headerViewsCount = getHeaderViewsCount();
        // Headers and footers report NO_ID, while inner items keep the ids their adapter gives at
        // the shifted position.
        if (mInnerAdapter != null && position >= headerViewsCount && position < headerViewsCount + getInnerItemCount()) {
            return mInnerAdapter.getItemId(position - headerViewsCount);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mInnerAdapter != null) {
            mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        }
        // 网格布局中，头尾占满一整行（未设置 SpanSizeLookup 时）
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The replacement lookup is installed only while the grid still uses the default one,
            // so a lookup the caller set is kept. With it, headers and footers span every column
            // and each inner item takes one.
            if (gridManager.getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup) {
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isHeader(position) || isFooter(position) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mInnerAdapter != null) {
            mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Header and footer holders are the nested ViewHolder type and belong to this wrapper, so
        // only other holders reach the inner adapter.
        if (mInnerAdapter != null && !(holder instanceof ViewHolder)) {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Same filtering as for attach: the wrapper's own holders are not forwarded.
        if (mInnerAdapter != null && !(holder instanceof ViewHolder)) {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycling of header and footer holders is likewise kept from the inner adapter.
        if (mInnerAdapter != null && !(holder instanceof ViewHolder)) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    /** 头尾 View 的 ViewHolder */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            // 没有布局参数的头尾 View 占满列表的宽度
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
