/*
 * Displays shelf books with the shared DiscoverBookViewHolder, passing each holder the current
 * user's id and the long-click listener. The adapter owns the book list and an optional
 * BookLongClickListener. The listener is handed to holders only when they are created, so
 * setBookLongClickListener must be called before rows are created for them to receive it. append,
 * remove and clear change the list and notify the affected range.
 */
package me.syririx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.syririx.R;
import me.syririx.holder.DiscoverBookViewHolder;
import me.syririx.implement.BookLongClickListener;
import me.syririx.model.Book;
import me.syririx.utils.Constants;
import me.syririx.utils.Global;

public class ShelvesBookAdapter extends RecyclerView.Adapter<DiscoverBookViewHolder> {

    List<Book> dataList;
    Object parent;
    BookLongClickListener listener;

    public void setBookLongClickListener(BookLongClickListener listener) {
        this.listener = listener;
    }

    public ShelvesBookAdapter(Object parent, List<Book> dataList) {
        this.dataList = dataList;
        this.parent = parent;
    }

    @Override
    public DiscoverBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_shelves_book, parent, false);
        // TYPE_FROM_INTENT_DETAIL: a tap on the cover or title opens the book's detail screen.
        return new DiscoverBookViewHolder(
                view, parent, Constants.TYPE_FROM_INTENT_DETAIL, Global.getCurrentUid(), listener);
    }

    @Override
    public void onBindViewHolder(DiscoverBookViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    /**
     * Books already in the list are skipped, and the notice covers only the books actually added.
     * Example: 4 rows plus an array of 3 with one duplicate inserts 2 rows at positions 4 and 5.
     */
    public void append(Book[] newBooks) {
        int oldSize = dataList.size();
        for (Book b : newBooks) {
            if (!dataList.contains(b)) {
                dataList.add(b);
            }
        }
        notifyItemRangeInserted(oldSize, dataList.size() - oldSize);
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void remove(int position) {
        // Only an empty list is guarded; the position must still lie within 0..size-1.
        if (dataList.size() > 0) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The size is taken before clearing so the removal notice spans every former row.
        int size = dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, size);
    }
}
