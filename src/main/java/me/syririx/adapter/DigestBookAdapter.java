/*
 * Shows a list of books, each row held by a DiscoverBookViewHolder that fills itself from a Book
 * through bind. The holder gets the row's parent view, fromWhere and uid when it is created. Books
 * are added through append, which skips duplicates, and removed one at a time or all at once, each
 * change followed by the matching RecyclerView notification.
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

public class DigestBookAdapter extends RecyclerView.Adapter<DiscoverBookViewHolder> {
    List<Book> dataList;
    Object parent;
    /**
     * fromWhere and uid stay 0 when the two-argument constructor is used.
     */
    int fromWhere;
    long uid;


    public DigestBookAdapter(Object parent, List<Book> dataList) {
        this.dataList = dataList;
        this.parent = parent;
    }

    public DigestBookAdapter(Object parent, List<Book> dataList, int fromWhere, long uid) {
        this(parent, dataList);
        this.fromWhere = fromWhere;
        this.uid = uid;
    }

    @Override
    public DiscoverBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_shelves_book, parent, false);
        // parent here is the RecyclerView parameter, which hides the field of the same name, so
        // the holder gets the ViewGroup.
        return new DiscoverBookViewHolder(v, parent, fromWhere, uid);
    }

    @Override
    public void onBindViewHolder(DiscoverBookViewHolder holder, int position) {
        Book book = dataList.get(position);
        holder.bind(book);

    }

    public void append(Book[] items) {
        int pos = dataList.size();
        for (Book item : items) {
            // Duplicates by equals are skipped, so the inserted range counts only the books
            // actually added.
            if (!dataList.contains(item)) {
                dataList.add(item);
            }
        }
        notifyItemRangeInserted(pos, dataList.size() - pos);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * position must be between 0 and size - 1; the size check only guards an empty list.
     */
    public void remove(int position) {
        if (dataList.size() > 0) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        int size = dataList.size();
        dataList.clear();
        // The old size is read before clearing so the removed range covers every former row.
        notifyItemRangeRemoved(0, size);
    }
}
