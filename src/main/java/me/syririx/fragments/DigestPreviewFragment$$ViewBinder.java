/*
 * Binds the fragment's six view fields to their views in the inflated layout and clears them
 * again, after the parent binder has handled the fields it binds. ButterKnife runs bind once the
 * layout is inflated and unbind when the fragment's view is destroyed.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class DigestPreviewFragment$$ViewBinder<T extends me.syririx.fragments.DigestPreviewFragment> extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each view is looked up as required, so a layout missing one of these ids fails at bind time,
    // with the quoted field name in the error, instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.iv_crop_src, "field 'iv_crop_src'");
    target.iv_crop_src = finder.castView(view, R.id.iv_crop_src, "field 'iv_crop_src'");
    view = finder.findRequiredView(source, R.id.et_digest_content, "field 'et_digest_content'");
    target.et_digest_content = finder.castView(view, R.id.et_digest_content, "field 'et_digest_content'");
    view = finder.findRequiredView(source, R.id.cb_save_image, "field 'cb_save_image'");
    target.cb_save_image = finder.castView(view, R.id.cb_save_image, "field 'cb_save_image'");
    view = finder.findRequiredView(source, R.id.cb_save_text, "field 'cb_save_text'");
    target.cb_save_text = finder.castView(view, R.id.cb_save_text, "field 'cb_save_text'");
    view = finder.findRequiredView(source, R.id.tv_save_text, "field 'tv_save_text'");
    target.tv_save_text = finder.castView(view, R.id.tv_save_text, "field 'tv_save_text'");
    view = finder.findRequiredView(source, R.id.tv_save_image, "field 'tv_save_image'");
    target.tv_save_image = finder.castView(view, R.id.tv_save_image, "field 'tv_save_image'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops references to views of a destroyed layout, so callbacks that arrive
    // later must null-check them before use.
    target.iv_crop_src = null;
    target.et_digest_content = null;
    target.cb_save_image = null;
    target.cb_save_text = null;
    target.tv_save_text = null;
    target.tv_save_image = null;
  }
}
