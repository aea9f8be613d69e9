package me.syririx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.syririx.R;
import me.syririx.holder.DiscoverBookViewHolder;
import me.syririx.model.Book;
import me.syririx.utils.Constants;
import me.syririx.utils.Global;

/**
 * The latest-books row of the older discover page: one cover and title per book, through
 * DiscoverBookViewHolder (a tap opens the book's detail screen). parent is the fragment the rows belong to.
 */
public class DiscoverBookAdapter extends RecyclerView.Adapter<DiscoverBookViewHolder> {
    private final List<Book> dataList;
    private final Object parent;

    @SuppressWarnings("unchecked")
    public DiscoverBookAdapter(Object parent, List dataList) {
        this.parent = parent;
        this.dataList = dataList;
    }

    @Override
    public DiscoverBookViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_discover_book, viewGroup, false);
        // TYPE_FROM_INTENT_DETAIL: a tap on the cover or title opens the book's detail screen.
        return new DiscoverBookViewHolder(v, parent, Constants.TYPE_FROM_INTENT_DETAIL, Global.getCurrentUid());
    }

    @Override
    public void onBindViewHolder(DiscoverBookViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /** Adds the books not yet in the row, at its end. */
    public void append(Book[] items) {
        if (items == null) {
            return;
        }
        int pos = dataList.size();
        int added = 0;
        for (Book item : items) {
            if (item != null && !dataList.contains(item)) {
                dataList.add(item);
                added++;
            }
        }
        notifyItemRangeInserted(pos, added);
    }

    public void clear() {
        int size = dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, size);
    }
}
