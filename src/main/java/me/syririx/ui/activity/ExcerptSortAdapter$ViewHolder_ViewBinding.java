/*
 * Connects the five views of an excerpt sort row to the fields of ExcerptSortAdapter.ViewHolder
 * and clears them again in unbind. The ViewHolder constructor binds each holder once, so every
 * bound row has all five fields set. Each lookup throws if the row layout lacks the id or the view
 * has another type.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syririx.R;

public class ExcerptSortAdapter$ViewHolder_ViewBinding<T extends ExcerptSortAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public ExcerptSortAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
        target.mContentIv = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'mContentIv'", ImageView.class);
        target.mCatalogTv = Utils.findRequiredViewAsType(source, R.id.tv_catalog, "field 'mCatalogTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    }

    @CallSuper @Override public void unbind() {
        final T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (null == target) throw new IllegalStateException("Bindings already cleared.");

        target.mRootLayout = null;
        target.mContentTv = null;
        target.mContentIv = null;
        target.mCatalogTv = null;
        target.mTimeTv = null;

        this.target = null;
    }
}
