/*
 * Wraps another adapter so that fixed header views, its items, fixed footer views and an optional
 * load-more row form one list, in that order. Row positions and view types are mapped onto the
 * wrapped adapter by subtracting the header count. Changes the wrapped adapter reports reach the
 * list through an observer that shifts each range by that same count. The header and footer lists
 * are the ones LoadMoreRecyclerView fills, so adding to them must be followed by headerAdded or
 * footerAdded.
 */
package me.syririx.widget.loadmorerecyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Wraps the list's own adapter: the header views, then the list's items, then the footer views
 * and last the load-more row. Positions handed to OnItemClickListener are the list's own.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i gets type TYPE_HEADER + i, and footer i gets TYPE_FOOTER + i, each only for i below
     * 1000. The wrapped adapter's own view types must lie outside MIN_VALUE to MIN_VALUE + 2000,
     * or onCreateViewHolder takes them for fixed rows.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 2000;

    private final RecyclerView.Adapter adapter;
    /**
     * These lists are shared with LoadMoreRecyclerView, not copied, so its additions show up here
     * directly.
     */
    private final List<View> headerViews;
    private final List<View> footerViews;
    private final View loadMoreView;
    private boolean loadMoreShown;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    LoadMoreAdapter(RecyclerView.Adapter adapter, List<View> headerViews, List<View> footerViews, View loadMoreView) {
        this.adapter = adapter;
        this.headerViews = headerViews;
        this.footerViews = footerViews;
        this.loadMoreView = loadMoreView;
    }

    public boolean isHeader(int position) {
        return position < headerViews.size();
    }

    /**
     * This is also true for the load-more row, since that row comes after the last footer.
     */
    public boolean isFooter(int position) {
        return position >= headerViews.size() + adapter.getItemCount();
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    int getWrappedItemCount() {
        return adapter.getItemCount();
    }

    boolean isLoadMoreShown() {
        return loadMoreShown;
    }

    void setLoadMoreShown(boolean shown) {
        if (shown == loadMoreShown) {
            return;
        }
        loadMoreShown = shown;
        // Headers, items and footers all come before the load-more row, so their sum is its index.
        // With 2 headers, 5 items and 1 footer, the row is at 8.
        int position = headerViews.size() + adapter.getItemCount() + footerViews.size();
        if (shown) {
            notifyItemInserted(position);
        } else {
            notifyItemRemoved(position);
        }
    }

    void headerAdded() {
        // Called after the view has been appended, so the new header is the last one, at size - 1.
        notifyItemInserted(headerViews.size() - 1);
    }

    void footerAdded() {
        // The footer has already been appended, so it sits just before the load-more row's place.
        notifyItemInserted(headerViews.size() + adapter.getItemCount() + footerViews.size() - 1);
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount() + footerViews.size() + (loadMoreShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 5 items, 1 footer and load-more shown (9 rows). Position 7 gives
        // 7 - 2 = 5, which is not below 5, then 5 - 5 = 0, so TYPE_FOOTER + 0. Position 8 leaves
        // 1, which yields TYPE_LOAD_MORE.
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        position -= headerViews.size();
        if (position < adapter.getItemCount()) {
            return adapter.getItemViewType(position);
        }
        position -= adapter.getItemCount();
        return position < footerViews.size() ? TYPE_FOOTER + position : TYPE_LOAD_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + 1000) {
            return new FixedViewHolder(prepare(headerViews.get(viewType - TYPE_HEADER), parent, false));
        } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + 1000) {
            return new FixedViewHolder(prepare(footerViews.get(viewType - TYPE_FOOTER), parent, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            return new FixedViewHolder(prepare(loadMoreView, parent, true));
        }
        final RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, viewType);
        // A listener is added only when the item view has none, so one set by the wrapped adapter
        // is kept.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is -1 while an update is pending. Subtracting the header
                    // count keeps that negative, and the range check then drops the click.
                    int position = holder.getAdapterPosition() - headerViews.size();
                    if (onItemClickListener != null && position >= 0 && position < adapter.getItemCount()) {
                        onItemClickListener.onItemClick(holder, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Goes through the payload version so that both paths use the same position check.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int itemPosition = position - headerViews.size();
        // Header, footer and load-more rows hold fixed views and are never bound.
        if (itemPosition >= 0 && itemPosition < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, itemPosition, payloads);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Forwarding starts only while attached and stops on detach, so a detached wrapper
        // receives no updates.
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        adapter.unregisterAdapterDataObserver(observer);
    }

    // A header, footer or load-more view may still sit in a holder of an earlier adapter, or in
    // one of this list that is animating out (a row hidden and shown again at once). That
    // animation is ended first, so that the list lets the view go and keeps its count, and the
    // ended holder is taken out of the pool, so that no other holder is handed the same view.
    private static View prepare(View view, ViewGroup parent, boolean resetParams) {
        RecyclerView list = (RecyclerView) parent;
        if (view.getParent() == list && list.getItemAnimator() != null) {
            RecyclerView.ViewHolder old = list.getChildViewHolder(view);
            list.getItemAnimator().endAnimation(old);
            RecyclerView.ViewHolder pooled = list.getRecycledViewPool().getRecycledView(old.getItemViewType());
            if (pooled != null && pooled != old) {
                list.getRecycledViewPool().putRecycledView(pooled);
            }
        }
        // A view can have only one parent, so it is taken out of any previous one before the
        // holder is built around it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The load-more row always gets fresh params. Headers and footers keep their own and get
        // new ones only if they have none.
        if (resetParams || view.getLayoutParams() == null) {
            RecyclerView.LayoutManager lm = ((RecyclerView) parent).getLayoutManager();
            boolean horizontal = lm instanceof LinearLayoutManager
                    && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
            view.setLayoutParams(horizontal
                    ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Each forwarded position is shifted past the headers. With 2 headers, a change at
            // wrapped position 0 is reported at 2.
            notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // RecyclerView moves one item at a time.
            notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
        }
    };

    /**
     * A bare holder for header, footer and load-more views, which need no binding.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
