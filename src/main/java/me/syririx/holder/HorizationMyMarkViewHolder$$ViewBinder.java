/*
 * Binds a HorizationMyMarkViewHolder to its layout: bind() finds each of the five required views
 * by resource id in source and casts it into the matching target field, and unbind() nulls those
 * same fields. The quoted field name is the label ButterKnife reports if a view is missing or has
 * the wrong type.
 */
package me.syririx.holder;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class HorizationMyMarkViewHolder$$ViewBinder<T extends HorizationMyMarkViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mark_state, "field 'markState'");
    target.markState = finder.castView(view, R.id.mark_state, "field 'markState'");
    view = finder.findRequiredView(source, R.id.mark_digest, "field 'markDigest'");
    target.markDigest = finder.castView(view, R.id.mark_digest, "field 'markDigest'");
    view = finder.findRequiredView(source, R.id.mark_from, "field 'markFrom'");
    target.markFrom = finder.castView(view, R.id.mark_from, "field 'markFrom'");
    view = finder.findRequiredView(source, R.id.mark_note, "field 'markNote'");
    target.markNote = finder.castView(view, R.id.mark_note, "field 'markNote'");
    view = finder.findRequiredView(source, R.id.btn_write_note, "field 'btnWriteNote'");
    target.btnWriteNote = finder.castView(view, R.id.btn_write_note, "field 'btnWriteNote'");
  }

  /**
   * Clears exactly the fields bind() filled, so the holder no longer holds those views.
   */
  @Override public void unbind(T target) {
    target.markState = null;
    target.markDigest = null;
    target.markFrom = null;
    target.markNote = null;
    target.btnWriteNote = null;
  }
}
