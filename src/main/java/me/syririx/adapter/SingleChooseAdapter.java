package me.syririx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.syririx.R;
import me.syririx.holder.SingleChooseViewHolder;
import me.syririx.implement.ItemClickListener;
import me.syririx.model.Book;

/**
 * A row of book covers of which at most one is chosen (shows its check mark). The chosen position
 * is set by the screen (setNotifyTip, -1 for none); a tap on a cover goes to the item click
 * listener with the book and its position.
 */
public class SingleChooseAdapter extends RecyclerView.Adapter<SingleChooseViewHolder> {
    private Context mContext;
    private List<Book> dataList;
    private ItemClickListener mItemClickListener;
    private int mChosenPosition = -1;

    public SingleChooseAdapter(Context context, List<Book> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Marks the book at position as the chosen one; -1 (or any position outside the list) marks
     * none. The caller refreshes the list.
     */
    public void setNotifyTip(int position) {
        this.mChosenPosition = position;
    }

    public int getNotifyTip() {
        return mChosenPosition;
    }

    @Override
    public SingleChooseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_single_choose, parent, false);
        return new SingleChooseViewHolder(v, parent, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(SingleChooseViewHolder holder, int position) {
        holder.bind(dataList.get(position), position == mChosenPosition, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /** Appends the books the list does not hold yet; a null array adds nothing. */
    public void append(Book[] data) {
        if (data == null) {
            return;
        }
        int oriSize = dataList.size();
        for (Book e : data) {
            if (e != null && !dataList.contains(e)) {
                dataList.add(e);
            }
        }
        notifyItemRangeInserted(oriSize, dataList.size() - oriSize);
    }

    /** Appends one book unless the list holds it already or it is null. */
    public void append(Book data) {
        if (data == null) {
            return;
        }
        int oriSize = dataList.size();
        if (!dataList.contains(data)) {
            dataList.add(data);
        }
        notifyItemRangeInserted(oriSize, dataList.size() - oriSize);
    }

    /** Empties the list and forgets the chosen position. */
    public void clear() {
        int oriSize = dataList.size();
        dataList.clear();
        mChosenPosition = -1;
        notifyItemRangeRemoved(0, oriSize);
    }
}
