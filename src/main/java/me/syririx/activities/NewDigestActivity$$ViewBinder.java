/*
 * Binds the new-digest screen's toolbar views, search field, clear and scan icons and fragment
 * container into the fields of a NewDigestActivity, after the base activity's own views, and
 * clears them again on unbind. bind must run before the activity touches any of these fields, and
 * unbind leaves them all null.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class NewDigestActivity$$ViewBinder<T extends me.syririx.activities.NewDigestActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks one of these ids, or holds a view of another
   * type than the field, fails here with the quoted field name in the message instead of leaving a
   * null field.
   */
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // Fields declared by BaseActivity are bound first, before this activity's own ones.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.toolbar_divider, "field 'toolbarDivider'");
    // The divider field is typed as a plain View, so the found view is assigned without a cast.
    target.toolbarDivider = view;
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.search_edit, "field 'searchEdit'");
    view = finder.findRequiredView(source, R.id.search_clear, "field 'searchClear'");
    target.searchClear = finder.castView(view, R.id.search_clear, "field 'searchClear'");
    view = finder.findRequiredView(source, R.id.go_qrcode, "field 'goQrcode'");
    target.goQrcode = finder.castView(view, R.id.go_qrcode, "field 'goQrcode'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = finder.castView(view, R.id.fragment_container, "field 'fragmentContainer'");
  }

  @Override public void unbind(T target) {
    // The base binder clears the inherited fields; the lines below null only this activity's eight
    // fields.
    super.unbind(target);

    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.toolbarDivider = null;
    target.searchEdit = null;
    target.searchClear = null;
    target.goQrcode = null;
    target.fragmentContainer = null;
  }
}
