/*
 * Shows a catalog entry as its title alone. The constructor binds the title view, and bind writes
 * the title; an empty title clears the text, so a reused row does not show the previous entry's
 * text. A null catalog leaves the row unchanged.
 */
package me.syririx.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.model.Catalog;

/**
 * 目录（无序号）ViewHolder
 *
 */
public class CatalogNoNumViewHolder extends BaseViewHolder {

    @Bind(R.id.catalog_title)
    TextView catalogTitle;

    private Context mContext;
    private Catalog mCatalog;

    public CatalogNoNumViewHolder(View rootView, Object context) {
        super(rootView, context);
        mContext = rootView.getContext();
        ButterKnife.bind(this, rootView);
    }

    public void bind(Catalog catalog) {
        if (catalog != null) {
            this.mCatalog = catalog;
            if (!TextUtils.isEmpty(mCatalog.title)) {
                catalogTitle.setText(mCatalog.title);
            } else {
                catalogTitle.setText("");
            }
        }
    }

}
