/*
 * Holds a caller-owned list of Book objects for a RecyclerView, inflating list_item_search_book
 * rows into SearchBookViewHolder instances. The list is shared with the constructor's caller. The
 * append overloads add only books that contains reports as absent, and remove and clear shrink the
 * list. Each change is followed by the matching RecyclerView range notification, so getItemCount
 * always reports the list's current size.
 */
package me.syririx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.syririx.R;
import me.syririx.holder.SearchBookViewHolder;
import me.syririx.model.Book;

public class SearchAdapter extends RecyclerView.Adapter<SearchBookViewHolder>{
    Object parent;
    List<Book> dataList;
    public SearchAdapter(Object parent,List<Book> dataList) {
        this.dataList = dataList;
        this.parent = parent;
    }

    @Override
    public SearchBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_book, parent, false);
        // The holder gets the RecyclerView container, because the parameter named parent hides the
        // field.
        return new SearchBookViewHolder(v, parent);
    }

    @Override
    public void onBindViewHolder(SearchBookViewHolder holder, int position) {
        Book bookEntity = dataList.get(position);
    }

    public void append(Book[] data) {
        // Equality comes from Book.equals. For example, 10 existing books plus an array of 4
        // containing 2 duplicates announces rows 10 and 11 only.
        int oriSize = dataList.size();
        for (Book e : data) {
            if (!dataList.contains(e)) {
                dataList.add(e);
            }
        }
        // only the books actually added are reported as inserted
        notifyItemRangeInserted(oriSize, dataList.size() - oriSize);
    }
    public void append(Book data) {
        int oriSize = dataList.size();

            // A book already in the list produces a notification with a count of 0.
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
        // The guard only prevents calls on an empty list. A bad index still throws from
        // List.remove.
        if(dataList.size()>0){
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }
    public void clear() {
        // Recording the size first lets the removal notification cover the full old range 0 to
        // oriSize-1.
        int oriSize = dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, oriSize);
    }
}
