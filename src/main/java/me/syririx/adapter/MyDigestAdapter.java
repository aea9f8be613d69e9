/*
 * Shows Digest items in MyMarkViewHolder rows, each built with the listener fixed at construction,
 * and edits the caller's list in place with matching notifications.
 */
package me.syririx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.syririx.R;
import me.syririx.holder.MyMarkViewHolder;
import me.syririx.implement.DigestLongClickListener;
import me.syririx.model.Digest;

public class MyDigestAdapter extends RecyclerView.Adapter<MyMarkViewHolder> {
    List<Digest> dataList;
    Object parent;

    private DigestLongClickListener listener;

    public MyDigestAdapter(Object parent, List<Digest> datas, DigestLongClickListener listener) {
        this.dataList = datas;
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    public MyMarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.list_item_my_mark, parent, false);
        return new MyMarkViewHolder(itemView, parent, listener);
    }

    @Override
    public void onBindViewHolder(MyMarkViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    /**
     * Adds each digest not already present by equals, including ones earlier in the same array,
     * and notifies the count actually added. For example, 3 rows plus an array of 4 with one
     * already listed gives notifyItemRangeInserted(3, 3); an empty array notifies a range of zero.
     */
    public void append(Digest[] dataList){
        int startPosition = this.dataList.size();
        for (Digest digest : dataList){
            if(!this.dataList.contains(digest)){
                this.dataList.add(digest);
            }
        }
        notifyItemRangeInserted(startPosition, this.dataList.size() - startPosition);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void remove(int position) {
        // Only an empty list is skipped; otherwise the row at position is removed and announced.
        if (dataList.size() > 0){
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The size is read before clear so the notification covers all the old rows.
        int size =  dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, size);
    }
}
