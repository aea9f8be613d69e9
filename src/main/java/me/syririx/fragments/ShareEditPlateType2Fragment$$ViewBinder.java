/*
 * Connects the fragment's view fields to the views in its inflated layout, and clears them again
 * when the fragment lets go of that layout. bind calls the base binder first and then fills each
 * field in turn. A field with a specific widget type is cast to that type. unbind reverses this,
 * so no field keeps a view after the view tree is gone.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class ShareEditPlateType2Fragment$$ViewBinder<T extends me.syririx.fragments.ShareEditPlateType2Fragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder fills BaseFragment's own fields first, so the subclass fields are added on
    // top of an already bound base.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is not in source and names the quoted field in the error,
    // so the layout must contain every id listed here.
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
    // The description string names the Java field, not the id, because the field is named
    // differently from rv_theme.
    view = finder.findRequiredView(source, R.id.rv_theme, "field 'mThemeRcyclerView'");
    target.mThemeRcyclerView = finder.castView(view, R.id.rv_theme, "field 'mThemeRcyclerView'");
    view = finder.findRequiredView(source, R.id.tv_long_press, "field 'tv_long_press'");
    target.tv_long_press = finder.castView(view, R.id.tv_long_press, "field 'tv_long_press'");
    view = finder.findRequiredView(source, R.id.iv_share_logo, "field 'iv_share_logo'");
    target.iv_share_logo = finder.castView(view, R.id.iv_share_logo, "field 'iv_share_logo'");
    view = finder.findRequiredView(source, R.id.view_divider_top, "field 'view_divider_top'");
    // The field is declared as a plain View, so the found view is stored directly without a cast.
    target.view_divider_top = view;
    view = finder.findRequiredView(source, R.id.view_divider_bottom, "field 'view_divider_bottom'");
    target.view_divider_bottom = view;
    view = finder.findRequiredView(source, R.id.chapter_indicator, "field 'chapter_indicator'");
    target.chapter_indicator = view;
  }

  @Override public void unbind(T target) {
    // After the base fields are cleared, every field bound above is set to null so the fragment
    // holds no reference to the destroyed views.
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
    target.tv_long_press = null;
    target.iv_share_logo = null;
    target.view_divider_top = null;
    target.view_divider_bottom = null;
    target.chapter_indicator = null;
  }
}
