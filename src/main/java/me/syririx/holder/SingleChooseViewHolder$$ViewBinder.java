/*
 * Looks up the three views a SingleChooseViewHolder needs by resource id and stores them in its
 * fields, then clears them on unbind. bind must run before the holder uses these fields.
 */
package me.syririx.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import me.syririx.R;

public class SingleChooseViewHolder$$ViewBinder<T extends SingleChooseViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each find-and-cast pair fails right away if the id is missing or the view has another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_content, "field 'itemContent'");
    target.itemContent = finder.castView(view, R.id.item_content, "field 'itemContent'");
    view = finder.findRequiredView(source, R.id.item_check, "field 'itemCheck'");
    target.itemCheck = finder.castView(view, R.id.item_check, "field 'itemCheck'");
    view = finder.findRequiredView(source, R.id.item_root, "field 'itemRoot'");
    target.itemRoot = finder.castView(view, R.id.item_root, "field 'itemRoot'");
  }

  /**
   * Sets the three fields back to null until another bind.
   */
  @Override public void unbind(T target) {
    target.itemContent = null;
    target.itemCheck = null;
    target.itemRoot = null;
  }
}
