/*
 * Shows Book items as shelf rows through MostDigestViewHolder, passing each new holder the
 * mWhereFrom code, Global.getCurrentUid() and the long-click listener. The book list belongs to
 * the caller, and append, remove and clear change it in place with matching item notifications.
 */
package me.syririx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.syririx.R;
import me.syririx.bean.Book;
import me.syririx.holder.MostDigestViewHolder;
import me.syririx.implement.BookLongClickListener;
import me.syririx.utils.Global;
import me.syririx.utils.Utils;

public class MostDigestAdapter extends RecyclerView.Adapter<MostDigestViewHolder> {

    private List<Book> dataList;
    private Object parent;
    private int mWhereFrom;

    private BookLongClickListener listener;
    /**
     * Holders receive the listener when they are created, so it must be set before the first rows
     * are laid out; holders made earlier keep the old listener.
     */
    public void setBookLongClickListener (BookLongClickListener listener){
        this.listener = listener;
    }

    /**
     * With this constructor, mWhereFrom stays 0.
     */
    public MostDigestAdapter(Object parent, List<Book> books) {
        this.dataList = books;
        this.parent = parent;
    }

    public MostDigestAdapter(Object parent, List<Book> books, int where) {
        this.dataList = books;
        this.parent = parent;
        this.mWhereFrom = where;
    }

    @Override
    public MostDigestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_shelves_book, parent, false);
        // parent here is the ViewGroup argument, which shadows the parent field.
        return new MostDigestViewHolder(itemView, parent, mWhereFrom, Global.getCurrentUid(), listener);
    }

    @Override
    public void onBindViewHolder(MostDigestViewHolder holder, int position) {
        // Any exception from bind is caught and dropped, so the row keeps whatever the holder
        // showed before.
        try {
            holder.bind(dataList.get(position));
        } catch (Exception e){

        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * For example, 12 books plus 6 gives notifyItemRangeInserted(12, 6); a list that
     * Utils.isNullForList flags is ignored.
     */
    public void append(List<Book> dataList){
        if(!Utils.isNullForList(dataList)){
            int startPosition = this.dataList.size();
            this.dataList.addAll(dataList);
            notifyItemRangeInserted(startPosition, dataList.size());
        }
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
        // The size is read before clearing so the removal covers every old row; for example, 8
        // rows gives notifyItemRangeRemoved(0, 8).
        int size =  dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, size);
    }
}
