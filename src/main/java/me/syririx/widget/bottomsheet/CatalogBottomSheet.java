/*
 * Shows a list of Catalog titles in a bottom sheet and reports which row was tapped. The
 * constructor builds the dialog first and then inflates the list view into it, so
 * setupRecyclerView can hand its view to a dialog that already exists. The inner adapter reads the
 * outer catalogs and listener fields on every count, bind and click, so setCatalogs and
 * setOnCatalogSelectedListener take effect without rebuilding anything. The listener receives the
 * dialog so the caller can dismiss it.
 */
package me.syririx.widget.bottomsheet;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.utils.ConvertUtils;

import java.util.List;

import me.syririx.R;
import me.syririx.model.Catalog;
import me.syririx.widget.decoration.DividerItemDecoration;

public class CatalogBottomSheet {

    private Context context;
    private ExpandableBottomSheetDialog dialog;
    /**
     * Read directly by CatalogAdapter2; a null list shows as zero rows.
     */
    private List<Catalog> catalogs;
    private OnCatalogSelectedListener listener;

    public CatalogBottomSheet(Context context) {
        this.context = context;
        createDialog();
        setupRecyclerView();
    }

    public ExpandableBottomSheetDialog getDialog() {
        return dialog;
    }

    /**
     * Only the reference is stored and the adapter is not notified, so the list should be set
     * before show() for the first layout to include it.
     */
    public void setCatalogs(List<Catalog> catalogs) {
        this.catalogs = catalogs;
    }

    public void show() {
        dialog.show();
    }

    public void setOnCatalogSelectedListener(OnCatalogSelectedListener listener) {
        this.listener = listener;
    }

    private void createDialog() {
        // Peek height and window height are both 452 dp, so the sheet opens at its full height
        // rather than as a smaller collapsed strip.
        dialog = new ExpandableBottomSheetDialog(context,
                ConvertUtils.dp2px(452),
                ConvertUtils.dp2px(452));
    }

    private void setDialogContent(View v) {
        dialog.setContentView(v);
    }

    private void setupRecyclerView() {
        View view = LayoutInflater.from(context).inflate(R.layout.sheet_dialog_recycler_view, null);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.content_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        CatalogAdapter2 adapter = new CatalogAdapter2();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration.Builder(context)
                .mode(3).colorRes(R.color.gray_bg).thickness(0.5f).build());
        setDialogContent(view);
    }

    private class CatalogAdapter2 extends RecyclerView.Adapter {

        @Override
        public CatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((CatalogViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return catalogs == null ? 0 : catalogs.size();
        }

        public CatalogViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_bottom_sheet, parent, false);
            return new CatalogViewHolder(view);
        }

        public void bindViewHolder(final CatalogViewHolder holder, int position) {
            holder.titleTv.setText(catalogs.get(position).title);
            // The position is read at click time through getAdapterPosition rather than captured
            // at bind, so it reflects moves since the row was bound; during a pending layout it
            // can be RecyclerView.NO_POSITION.
            holder.titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onCatalogSelected(getDialog(), holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    private static class CatalogViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView titleTv;

        public CatalogViewHolder(View v) {
            super(v);
            titleTv = (TextView) v.findViewById(R.id.item_tv);
        }

    }

    public interface OnCatalogSelectedListener{
        void onCatalogSelected(ExpandableBottomSheetDialog dialog, int position);
    }

}
