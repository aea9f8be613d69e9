/*
 * Looks up the three views the search screen needs in the given source by resource id, casts each
 * to the type of its matching field and stores it on the target activity; unbind sets those same
 * fields back to null so the activity stops holding the views.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class MainSearchBookActivity$$ViewBinder<T extends MainSearchBookActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each lookup names the target field, so a missing or wrongly typed view
   * can be reported against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.right_text, "field 'right_text'");
    target.right_text = finder.castView(view, R.id.right_text, "field 'right_text'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = finder.castView(view, R.id.fragment_container, "field 'fragmentContainer'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.search_edit, "field 'searchEdit'");
  }

  /**
   * Clears exactly the fields bind filled.
   */
  @Override public void unbind(T target) {
    target.right_text = null;
    target.fragmentContainer = null;
    target.searchEdit = null;
  }
}
