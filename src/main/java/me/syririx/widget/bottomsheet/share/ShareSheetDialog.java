/*
 * Shows the share entries as a three-column grid in a 216 dp bottom sheet and routes a tap to
 * SharePlatformListener. The constructor creates the dialog before inflating its content, and the
 * adapter exists from then on, so setPlatforms may be called before or after show(). A tap first
 * checks the entry's save flag; any other entry is reported with the SHARE_MEDIA that
 * SharePlatforms.toUmengPlatform gives for the tapped position.
 */
package me.syririx.widget.bottomsheet.share;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.utils.ConvertUtils;

import java.util.List;

import me.syririx.R;
import me.syririx.util.ListUtils;
import me.syririx.widget.bottomsheet.ExpandableBottomSheetDialog;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;

public class ShareSheetDialog {

    private ExpandableBottomSheetDialog dialog;
    private Context context;
    private SharePlatformAdapter adapter;
    private SharePlatformListener listener;

    public ShareSheetDialog(Context context) {
        this.context = context;
        createDialog();
        setupRecyclerView();
    }

    public void setPlatforms(List<SharePlatform> platforms) {
        if (adapter != null) {
            // Appends to what the adapter already holds rather than replacing it; lists that
            // ListUtils.isListEmpty reports as empty are skipped.
            if (!ListUtils.isListEmpty(platforms)) {
                adapter.addAll(platforms);
            }
        }
    }

    public void show() {
        dialog.show();
    }

    public void setShareListener(SharePlatformListener listener) {
        this.listener = listener;
    }

    public ExpandableBottomSheetDialog getDialog() {
        return dialog;
    }

    private void createDialog() {
        // Peek height equals window height, so the sheet opens at its full 216 dp height instead
        // of a collapsed strip.
        dialog = new ExpandableBottomSheetDialog(context,
                ConvertUtils.dp2px(216),
                ConvertUtils.dp2px(216));
    }

    private void setDialogContent(View v) {
        dialog.setContentView(v);
    }

    private void setupRecyclerView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share_sheet_dialog, null);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked so that a tap on close when the dialog is not showing does nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        adapter = new SharePlatformAdapter();
        LoadMoreRecyclerView recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new LoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                if (listener != null) {
                    // The save flag is checked before mapping because toUmengPlatform returns null
                    // for the save entry's index 5 and for any entry at index 5 or above.
                    if (adapter.getPlatform(position).isSaveAction()) {
                        listener.onSaveImageSelected(getDialog());
                    } else {
                        listener.onPlatformSelected(getDialog(), SharePlatforms.toUmengPlatform(position),
                                adapter.getPlatform(position));
                    }
                }
            }
        });

        setDialogContent(view);
    }

}
