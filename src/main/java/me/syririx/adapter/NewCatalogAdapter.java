/*
 * Lists Catalog titles, one TextView row each, over the caller's list, which append, remove and
 * clear change in place with matching notifications. Every ViewHolder constructor also resets the
 * adapter's mContext to its item view's context.
 */
package me.syririx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import me.syririx.R;
import me.syririx.bean.Catalog;

public class NewCatalogAdapter extends RecyclerView.Adapter<NewCatalogAdapter.ViewHolder> {
    List<Catalog> dataList;
    Context mContext;

    public NewCatalogAdapter(Context context, List<Catalog> datas) {
        this.dataList = datas;
        this.mContext = context;
    }

    @Override
    public NewCatalogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_book_catalog, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NewCatalogAdapter.ViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    /**
     * The array form skips entries already in the list by equals, so the notified count is what
     * was actually added; for example, 5 rows plus 3 entries of which 2 are new gives
     * notifyItemRangeInserted(5, 2).
     */
    public void append(Catalog[] dataList){
        int startPosition = this.dataList.size();
        for (Catalog catalog : dataList){
            if(!this.dataList.contains(catalog)){
                this.dataList.add(catalog);
            }
        }
        notifyItemRangeInserted(startPosition, this.dataList.size() - startPosition);
    }

    /**
     * The list form adds every entry, duplicates included, and expects a non-null list.
     */
    public void append(List<Catalog> dataList){
        int startPosition = this.dataList.size();
        this.dataList.addAll(dataList);
        notifyItemRangeInserted(startPosition, dataList.size());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void remove(int position) {
        if (dataList.size() > 0){
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        int size =  dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, size);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.catalog_title)TextView catalogTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Because ViewHolder is an inner class, this overwrites the adapter-level mContext.
            mContext = itemView.getContext();
            ButterKnife.bind(this, itemView);
        }

        public void bind(Catalog item) {
            // A null item leaves the title untouched, so a recycled holder keeps its previous
            // text.
            if (item == null) {
                return;
            } else {
                catalogTitle.setText(item.title);
            }
        }
    }
}
