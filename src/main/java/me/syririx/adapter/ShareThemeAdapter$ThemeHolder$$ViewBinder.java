/*
 * Binds the theme row holder's background image and name text to their views by id, and clears
 * both fields on unbind so the holder drops its view references.
 */
package me.syririx.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ShareThemeAdapter$ThemeHolder$$ViewBinder<T extends ShareThemeAdapter.ThemeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a layout missing either id fails at bind time.
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = finder.castView(view, R.id.iv_bg, "field 'iv_bg'");
    view = finder.findRequiredView(source, R.id.tv_theme_name, "field 'tv_theme_name'");
    target.tv_theme_name = finder.castView(view, R.id.tv_theme_name, "field 'tv_theme_name'");
  }

  @Override public void unbind(T target) {
    target.iv_bg = null;
    target.tv_theme_name = null;
  }
}
