/*
 * Shows one row per string in the given list but puts none of the strings into the row; only the
 * item count depends on the data. Each bind attaches two listeners. Edit shows a toast with the
 * bar_edit text, and delete opens a prompt dialog whose positive button just dismisses it. No tap
 * changes the list or the rows.
 */
package me.syririx.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import me.syririx.R;
import me.syririx.holder.BaseViewHolder;
import me.syririx.widget.colordialog.PromptDialog;

/**
 * 书评
 */
public class BookCommentSelfAdapter extends RecyclerView.Adapter<BookCommentSelfAdapter.DigestHolder>  {
    /**
     * Held by reference; only its size is read, for getItemCount.
     */
    private List<String> mDatas;
    private Context mContext;

    public BookCommentSelfAdapter(Context context, List<String> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public DigestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_bookdetail_comment_self, parent, false);
        return new DigestHolder(view);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(DigestHolder holder, int position) {
        // No text is set, so each row shows whatever the inflated layout holds; listeners are
        // replaced on each bind and position is not used.
        initListener(holder, position);
    }

    private void initListener(DigestHolder holder, int position) {
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, mContext.getString(R.string.bar_edit),
                        Toast.LENGTH_SHORT).show();
            }
        });

        holder.btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showDelDialog();
            }
        });
    }

    /**
     * 删除书评提示
     */
    private void showDelDialog() {
        // A new dialog is created on every delete tap; its positive listener dismisses the dialog
        // the callback receives, and no item is removed.
        final PromptDialog dialog = new PromptDialog(mContext);
        dialog.setDialogType(PromptDialog.DIALOG_TYPE_WRONG);
        dialog.setPositiveListener(new PromptDialog.OnPositiveListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public class DigestHolder extends BaseViewHolder {
        @Bind(R.id.tv_comment_content)
        TextView tv_comment_content;
        @Bind(R.id.tv_info_user)
        TextView tv_info_user;
        @Bind(R.id.tv_info_time)
        TextView tv_info_time;
        @Bind(R.id.tv_praise_num)
        TextView tv_praise_num;
        @Bind(R.id.tv_comment_num)
        TextView tv_comment_num;
        @Bind(R.id.btn_edit)
        Button btn_edit;
        @Bind(R.id.btn_del)
        Button btn_del;
        @Bind(R.id.btn_share)
        Button btn_share;
        @Bind(R.id.btn_comment)
        Button btn_comment;

        public DigestHolder(View itemView) {
            // ButterKnife.bind fills the @Bind fields through DigestHolder's ViewBinder, so the
            // layout inflated in onCreateViewHolder must contain all nine ids.
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
