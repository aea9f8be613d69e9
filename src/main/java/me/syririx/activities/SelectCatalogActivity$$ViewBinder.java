/*
 * Binds the eight catalog-screen view fields of SelectCatalogActivity by id from the source, after
 * the parent binder has bound its own fields, and nulls the same fields on unbind. Each lookup
 * goes through ButterKnife's required-view lookup and a cast, so a missing id or a view of the
 * wrong type fails at bind time with the quoted field name in the message.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

@SuppressWarnings("unchecked")
public class SelectCatalogActivity$$ViewBinder<T extends SelectCatalogActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The parent bind runs first, so base-class fields such as the title view are ready before these
   * eight are set.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    target.leftText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.left_text, "field 'leftText'"), R.id.left_text, "field 'leftText'");
    target.rightImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.right_image, "field 'rightImage'"), R.id.right_image, "field 'rightImage'");
    target.rightText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.right_text, "field 'rightText'"), R.id.right_text, "field 'rightText'");
    target.ll_have_chapter = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_have_chapter, "field 'll_have_chapter'"), R.id.ll_have_chapter, "field 'll_have_chapter'");
    target.ll_no_chapter = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_no_chapter, "field 'll_no_chapter'"), R.id.ll_no_chapter, "field 'll_no_chapter'");
    target.tv_select_catalog = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_select_catalog, "field 'tv_select_catalog'"), R.id.tv_select_catalog, "field 'tv_select_catalog'");
    target.btn_tell_need_chapter = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_tell_need_chapter, "field 'btn_tell_need_chapter'"), R.id.btn_tell_need_chapter, "field 'btn_tell_need_chapter'");
    target.btn_jump_finish = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_jump_finish, "field 'btn_jump_finish'"), R.id.btn_jump_finish, "field 'btn_jump_finish'");
  }

  /**
   * Mirrors bind in reverse depth: the parent clears its fields first, then each of the eight
   * fields set in bind is set to null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.ll_have_chapter = null;
    target.ll_no_chapter = null;
    target.tv_select_catalog = null;
    target.btn_tell_need_chapter = null;
    target.btn_jump_finish = null;
  }
}
