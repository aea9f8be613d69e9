/*
 * Binds the photo viewer's two views onto its fields after the base binder has bound the shared
 * ones, and clears them on unbind. findRequiredView fails when an id is absent from the inflated
 * layout, so the layout must contain both iv_photo and progress.
 */
package me.syririx.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;

import me.syririx.R;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewManager$$ViewBinder<T extends PhotoViewManager> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.iv_photo = (PhotoView)finder.castView((View)finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'"), R.id.iv_photo, "field 'iv_photo'");
        target.progress = (SpinKitView)finder.castView((View)finder.findRequiredView(source, R.id.progress, "field 'progress'"), R.id.progress, "field 'progress'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.iv_photo = null;
        target.progress = null;
    }
}
