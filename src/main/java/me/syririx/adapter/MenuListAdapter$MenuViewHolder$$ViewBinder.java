/*
 * Fills item, menuTv and indicator of a MenuListAdapter.MenuViewHolder from required views found
 * by id, and casts the first two to their field types; unbind sets all three back to null.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class MenuListAdapter$MenuViewHolder$$ViewBinder<T extends MenuListAdapter.MenuViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = finder.castView(view, R.id.item, "field 'item'");
    view = finder.findRequiredView(source, R.id.tv_menu, "field 'menuTv'");
    target.menuTv = finder.castView(view, R.id.tv_menu, "field 'menuTv'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    // indicator is a plain View, so it is stored without a cast.
    target.indicator = view;
  }

  @Override public void unbind(T target) {
    target.item = null;
    target.menuTv = null;
    target.indicator = null;
  }
}
