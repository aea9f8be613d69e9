/*
 * Backs the message RecyclerView with an in-memory list of Message objects and inflates one text
 * row per item. The generic ItemListView calls cast their Object arguments to Message and pass
 * them to the typed methods. Every change to the list is followed by the matching notify call, so
 * the view stays in step with the data.
 */
package me.syririx.ui.activity;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.contract.ItemListView;
import me.syririx.model.Message;

/**
 * 消息列表
 */
public class MessageListAdapter extends RecyclerView.Adapter implements ItemListView {

    /**
     * The only data store; getItemCount, binding and getMessage all index into it.
     */
    private ArrayList<Message> items = new ArrayList<>();

    @Override
    public void insert(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, Object item) {
        // The cast is not checked, so an item that is not a Message throws ClassCastException.
        insertItem(position, (Message) item);
    }

    @Override
    public void add(@NonNull Object item) {
        addItem((Message) item);
    }

    @Override
    public Object get(int position) {
        return getMessage(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessageViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    public ViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_message, parent, false));
    }

    public void bindMessageViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * An item already present, by equals, is skipped; otherwise it is appended and one insertion
     * is reported at the old size.
     */
    public void addItem(@NonNull Message item) {
        int insertIndex = items.size();
        if (!items.contains(item)) {
            items.add(item);
            notifyItemRangeInserted(insertIndex, 1);
        }
    }

    public void insertItem(@IntRange(from = 0, to = Integer.MAX_VALUE) int position, Message item) {
        items.add(position, item);
        notifyItemRangeInserted(position, 1);
    }

    /**
     * Unlike addItem, this makes no duplicate check. For example, with 5 items and a page of 3,
     * positions 5 to 7 are reported as inserted.
     */
    @Override
    public void addAll(@NonNull List items) {
        int insertIndex = this.items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(insertIndex, items.size());
    }

    @Override
    public void clear() {
        items.clear();
        // After a clear every position is invalid, so the whole data set is reported as changed.
        notifyDataSetChanged();
    }

    @Override
    public void removeAt(int position) {
        // With an empty list nothing happens; otherwise the item at position is removed and its
        // slot is reported.
        if (items.size() > 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Message getMessage(int position) {
        return items.get(position);
    }

    /**
     * 显示消息的内容
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_content)
        TextView mContentTv;
        private Message message;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Builds the row text as name, message and quoted content; for example, f_name "A", msg
         * "liked" and content "hi" give A liked “hi”.
         */
        public void bind(Message message) {
            this.message = message;

            String content = message.f_name + " " + message.msg + " “" + message.content + "”";
            mContentTv.setText(content);
        }
    }
}
