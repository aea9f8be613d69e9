/*
 * Binds a list of books to RecyclerView rows, one DiscoverBookViewHolder per row, built with the
 * source code given at construction and the current user id. The list reference is stored as
 * passed, so append, remove and clear change the caller's list and then send the matching change
 * notification.
 */
package me.syririx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.syririx.R;
import me.syririx.holder.DiscoverBookViewHolder;
import me.syririx.model.Book;
import me.syririx.utils.Global;

public class AllBookAdapter extends RecyclerView.Adapter<DiscoverBookViewHolder> {

    List<Book> dataList;
    Object parent;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    int fromWhere;

    public AllBookAdapter(Object contextObject, List<Book> bookList, int where) {
        this(contextObject, bookList);
        this.fromWhere = where;
    }

    public AllBookAdapter(Object contextObject, List<Book> bookList) {
        dataList = bookList;
        parent = contextObject;
    }

    @Override
    public DiscoverBookViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        View itemView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.list_item_shelves_book, parentView, false);
        // The current uid is read each time a holder is created, not once for the adapter.
        return new DiscoverBookViewHolder(itemView, parentView, fromWhere, Global.getCurrentUid());
    }

    @Override
    public void onBindViewHolder(DiscoverBookViewHolder holder, int position) {
        Book book = dataList.get(position);
        holder.bind(book);
    }

    public void append(Book[] books) {
        // Example: with 10 existing books and 3 given, one of them already present, the insert
        // range starts at 10 with a count of 2.
        int oldSize = dataList.size();
        for (Book book : books) {
            // contains relies on Book.equals; a book repeated within the array is also added only
            // once.
            if (!dataList.contains(book)) dataList.add(book);
        }
        // only the books actually added, duplicates are skipped
        notifyItemRangeInserted(oldSize, dataList.size() - oldSize);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void remove(int position) {
        // The size check covers only the empty list; position must still be within 0 to size-1.
        if (dataList.size() > 0) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The size is captured before clearing so the removal range covers every former row.
        int size = dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, size);
    }
}
