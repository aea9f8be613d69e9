/*
 * Connects the three views of a notebook row holder, the row container, the name text and the tick
 * image, found by id in its layout. bind fetches and casts each required view through the Finder,
 * and unbind clears the same fields.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class SelectDigestBookAdapter$SelectDigestBookHolder$$ViewBinder<T extends SelectDigestBookAdapter.SelectDigestBookHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the row layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = finder.castView(view, R.id.item, "field 'item'");
    view = finder.findRequiredView(source, R.id.tv_digest_book_name, "field 'tv_digest_book_name'");
    target.tv_digest_book_name = finder.castView(view, R.id.tv_digest_book_name, "field 'tv_digest_book_name'");
    view = finder.findRequiredView(source, R.id.iv_tick, "field 'iv_tick'");
    target.iv_tick = finder.castView(view, R.id.iv_tick, "field 'iv_tick'");
  }

  @Override public void unbind(T target) {
    target.item = null;
    target.tv_digest_book_name = null;
    target.iv_tick = null;
  }
}
