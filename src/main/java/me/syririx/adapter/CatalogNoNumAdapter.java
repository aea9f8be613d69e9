package me.syririx.adapter;

import java.util.List;

/**
 * Catalog rows without numbers (title only), for CatalogNoDigestNumFragment: the same list as
 * BookCatalogAdapter, which does the work.
 */
public class CatalogNoNumAdapter extends BookCatalogAdapter {

    public CatalogNoNumAdapter(Object context, List dataList) {
        super(context, dataList);
    }
}
