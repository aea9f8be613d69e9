/*
 * Binds the six views that MyCommentDetailFragment reads from its inflated layout into that
 * fragment's fields, and clears them again on unbind. In both directions the base fragment's
 * binder runs first.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class MyCommentDetailFragment$$ViewBinder<T extends me.syririx.fragments.MyCommentDetailFragment> extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {
  /**
   * Each view is looked up by id in source and cast to its field's type. The quoted text names the
   * field in the error raised when a required view is missing from the layout.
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
    view = finder.findRequiredView(source, R.id.fab, "field 'mFab'");
    target.mFab = finder.castView(view, R.id.fab, "field 'mFab'");
  }

  /**
   * Nulls every field that bind set, so the fragment keeps no references to its views once they
   * are released.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTabLayout = null;
    target.mRightIv = null;
    target.toolbar_title = null;
    target.mViewPager = null;
    target.mRightIvTmp = null;
    target.mFab = null;
  }
}
