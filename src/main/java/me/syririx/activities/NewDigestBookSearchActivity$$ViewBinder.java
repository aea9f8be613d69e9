/*
 * Binds NewDigestBookSearchActivity's title, back button, search field, search bar and fragment
 * container into its fields, and clears them on unbind. It has no base binder to call, so these
 * five fields are all it touches. A missing id or a wrong view type fails during bind with the
 * quoted field name.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class NewDigestBookSearchActivity$$ViewBinder<T extends me.syririx.activities.NewDigestBookSearchActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = finder.castView(view, R.id.fragment_container, "field 'fragmentContainer'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.search_edit, "field 'searchEdit'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'll_search'");
    target.ll_search = finder.castView(view, R.id.ll_search, "field 'll_search'");
  }

  /**
   * Nulls each bound field so the activity holds no views after unbind.
   */
  @Override public void unbind(T target) {
    target.toolbar_title = null;
    target.fragmentContainer = null;
    target.back = null;
    target.searchEdit = null;
    target.ll_search = null;
  }
}
