/*
 * Looks up the six views a MyMarkViewHolder needs by resource id and stores them in its
 * package-visible fields, then clears those fields on unbind. bind must run before the holder
 * reads any of these fields. Each lookup passes a field description that ButterKnife uses in its
 * error message.
 */
package me.syririx.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class MyMarkViewHolder$$ViewBinder<T extends MyMarkViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a view in source and casts it to the field's declared type. A layout
   * that lacks one of these ids, or has a view of another type there, fails here instead of later
   * in the holder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mark_digest, "field 'markDigest'");
    target.markDigest = finder.castView(view, R.id.mark_digest, "field 'markDigest'");
    view = finder.findRequiredView(source, R.id.mark_note, "field 'markNote'");
    target.markNote = finder.castView(view, R.id.mark_note, "field 'markNote'");
    view = finder.findRequiredView(source, R.id.mark_from, "field 'markFrom'");
    target.markFrom = finder.castView(view, R.id.mark_from, "field 'markFrom'");
    view = finder.findRequiredView(source, R.id.mark_edit, "field 'markEdit'");
    target.markEdit = finder.castView(view, R.id.mark_edit, "field 'markEdit'");
    view = finder.findRequiredView(source, R.id.digest_root, "field 'digestRoot'");
    target.digestRoot = finder.castView(view, R.id.digest_root, "field 'digestRoot'");
    view = finder.findRequiredView(source, R.id.publish_state, "field 'publishState'");
    target.publishState = finder.castView(view, R.id.publish_state, "field 'publishState'");
  }

  /**
   * Sets every field bound above back to null so the holder stops referencing the views. The
   * fields must not be used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.markDigest = null;
    target.markNote = null;
    target.markFrom = null;
    target.markEdit = null;
    target.digestRoot = null;
    target.publishState = null;
  }
}
