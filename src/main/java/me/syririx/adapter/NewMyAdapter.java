/*
 * Shows Book items as shelf rows through MostDigestViewHolder, binding without catching exceptions
 * and appending from an array. Each new holder gets mFromWhere, Global.getCurrentUid() and the
 * long-click listener that is current when the holder is created.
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

public class NewMyAdapter extends RecyclerView.Adapter<MostDigestViewHolder> {

    private List<Book> dataList;
    private Object parent;

    private int mFromWhere;

    private BookLongClickListener listener;
    /**
     * Set it before rows are created; existing holders keep the listener they were built with.
     */
    public void setBookLongClickListener (BookLongClickListener listener){
        this.listener = listener;
    }

    public NewMyAdapter(Object parent, List<Book> books, int fromWhere) {
        this.dataList = books;
        this.parent = parent;
        this.mFromWhere = fromWhere;
    }

    @Override
    public MostDigestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_shelves_book, parent, false);
        return new MostDigestViewHolder(itemView, parent, mFromWhere, Global.getCurrentUid(), listener);
    }

    @Override
    public void onBindViewHolder(MostDigestViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    /**
     * Only books not already present by equals are added; for example, 4 rows plus 3 books with 1
     * duplicate gives notifyItemRangeInserted(4, 2).
     */
    public void append(Book[] dataList){
        int startPosition = this.dataList.size();
        for (Book book : dataList){
            if(!this.dataList.contains(book)){
                this.dataList.add(book);
            }
        }
        notifyItemRangeInserted(startPosition, this.dataList.size() - startPosition);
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
        // The size is captured first so the removal covers the old count.
        int size =  dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, size);
    }
}
