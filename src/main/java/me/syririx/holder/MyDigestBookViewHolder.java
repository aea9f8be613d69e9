/*
 * Shows a catalog entry's title in a list row. The constructor binds the single title view, and
 * bind() copies the title in. A null catalog leaves the row unchanged, and a null or empty title
 * clears the text.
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

public class MyDigestBookViewHolder extends BaseViewHolder {

    private Context mContext;
    private Catalog mCatalog;
    @Bind(R.id.catalog_title)
    TextView catalogTitle;

    public MyDigestBookViewHolder(View view, Object relativeObject) {
        super(view, relativeObject);
        mContext = view.getContext();
        ButterKnife.bind(this, view);
    }

    public void bind(Catalog catalog) {
        if (catalog == null) {
            return;
        }
        this.mCatalog = catalog;
        // TextUtils.isEmpty treats null like "", so both clear the title view.
        if (!TextUtils.isEmpty(catalog.title)) {
            catalogTitle.setText(catalog.title);
        } else {
            catalogTitle.setText("");
        }
    }
}
