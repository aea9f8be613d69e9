/*
 * Shows a user's note-export records in a `RecyclerView` and handles the actions on each row. Each
 * bind fills the title and time through the holder and attaches fresh click listeners for opening,
 * deleting and sharing. Opening a row starts `ExportWebViewActivity` with the record's title and
 * share URL. Sharing is handed to the `OnShareListener` given at construction. Deleting asks for
 * confirmation in a `SimpleDialog`, posts the record id to the server, and on success removes the
 * record from the shared list and notifies the adapter. `append` adds further pages to the end of
 * the same list.
 */
package me.syririx.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import me.syririx.R;
import me.syririx.activities.ExportWebViewActivity;
import me.syririx.bean.ExportLog;
import me.syririx.holder.BaseViewHolder;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Utils;
import me.syririx.widget.simpledialog.SimpleDialog;

/**
 * 笔记导出记录
 */
public class ExportLogListAdapter extends RecyclerView.Adapter<ExportLogListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * This list is the caller's own instance; deletes and `append` change it in place, so the
     * caller sees those changes too.
     */
    private List<ExportLog> mDataList;
    private OnShareListener mOnShareListener;

    public ExportLogListAdapter(Context context, List<ExportLog> dataList, OnShareListener onShareListener) {
        mContext = context;
        mDataList = dataList;
        mOnShareListener = onShareListener;
    }

    public interface OnShareListener {
        void onShare(ExportLog exportLog);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_export_log, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The holder fills its text views first; the listeners below are attached on every bind
        // because holders are reused for other positions.
        holder.bind(position);
        final ExportLog data = mDataList.get(position);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExportWebViewActivity.class);
                ExportWebViewActivity.initArguments(intent, data.title, data.share_url);
                mContext.startActivity(intent);
            }
        });
        holder.mDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `position` is captured when the row is bound; the range-changed notification
                // after a delete rebinds the later rows so this value stays current.
                showDelDialog(position);
            }
        });
        holder.mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null share listener makes the share button do nothing.
                if (mOnShareListener != null) {
                    mOnShareListener.onShare(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mDataList == null ? 0 : mDataList.size();
    }


    /**
     * Only the positive button starts the server request; cancelling just dismisses the dialog.
     */
    private void showDelDialog(final int position) {
        SimpleDialog simpleDialog = new SimpleDialog(mContext);
        simpleDialog.setAnimationEnable(true);

        simpleDialog.setContentText(mContext.getString(R.string.del_log));

        simpleDialog.setOnPositiveListener(mContext.getString(R.string.delete), new SimpleDialog.OnPositiveListener() {
            @Override
            public void onClick(SimpleDialog dialog) {
                dialog.dismiss();
                reqDelExportLog(position);
            }
        });
        simpleDialog.setOnNegativeListener(mContext.getString(R.string.cancel), new SimpleDialog.OnNegativeListener() {
            @Override
            public void onClick(SimpleDialog dialog) {
                dialog.dismiss();
            }
        });
        simpleDialog.show();
    }

    private void reqDelExportLog(final int position) {
        // The record object is captured before the request so that the success handler can find it
        // again by `indexOf`, instead of relying on a position that may have shifted while the
        // request was pending.
        final ExportLog exportLog = mDataList.get(position);
        long id = exportLog.id;

        RequestParams params = new RequestParams();
        params.addFormDataPart("id", id);
        HttpRequest.post("http://api.notes.example/excerpt/del_excerpt_export_log", params, new HttpCallback<BaseResp>(mContext) {
            @Override
            public void onRespSuccess(BaseResp baseResp) {
                int index = mDataList.indexOf(exportLog);
                // A record that is no longer in the list leaves the list and the adapter
                // untouched.
                if (index < 0) {
                    return;
                }
                // For example, removing index 2 from five records leaves four, and the range call
                // then rebinds rows 2 and 3.
                mDataList.remove(index);
                notifyItemRemoved(index);
                // 重新绑定后续条目，使其点击事件中的位置保持正确
                notifyItemRangeChanged(index, mDataList.size() - index);
            }

            @Override
            public void onRespFailure(BaseResp failureResp) {

            }
        });
    }

    /**
     * Nothing changes when `Utils.isNullForList` reports the list as absent. Otherwise the items
     * go to the end; appending 5 to 10 records reports the insertion of positions 10 through 14.
     */
    public void append(List<ExportLog> list) {
        if (!Utils.isNullForList(list)) {
            int oldSize = mDataList.size();
            mDataList.addAll(list);
            notifyItemRangeInserted(oldSize, list.size());
        }
    }

    /**
     * An inner (non-static) class, so it reads the adapter's `mDataList` and `mContext` directly.
     */
    public class ViewHolder extends BaseViewHolder {
        @Bind(R.id.tv_text)
        TextView mTextTv;
        @Bind(R.id.tv_time)
        TextView mTimeTv;
        @Bind(R.id.ll_del)
        LinearLayout mDelBtn;
        @Bind(R.id.ll_share)
        LinearLayout mShareBtn;
        @Bind(R.id.item)
        View item;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            ExportLog exportLog = mDataList.get(position);
            // An empty title sets null text; otherwise the title is placed into the `export_note`
            // format string.
            mTextTv.setText(TextUtils.isEmpty(exportLog.title) ? null : String.format(mContext.getString(R.string.export_note), exportLog.title));
            // `updated_at` is turned into a string before being passed to `Utils.getFormatTime`.
            mTimeTv.setText(Utils.getFormatTime(String.valueOf(exportLog.updated_at)));
        }
    }
}
