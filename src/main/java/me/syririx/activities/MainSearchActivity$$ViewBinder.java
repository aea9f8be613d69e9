/*
 * Binds the search screen's cancel text, results container, search field, pager and tab strip from
 * the inflated source by id, and sets all five to null on unbind.
 */
package me.syririx.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;

import me.syririx.R;

public class MainSearchActivity$$ViewBinder<T extends MainSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails when the id is missing from the layout, and castView fails when the
    // view's type doesn't match the field, so a layout change surfaces at bind time.
    target.right_text = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.right_text, "field 'right_text'"), R.id.right_text, "field 'right_text'");
    target.fragmentContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'"), R.id.fragment_container, "field 'fragmentContainer'");
    target.searchEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'"), R.id.search_edit, "field 'searchEdit'");
    target.mViewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'"), R.id.viewpager, "field 'mViewPager'");
    target.mTabLayout = (SlidingTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'"), R.id.tabs, "field 'mTabLayout'");
  }

  @Override
  public void unbind(T target) {
    target.right_text = null;
    target.fragmentContainer = null;
    target.searchEdit = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
