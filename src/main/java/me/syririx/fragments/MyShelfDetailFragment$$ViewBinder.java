/*
 * Wires the fragment's annotated view fields to views in its inflated layout and releases them
 * again. bind first runs the base class binder, then looks up each id in the source view, casts it
 * to the field's declared type and stores it on the target. unbind runs the base class unbind,
 * then clears the same eleven fields.
 */
package me.syririx.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;

import me.syririx.R;
import me.syririx.widget.FloatingHighLightLayout;
import me.syririx.widget.floatingactionbutton.FloatingActionButton;
import me.syririx.widget.floatingactionbutton.FloatingActionsMenuForShelf;

public class MyShelfDetailFragment$$ViewBinder<T extends MyShelfDetailFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field description if the id is missing from the
   * layout, so every one of these views must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.mTabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'");
    target.mRightIv = finder.castView((View) finder.findRequiredView(source, R.id.right_image, "field 'mRightIv'"), R.id.right_image, "field 'mRightIv'");
    target.toolbar_title = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'"), R.id.toolbar_title, "field 'toolbar_title'");
    target.mViewPager = finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
    target.mRightIvTmp = finder.castView((View) finder.findRequiredView(source, R.id.right_image_tmp, "field 'mRightIvTmp'"), R.id.right_image_tmp, "field 'mRightIvTmp'");
    target.mOverlayLayout = finder.castView((View) finder.findRequiredView(source, R.id.ll_overlay, "field 'mOverlayLayout'"), R.id.ll_overlay, "field 'mOverlayLayout'");
    target.mFabMenu = finder.castView((View) finder.findRequiredView(source, R.id.fab_menu, "field 'mFabMenu'"), R.id.fab_menu, "field 'mFabMenu'");
    target.mFabAddDigset = finder.castView((View) finder.findRequiredView(source, R.id.fab_add_digest, "field 'mFabAddDigset'"), R.id.fab_add_digest, "field 'mFabAddDigset'");
    target.mFabExport = finder.castView((View) finder.findRequiredView(source, R.id.fab_export, "field 'mFabExport'"), R.id.fab_export, "field 'mFabExport'");
    target.mFabSort = finder.castView((View) finder.findRequiredView(source, R.id.fab_sort, "field 'mFabSort'"), R.id.fab_sort, "field 'mFabSort'");
    target.mHighLightLayout = finder.castView((View) finder.findRequiredView(source, R.id.floating_high_light_layout, "field 'mHighLightLayout'"), R.id.floating_high_light_layout, "field 'mHighLightLayout'");
  }

  @Override public void unbind(T target) {
    // Setting the fields to null lets the fragment outlive its view hierarchy without holding
    // views from a destroyed layout.
    super.unbind(target);

    target.mTabLayout = null;
    target.mRightIv = null;
    target.toolbar_title = null;
    target.mViewPager = null;
    target.mRightIvTmp = null;
    target.mOverlayLayout = null;
    target.mFabMenu = null;
    target.mFabAddDigset = null;
    target.mFabExport = null;
    target.mFabSort = null;
    target.mHighLightLayout = null;
  }
}
