/*
 * Binds NewDigestBookActivity's toolbar views, its tappable search bar and its scan icon into the
 * activity's fields, after the base activity's views, and clears them on unbind. A missing id or a
 * view of the wrong type fails during bind, and the error names the quoted field.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class NewDigestBookActivity$$ViewBinder<T extends me.syririx.activities.NewDigestBookActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.toolbar_divider, "field 'toolbarDivider'");
    // The divider field is a plain View, so the found view needs no cast.
    target.toolbarDivider = view;
    view = finder.findRequiredView(source, R.id.search_toolbar, "field 'search_toolbar'");
    target.search_toolbar = finder.castView(view, R.id.search_toolbar, "field 'search_toolbar'");
    view = finder.findRequiredView(source, R.id.iv_scan, "field 'iv_scan'");
    target.iv_scan = finder.castView(view, R.id.iv_scan, "field 'iv_scan'");
  }

  @Override public void unbind(T target) {
    // The super call clears the inherited fields; only this activity's six own fields are nulled
    // below.
    super.unbind(target);

    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.toolbarDivider = null;
    target.search_toolbar = null;
    target.iv_scan = null;
  }
}
