/*
 * Shows IntegralItem rows in a RecyclerView, one row for each entry of the private items list. The
 * ItemListView methods pass straight to the adapter's own helpers, which change items and then
 * send the matching notify call so the view stays in step with the list. onCreateViewHolder
 * inflates list_item_integral into a ViewHolder, and onBindViewHolder hands the item at that
 * position to ViewHolder.bindItem.
 */
package me.syririx.ui.adapter;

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

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.common.App;
import me.syririx.contract.ItemListView;
import me.syririx.model.IntegralItem;

public class IntegralAssignmentAdapter extends RecyclerView.Adapter implements ItemListView<IntegralItem> {
    /**
     * Every position lookup reads this list, so each change to it is paired with a notify call.
     */
    private ArrayList<IntegralItem> items = new ArrayList<>();

    @Override
    public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, IntegralItem item) {
        insertItem(position, item);
    }

    @Override
    public void add(@NonNull IntegralItem item) {
        addItem(item);
    }

    @Override
    public IntegralItem get(int position) {
        return getItem(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_integral, parent, false));
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void addItem(@NonNull IntegralItem item) {
        // The size is read before the add, so the new row's index is the old size; with 3 items,
        // the new one is announced at position 3.
        int position = items.size();
        // contains compares with IntegralItem.equals, so an item already present is ignored and no
        // notify is sent.
        if (!items.contains(item)) {
            items.add(item);
            notifyItemRangeInserted(position, 1);
        }
    }

    public void insertItem(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, IntegralItem item) {
        // There is no duplicate check here, and a position above the current size makes
        // ArrayList.add throw IndexOutOfBoundsException.
        items.add(position, item);
        notifyItemRangeInserted(position, 1);
    }

    @Override
    public void addAll(@NonNull List<IntegralItem> items) {
        // Adding 2 items to a list of 5 notifies positions 5 and 6; duplicates are not filtered.
        int position = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(position, items.size());
    }

    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void removeAt(int position) {
        // An empty list makes this a no-op; a non-empty list still throws for a position out of
        // range.
        if (items.size() > 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public IntegralItem getItem(int position) {
        return items.get(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_integral)
        TextView mIntegralTv;
        @BindView(R.id.tv_desc)
        TextView mDescTv;
        @BindView(R.id.iv_completed)
        ImageView mCompletedIv;
        @BindView(R.id.tv_uncompleted)
        TextView mUncompletedTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bindItem(IntegralItem item) {
            mDescTv.setText(item.title);
            // Exactly one of the completed icon and the uncompleted label is visible, chosen by
            // item.success.
            mCompletedIv.setVisibility(item.success ? View.VISIBLE : View.GONE);
            mUncompletedTv.setVisibility(!item.success ? View.VISIBLE : View.GONE);
            // add_integral is used as a format pattern with item.num as its only argument.
            mIntegralTv.setText(String.format(App.getInstance().getString(R.string.add_integral),item.num));
        }
    }
}
