/*
 * Backs the manual sort list: it owns an ArrayList of excerpts, inflates one row per excerpt and
 * notifies RecyclerView of each change. The generic ItemListView methods cast their Object
 * arguments to Excerpt and delegate to typed methods, so passing anything else throws
 * ClassCastException. The drag helper's ItemMoveListener callbacks swap or remove entries in the
 * same list that getExcerpts returns, which is how the activity's export sees the user's order.
 * The nested ViewHolder fills a row and changes its background while it is dragged.
 */
package me.syririx.ui.activity;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.syririx.R;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.contract.ItemListView;
import me.syririx.model.Excerpt;
import me.syririx.util.DateFormatter;
import me.syririx.widget.itemtouch.ItemMoveListener;
import me.syririx.widget.itemtouch.ItemStateListener;

public class ExcerptSortAdapter extends RecyclerView.Adapter implements ItemListView, ItemMoveListener {

    /**
     * Created here and never reassigned; adapter positions are indices into this list.
     */
    private ArrayList<Excerpt> excerpts = new ArrayList<>();

    @Override public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int location, Object item) {
        insertExcerpt(location, (Excerpt) item);
    }

    @Override public void add(@NonNull Object item) {
        addExcerpt((Excerpt) item);
    }

    @Override public Object get(int location) {
        return getExcerpt(location);
    }

    /**
     * Both delegates assume a single row type; viewType is not used.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return inflateViewHolder(parent, viewType); }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { bindViewHolder((ViewHolder) holder, position); }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_excerpt_sort, parent, false));
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(excerpts.get(position));
    }

    @Override public int getItemCount() { return (null == excerpts) ? 0 : excerpts.size(); }

    public void addExcerpt(@NonNull Excerpt item) {
        // The old size is the index the new item takes, e.g. with 3 items it is added and
        // announced at position 3.
        int size = excerpts.size(); // index
        // An item equal to one already present is dropped without any notification.
        if (!excerpts.contains(item)) {
            excerpts.add(item);
            notifyItemRangeInserted(size, 1);
        }
    }

    /**
     * The index must lie between 0 and the current size; outside that range ArrayList throws
     * before any notification.
     */
    public void insertExcerpt(@IntRange(from = 0, to = Integer.MAX_VALUE) int index, Excerpt item) {
        excerpts.add(index, item);
        notifyItemRangeInserted(index, 1);
    }

    /**
     * Unlike addExcerpt, this keeps duplicates; adding 5 items to 2 existing ones announces
     * positions 2 to 6.
     */
    @Override public void addAll(@NonNull List c) {
        int size = excerpts.size(); // index
        excerpts.addAll(c);
        notifyItemRangeInserted(size, c.size());
    }

    @Override public void clear() {
        excerpts.clear();
        notifyDataSetChanged();
    }

    @Override public void removeAt(int index) {
        // Only an empty list is guarded; on a non-empty list an index past the end still throws.
        if (excerpts.size() > 0) {
            excerpts.remove(index);
            notifyItemRemoved(index);
        }
    }

    public Excerpt getExcerpt(int index) { return excerpts.get(index); }

    /**
     * Returns the live list rather than a copy, so callers see later drags and removals.
     */
    public ArrayList<Excerpt> getExcerpts() { return excerpts; }

    /**
     * A swipe removes the excerpt from the list, and therefore from any later export.
     */
    @Override public void onItemSwiped(int position) {
        excerpts.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Each call swaps two entries; if a drag of A in A, B, C arrives as moves (0,1) then (1,2),
     * the list becomes B, C, A. Returning true tells the helper the move was accepted.
     */
    @Override public boolean onItemMove(int formPosition, int targetPosition) {
        Collections.swap(excerpts, formPosition, targetPosition);
        notifyItemMoved(formPosition, targetPosition);
        return true;
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements ItemStateListener {
        @BindView(R.id.root_layout) LinearLayout mRootLayout;
        @BindView(R.id.tv_content) TextView mContentTv;
        @BindView(R.id.iv_content) ImageView mContentIv;
        @BindView(R.id.tv_catalog) TextView mCatalogTv;
        @BindView(R.id.tv_time) TextView mTimeTv;

        private ImageOptions imageOptions;
        private Excerpt excerpt;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            imageOptions = new ImageOptions();
            imageOptions.setErrorRes(R.drawable.ic_placeholder_excerpt_image)//
                    .setPlaceholderRes(R.drawable.ic_placeholder_excerpt_image);
        }

        public void bind(Excerpt item) {
            this.excerpt = item;

            mTimeTv.setText(DateFormatter.formatDateTime(excerpt.created_at));

            // The catalog line is hidden only when the page number is unusable (empty or "0") and
            // the menu title is empty too.
            mCatalogTv.setVisibility(//
                    (TextUtils.isEmpty(item.page_num) || "0".equals(item.page_num)) && TextUtils.isEmpty(item.menu_title) ? View.GONE : View.VISIBLE);
            // e.g. page_num "12" with menu_title "Intro" shows "P.12   Intro"; page_num "0" shows
            // just "Intro".
            String pageNum = (TextUtils.isEmpty(item.page_num) || "0".equals(item.page_num)) ? "" : "P." + item.page_num + "   ";
            mCatalogTv.setText(TextUtils.isEmpty(pageNum) ? item.menu_title : pageNum + item.menu_title);

            // type 0 is a text excerpt, anything else is an image excerpt
            mContentTv.setText(item.content);
            // Type 0 shows only the text view; any other type shows only the image view.
            mContentTv.setVisibility((0 == item.type) ? View.VISIBLE : View.GONE);
            mContentIv.setVisibility((0 != item.type) ? View.VISIBLE : View.GONE);

            if (0 == item.type) {
                mContentTv.setText(excerpt.content);
            } else {
                // Image rows clear the text so a recycled row keeps no old content; a fixed query
                // suffix is appended to the screenshot URL before loading with the placeholder and
                // error images.
                mContentTv.setText(null);
                ImageLoader.load(mContentIv.getContext(),//
                        mContentIv,//
                        excerpt.screenshot + "?imageView2/2/w/480/q/85/webp",//
                        imageOptions);
            }
        }

        /**
         * Called while the row is held for dragging; onItemCleared puts back the normal paper
         * background afterwards.
         */
        @Override public void onItemSelected() {
            mRootLayout.setBackgroundResource(R.drawable.paper_shadow_pressed);
        }

        @Override public void onItemCleared() {
            mRootLayout.setBackgroundResource(R.drawable.paper);
        }
    }
}
