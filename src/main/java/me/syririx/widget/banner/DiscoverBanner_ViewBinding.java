/*
 * ButterKnife binding for DiscoverBanner. It fills the image, frame and title fields from a given
 * page view, and unbind clears them. Each call of ButterKnife.bind in onCreateItemView makes a new
 * binding that overwrites the fields.
 */
package me.syririx.widget.banner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syririx.R;

public class DiscoverBanner_ViewBinding<T extends DiscoverBanner> implements Unbinder {
    protected T target;

    @UiThread
    public DiscoverBanner_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws with the named field if the id is missing or the view has another
        // type, so a layout that does not match fails at bind time.
        target.mImageIv = Utils.findRequiredViewAsType(source, R.id.iv_single_image, "field 'mImageIv'", ImageView.class);
        target.mSingleImageFl = Utils.findRequiredViewAsType(source, R.id.fl_single_image, "field 'mSingleImageFl'", FrameLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mImageIv = null;
        target.mSingleImageFl = null;
        target.mTitleTv = null;

        // Clearing the target marks this binding as used up. This binding sets no listeners, so
        // there is nothing else to detach.
        this.target = null;
    }
}
