/*
 * Shows a catalog entry with its title and a formatted excerpt count, and makes the whole row
 * clickable. Both constructors run through the two-argument one, which binds the views and
 * registers catalogItem through addOnClickListener. The three-argument form also records a user
 * id.
 */
package me.syririx.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.model.Catalog;

/**
 * 目录ViewHolder
 *
 */
public class CatalogViewHolder extends BaseViewHolder {

    @Bind(R.id.catalog_item)
    RelativeLayout catalogItem;
    @Bind(R.id.catalog_title)
    TextView catalogTitle;
    @Bind(R.id.catalog_num)
    TextView catalogNum;

    private Context mContext;
    private Catalog mCatalog;
    private long userId;

    public CatalogViewHolder(View rootView, Object context, long userId) {
        this(rootView, context);
        this.userId = userId;
    }


    public CatalogViewHolder(View rootView, Object context) {
        super(rootView, context);
        mContext = rootView.getContext();
        ButterKnife.bind(this, rootView);
        // Has to follow ButterKnife.bind, since catalogItem is null until then.
        addOnClickListener(catalogItem);
    }

    public void bind(Catalog catalog) {
        if (catalog != null) {
            this.mCatalog = catalog;
            if (!TextUtils.isEmpty(mCatalog.title)) {
                catalogTitle.setText(mCatalog.title);
            } else {
                catalogTitle.setText("");
            }
            // The count is rewritten even when the title is empty; for example, an excerpt_total
            // of 5 is formatted into the catalog_num string resource.
            catalogNum.setText(String.format(mContext.getString(R.string.catalog_num),mCatalog.excerpt_total));
        }
    }

    @Override
    public void onClick(View v) {
        // Runs BaseViewHolder's click handling before the id switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.catalog_item:
                break;
            default:
                break;
        }
    }
}
