/*
 * Backs a ListView of private messages with a list it keeps. append adds a page of messages at the
 * end and clear empties the list, and both redraw every row. getView reuses a recycled row when
 * the ListView offers one, keeping that row's MessageViewHolder in its tag, then binds the message
 * at that position.
 */
package me.syririx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import me.syririx.R;
import me.syririx.holder.MessageViewHolder;
import me.syririx.model.Message;

/**
 * The rows of ChatMessageFragment's ListView: one private message each (sender's avatar and
 * name, text, date, unread dot), drawn by MessageViewHolder.
 */
public class ChatMessageAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<Message> mDataList;

    @SuppressWarnings("unchecked")
    public ChatMessageAdapter(Context context, ArrayList dataList) {
        this.mContext = context;
        // A null list becomes a new empty one, so the other methods never meet null. A list that
        // is passed in is used as it is, so it changes along with the adapter.
        this.mDataList = dataList == null ? new ArrayList<Message>() : (ArrayList<Message>) dataList;
    }

    /** Adds a page of messages at the end. A null or empty page changes nothing. */
    public void append(Message[] messages) {
        if (messages != null && messages.length > 0) {
            mDataList.addAll(Arrays.asList(messages));
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Message getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id is not tied to a message across append or clear.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_chat_message, parent, false);
            holder = new MessageViewHolder(convertView, null);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }
}
