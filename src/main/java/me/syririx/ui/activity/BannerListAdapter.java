/*
 * RecyclerView adapter over a single ArrayList of banners. It offers typed methods plus
 * ItemListView's Object-based ones, which cast to Banner and delegate. Each mutation is followed
 * by the matching notify call for just the changed range, except clear, which notifies a full data
 * change. View holders inflate list_item_banner, and bind fills the texts and loads the image with
 * Picasso.
 */
package me.syririx.ui.activity;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.contract.ItemListView;
import me.syririx.model.Banner;
import me.syririx.util.DateFormatter;

public class BannerListAdapter extends RecyclerView.Adapter implements ItemListView {

    private ArrayList<Banner> items;

    public BannerListAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public void insert(@IntRange(from = 0L, to = 0x7fffffffL) int index, Object element) {
        insertItem(index, (Banner) element);
    }

    @Override
    public void add(@NonNull Object element) {
        addItem((Banner) element);
    }

    @Override
    public Object get(int index) {
        return getItem(index);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindViewHolder((ViewHolder) vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_banner, parent, false));
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A banner already present by equals is skipped with no notification. Example: adding a new
     * item to 3 rows notifies range (3, 1).
     */
    public void addItem(@NonNull Banner item) {
        int itemCount = items.size();

        if (!items.contains(item)) {
            items.add(item);
            notifyItemRangeInserted(itemCount, 1);
        }
    }

    public void insertItem(@IntRange(from = 0L, to = 2147483647L) int position, Banner item) {
        // position must lie between 0 and the current size, or ArrayList throws before any
        // notification is sent.
        items.add(position, item);
        notifyItemRangeInserted(position, 1);
    }

    @Override
    public void addAll(@NonNull List elements) {
        // The size is captured before adding, so the notified range starts at the first new row:
        // 10 existing rows plus 15 new gives (10, 15). Unlike addItem there is no duplicate check.
        int itemCount = items.size();
        items.addAll(elements);
        notifyItemRangeInserted(itemCount, elements.size());
    }

    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void removeAt(int index) {
        // The size check only turns removal from an empty list into a no-op; a non-empty list
        // still needs an index within range.
        if (items.size() > 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public Banner getItem(int position) {
        return items.get(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time) TextView mTimeTv;
        @BindView(R.id.tv_title) TextView mTitleTv;
        @BindView(R.id.tv_content) TextView mContentTv;
        @BindView(R.id.iv_image) ImageView mImageIv;

        private Banner banner;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Called on every rebind of a recycled holder. Picasso's into replaces any earlier request
         * for the same ImageView, and the placeholder is shown while loading and on failure.
         */
        public void bind(Banner banner) {
            this.banner = banner;

            mTimeTv.setText(DateFormatter.formatDate(this.banner.publish_at));
            mTitleTv.setText(this.banner.title);
            mContentTv.setText(this.banner.content);

            Picasso.with(mImageIv.getContext())
                    .load(this.banner.img_url)
                    .placeholder(R.drawable.ic_placeholder_banner)
                    .error(R.drawable.ic_placeholder_banner)
                    .into(mImageIv);
        }
    }
}
