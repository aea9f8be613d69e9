/*
 * Copies view references from the inflated fragment layout into the fragment's five annotated
 * fields, and clears them again later. bind runs the parent binder first so the base-class fields
 * are set, then looks up each id; unbind mirrors this after the parent clears its own fields.
 */
package me.syririx.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;

import me.syririx.R;

public class MyBookCollectDetailFragment$$ViewBinder<T extends me.syririx.fragments.MyBookCollectDetailFragment> extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {
    /**
     * findRequiredView fails with an error naming the field when an id is absent from source, so
     * all five ids must exist in the layout; castView then casts each view to the field's declared
     * type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.right_image, "field 'mRightIv'");
        target.mRightIv = finder.castView(view, R.id.right_image, "field 'mRightIv'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
        target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.right_image_tmp, "field 'mRightIvTmp'");
        target.mRightIvTmp = finder.castView(view, R.id.right_image_tmp, "field 'mRightIvTmp'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mTabLayout = null;
        target.mRightIv = null;
        target.toolbar_title = null;
        target.mViewPager = null;
        target.mRightIvTmp = null;
    }
}
