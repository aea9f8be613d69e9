/*
 * Connects the fragment's view fields to views in an inflated layout and clears them again. bind
 * looks up each id through the finder, which throws if a required view is missing, casts the view
 * to the field's type and stores it on the target. unbind sets the same fields back to null. Both
 * methods first delegate to the BaseFragment binder, so inherited fields are handled in the same
 * pass.
 */
package me.syririx.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.wavyline.WavyLineView;

/**
 * The generic bound lets this binder serve the fragment and any subclass of it, since it only
 * touches fields declared on ShareEditPlateType1Fragment.
 */
public class ShareEditPlateType1Fragment$$ViewBinder<T extends ShareEditPlateType1Fragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds its own fields before this binder fills the fields declared here.
    super.bind(finder, target, source);

    View view;
    // The third argument is only a description used in the error message when the id is absent or
    // the cast fails.
    view = finder.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_content = finder.castView(view, R.id.ll_content, "field 'll_content'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_bookname, "field 'tv_bookname'");
    target.tv_bookname = finder.castView(view, R.id.tv_bookname, "field 'tv_bookname'");
    view = finder.findRequiredView(source, R.id.tv_chapter, "field 'tv_chapter'");
    target.tv_chapter = finder.castView(view, R.id.tv_chapter, "field 'tv_chapter'");
    view = finder.findRequiredView(source, R.id.tv_note_create_time, "field 'tv_note_create_time'");
    target.tv_note_create_time = finder.castView(view, R.id.tv_note_create_time, "field 'tv_note_create_time'");
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tv_user'");
    target.tv_user = finder.castView(view, R.id.tv_user, "field 'tv_user'");
    view = finder.findRequiredView(source, R.id.tv_page_no, "field 'tv_page_no'");
    target.tv_page_no = finder.castView(view, R.id.tv_page_no, "field 'tv_page_no'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    // The rv_theme id is stored in the field mThemeRcyclerView, so the field name and the id
    // differ here.
    view = finder.findRequiredView(source, R.id.rv_theme, "field 'mThemeRcyclerView'");
    target.mThemeRcyclerView = finder.castView(view, R.id.rv_theme, "field 'mThemeRcyclerView'");
    view = finder.findRequiredView(source, R.id.topWavyline, "field 'topWavyline'");
    target.topWavyline = finder.castView(view, R.id.topWavyline, "field 'topWavyline'");
    view = finder.findRequiredView(source, R.id.bottomWavyline, "field 'bottomWavyline'");
    target.bottomWavyline = finder.castView(view, R.id.bottomWavyline, "field 'bottomWavyline'");
    view = finder.findRequiredView(source, R.id.tv_long_press, "field 'tv_long_press'");
    target.tv_long_press = finder.castView(view, R.id.tv_long_press, "field 'tv_long_press'");
    view = finder.findRequiredView(source, R.id.iv_share_logo, "field 'iv_share_logo'");
    target.iv_share_logo = finder.castView(view, R.id.iv_share_logo, "field 'iv_share_logo'");
  }

  @Override public void unbind(T target) {
    // After this runs, every field bound above is null, so code reaching these views after
    // unbinding sees null rather than a stale view.
    super.unbind(target);

    target.ll_content = null;
    target.tv_content = null;
    target.tv_bookname = null;
    target.tv_chapter = null;
    target.tv_note_create_time = null;
    target.tv_user = null;
    target.tv_page_no = null;
    target.iv_image = null;
    target.mThemeRcyclerView = null;
    target.topWavyline = null;
    target.bottomWavyline = null;
    target.tv_long_press = null;
    target.iv_share_logo = null;
  }
}
