/*
 * Shows Notice messages in a RecyclerView, building each row's text from the notice's f_name, msg
 * and content. Tapping a row opens NoticeMessageReplyActivity with that notice. The list passed to
 * the constructor is used directly. append, remove and clear change it and send range
 * notifications. Views are looked up by ButterKnife in the nested holder.
 */
package me.syririx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import me.syririx.R;
import me.syririx.activities.NoticeMessageReplyActivity;
import me.syririx.bean.Notice;
import me.syririx.holder.BaseViewHolder;
import me.syririx.utils.Utils;

public class NoticeMessageAdapter extends RecyclerView.Adapter<NoticeMessageAdapter.NoticeMessageHolder> {

    private List<Notice> dataList;
    private Context mContext;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_SYSTEM = 1;

    public NoticeMessageAdapter(Context context, List<Notice> data) {
        this.mContext = context;
        this.dataList = data;
    }

    @Override
    public NoticeMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NoticeMessageHolder holder;
        // Two view types are declared, but getItemViewType returns TYPE_NORMAL for every position,
        // so only list_item_notice_message is inflated. Any unknown type also falls back to that
        // layout.
        if (viewType == TYPE_NORMAL) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notice_message, parent, false);
            holder = new NoticeMessageHolder(v, parent);
        } else if (TYPE_SYSTEM == viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notice_message_system, parent, false);
            holder = new NoticeMessageHolder(v, parent);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notice_message, parent, false);
            holder = new NoticeMessageHolder(v, parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(NoticeMessageHolder holder, int position) {
        Notice notice = dataList.get(position);
        // Builds the text as name, message, then the content in curly quotes. For example, f_name
        // "A", msg "replied" and content "hi" give A replied “hi”.
        String content = notice.f_name + " " + notice.msg + " “" + notice.content + "”";
        holder.tv_content.setText(content);
        initListener(holder, position);
    }

    private void initListener(NoticeMessageHolder holder, int position) {
        // The notice is captured when the row is bound, so the click opens whichever notice
        // occupied this position at bind time.
        final Notice notice = dataList.get(position);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NoticeMessageReplyActivity.class);
                NoticeMessageReplyActivity.initArguments(intent, notice);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_NORMAL;
    }


    public void append(List<Notice> data) {
        // Nothing is added or notified when Utils.isNullForList rejects the input. Otherwise the
        // new rows start at the old size: 5 existing plus 3 new notifies positions 5 to 7.
        if (!Utils.isNullForList(data)) {
            int oriSize = dataList.size();
            dataList.addAll(data);
            notifyItemRangeInserted(oriSize, data.size());
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as 0 rows here, while the other methods read dataList directly.
        return dataList == null ? 0 : dataList.size();
    }

    public void remove(int position) {
        if (dataList.size() > 0) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        int oriSize = dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, oriSize);
    }

    public static class NoticeMessageHolder extends BaseViewHolder {

        @Bind(R.id.item)
        View item;
        @Bind(R.id.tv_content)
        TextView tv_content;

        /**
         * Both constructors run ButterKnife.bind on the row view, so item and tv_content are set
         * before onBindViewHolder uses them.
         */
        public NoticeMessageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public NoticeMessageHolder(View itemView, Object parent) {
            super(itemView, parent);
            ButterKnife.bind(this, itemView);
        }
    }
}
