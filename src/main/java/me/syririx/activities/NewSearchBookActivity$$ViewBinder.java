/*
 * Connects the three widget fields of NewSearchBookActivity to views in its layout through
 * ButterKnife: bind looks up each id as a required view and casts it to the field's type, and
 * unbind sets the same three fields back to null so the activity no longer holds its views.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class NewSearchBookActivity$$ViewBinder<T extends me.syririx.activities.NewSearchBookActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain right_text,
    // fragment_container and search_edit; the quoted label names the field in that failure.
    view = finder.findRequiredView(source, R.id.right_text, "field 'right_text'");
    target.right_text = (TextView) finder.castView(view, R.id.right_text, "field 'right_text'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = (FrameLayout) finder.castView(view, R.id.fragment_container, "field 'fragmentContainer'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = (EditText) finder.castView(view, R.id.search_edit, "field 'searchEdit'");
  }

  @Override
  public void unbind(T target) {
    target.right_text = null;
    target.fragmentContainer = null;
    target.searchEdit = null;
  }
}
