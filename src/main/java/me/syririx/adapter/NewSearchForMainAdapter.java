/*
 * Works the same way as the search adapter but holds TopBook objects and binds them through
 * SearchBookForMainViewHolder, which is also inflated from list_item_new_search_book. The
 * constructor's list is shared and not copied. Every mutator changes that list and then sends the
 * matching RecyclerView range notification, so getItemCount and the displayed rows stay
 * consistent.
 */
package me.syririx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.syririx.R;
import me.syririx.holder.SearchBookForMainViewHolder;
import me.syririx.model.TopBook;

public class NewSearchForMainAdapter extends RecyclerView.Adapter<SearchBookForMainViewHolder>{
    Object parent;
    List<TopBook> dataList;
    public NewSearchForMainAdapter(Object parent,List<TopBook> dataList) {
        this.dataList = dataList;
        this.parent = parent;
    }

    @Override
    public SearchBookForMainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent here is the RecyclerView's ViewGroup, which hides the field of the same name.
        // That container is what the holder's second argument receives.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_new_search_book, parent, false);
        return new SearchBookForMainViewHolder(v, parent);
    }

    @Override
    public void onBindViewHolder(SearchBookForMainViewHolder holder, int position) {
        TopBook bookEntity = dataList.get(position);
        holder.bind(bookEntity);
    }

    public void append(TopBook[] data) {
        // Only TopBooks that contains reports as absent are added, so the notified count can be
        // smaller than the array. For example, an array of 2 that are both already present gives
        // an insert count of 0 at the old size.
        int oriSize = dataList.size();
        for (TopBook e : data) {
            if (!dataList.contains(e)) {
                dataList.add(e);
            }
        }
        // only the books actually added are reported as inserted
        notifyItemRangeInserted(oriSize, dataList.size() - oriSize);
    }
    public void append(TopBook data) {
        int oriSize = dataList.size();

            // A duplicate TopBook leaves the list unchanged and produces a zero-length insert
            // notification.
            if (!dataList.contains(data)) {
                dataList.add(data);
            }

        notifyItemRangeInserted(oriSize, dataList.size() - oriSize);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void remove(int position){
        // A non-empty list with an out-of-range position still throws from List.remove, before any
        // notification is sent.
        if(dataList.size()>0){
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }
    public void clear() {
        // The old size must be read before clear() so that notifyItemRangeRemoved covers rows 0 to
        // oriSize-1.
        int oriSize = dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, oriSize);
    }
}
