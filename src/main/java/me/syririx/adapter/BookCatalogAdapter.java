package me.syririx.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.syririx.R;
import me.syririx.holder.CatalogNoNumViewHolder;
import me.syririx.model.Catalog;

/**
 * Rows of a book's catalog (one chapter title each), for the catalog tab of the book screens. The
 * list passed in is the adapter's own data: clear and append change it in place.
 */
public class BookCatalogAdapter extends RecyclerView.Adapter<CatalogNoNumViewHolder> {

    /** The fragment or activity showing the list; handed to each holder. */
    private final Object mContext;
    private final List<Catalog> mDataList;

    @SuppressWarnings("unchecked")
    public BookCatalogAdapter(Object context, List dataList) {
        mContext = context;
        mDataList = (List<Catalog>) dataList;
    }

    @Override
    public CatalogNoNumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_catalog_no_num, parent, false);
        return new CatalogNoNumViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(CatalogNoNumViewHolder holder, int position) {
        holder.bind(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /** Adds the chapters at the end; a null array adds nothing. */
    public void append(Catalog[] catalogs) {
        if (catalogs == null || catalogs.length == 0) {
            return;
        }
        int start = mDataList.size();
        for (Catalog catalog : catalogs) {
            mDataList.add(catalog);
        }
        notifyItemRangeInserted(start, catalogs.length);
    }

    public void clear() {
        int size = mDataList.size();
        mDataList.clear();
        notifyItemRangeRemoved(0, size);
    }
}
