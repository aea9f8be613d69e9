/*
 * Binds the four bottom tab TextViews of the main screen from the layout into the activity's
 * fields, after the base binder has bound its own fields. Any missing id fails the bind, and
 * unbind clears the base fields and then these four references.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The order of these lookups does not matter; the activity maps the tabs to indexes
    // separately.
    view = finder.findRequiredView(source, R.id.tab_discover, "field 'tabDiscover'");
    target.tabDiscover = finder.castView(view, R.id.tab_discover, "field 'tabDiscover'");
    view = finder.findRequiredView(source, R.id.tab_bookshelves, "field 'tabBookshelves'");
    target.tabBookshelves = finder.castView(view, R.id.tab_bookshelves, "field 'tabBookshelves'");
    view = finder.findRequiredView(source, R.id.tab_pickbook, "field 'tabPickbook'");
    target.tabPickbook = finder.castView(view, R.id.tab_pickbook, "field 'tabPickbook'");
    view = finder.findRequiredView(source, R.id.tab_profile, "field 'tabProfile'");
    target.tabProfile = finder.castView(view, R.id.tab_profile, "field 'tabProfile'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing these fields lets the views be released after unbind.
    target.tabDiscover = null;
    target.tabBookshelves = null;
    target.tabPickbook = null;
    target.tabProfile = null;
  }
}
