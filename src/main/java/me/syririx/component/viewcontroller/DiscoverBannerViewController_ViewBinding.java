/*
 * Finds the title, single-image and scrolling-banner views in source by id, checks their types and
 * assigns them to the target's fields. unbind nulls those fields once and throws if called again.
 * No click listeners are set here, so the controller installs its own in render.
 */
package me.syririx.component.viewcontroller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syririx.R;
import me.syririx.widget.banner.DiscoverBanner;

public class DiscoverBannerViewController_ViewBinding<T extends DiscoverBannerViewController> implements
        Unbinder {
    protected T target;

    @UiThread
    public DiscoverBannerViewController_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class.
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_single_image, "field 'mImageView'", ImageView.class);
        target.mDiscoverBanner = Utils.findRequiredViewAsType(source, R.id.discover_banner, "field 'mDiscoverBanner'", DiscoverBanner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTitleTv = null;
        target.mImageView = null;
        target.mDiscoverBanner = null;

        this.target = null;
    }
}
