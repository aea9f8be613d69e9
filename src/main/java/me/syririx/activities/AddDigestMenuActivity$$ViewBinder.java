/*
 * Connects the fields of an AddDigestMenuActivity to the views in its layout, and clears them
 * again. bind runs the parent binder first and then fills 17 fields, one lookup and cast per id.
 * unbind runs the parent first and then nulls those same 17 fields. The activity reads these
 * fields in its onCreate path and in its click handlers, so every id listed here has to exist in
 * the layout it inflates.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class AddDigestMenuActivity$$ViewBinder<T extends me.syririx.activities.AddDigestMenuActivity>
    extends me.syririx.activities.BaseActivity$$ViewBinder<T> {
  /**
   * The parent fills the fields it shares with other screens before any of this screen's lookups
   * run; a missing id stops binding with an error that names the field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each pair finds the view and then has castView convert it to the declared type of the target
    // field, using the same id and field text for any error.
    view = finder.findRequiredView(source, R.id.txt_book_name, "field 'txtBookName'");
    target.txtBookName = finder.castView(view, R.id.txt_book_name, "field 'txtBookName'");
    view = finder.findRequiredView(source, R.id.book_name_edit, "field 'bookNameEdit'");
    target.bookNameEdit = finder.castView(view, R.id.book_name_edit, "field 'bookNameEdit'");
    view = finder.findRequiredView(source, R.id.txt_author_name, "field 'txtAuthorName'");
    target.txtAuthorName = finder.castView(view, R.id.txt_author_name, "field 'txtAuthorName'");
    view = finder.findRequiredView(source, R.id.author_name_edit, "field 'authorNameEdit'");
    target.authorNameEdit = finder.castView(view, R.id.author_name_edit, "field 'authorNameEdit'");
    view = finder.findRequiredView(source, R.id.txt_publisher_name, "field 'txtPublisherName'");
    target.txtPublisherName = finder.castView(view, R.id.txt_publisher_name, "field 'txtPublisherName'");
    view = finder.findRequiredView(source, R.id.publisher_name_edit, "field 'publisherNameEdit'");
    target.publisherNameEdit = finder.castView(view, R.id.publisher_name_edit, "field 'publisherNameEdit'");
    // The chapter row exists in two forms. partLayout holds the name label and picker arrow, while
    // writePartLayout holds the order and name inputs. Both are bound because the activity shows
    // one and hides the other once the chapter list arrives.
    view = finder.findRequiredView(source, R.id.txt_part, "field 'txtPart'");
    target.txtPart = finder.castView(view, R.id.txt_part, "field 'txtPart'");
    view = finder.findRequiredView(source, R.id.part_name, "field 'partName'");
    target.partName = finder.castView(view, R.id.part_name, "field 'partName'");
    view = finder.findRequiredView(source, R.id.popup_arrow, "field 'popupArrow'");
    target.popupArrow = finder.castView(view, R.id.popup_arrow, "field 'popupArrow'");
    view = finder.findRequiredView(source, R.id.part_layout, "field 'partLayout'");
    target.partLayout = finder.castView(view, R.id.part_layout, "field 'partLayout'");
    view = finder.findRequiredView(source, R.id.edit_part, "field 'editPart'");
    target.editPart = finder.castView(view, R.id.edit_part, "field 'editPart'");
    view = finder.findRequiredView(source, R.id.menu_name, "field 'menuName'");
    target.menuName = finder.castView(view, R.id.menu_name, "field 'menuName'");
    view = finder.findRequiredView(source, R.id.write_part_layout, "field 'writePartLayout'");
    target.writePartLayout = finder.castView(view, R.id.write_part_layout, "field 'writePartLayout'");
    view = finder.findRequiredView(source, R.id.txt_page_name, "field 'txtPageName'");
    target.txtPageName = finder.castView(view, R.id.txt_page_name, "field 'txtPageName'");
    // pageNumberEdit feeds the optional page number that the activity sends with the excerpt.
    view = finder.findRequiredView(source, R.id.page_number_edit, "field 'pageNumberEdit'");
    target.pageNumberEdit = finder.castView(view, R.id.page_number_edit, "field 'pageNumberEdit'");
    view = finder.findRequiredView(source, R.id.layout_input_layout, "field 'layoutInputLayout'");
    target.layoutInputLayout = finder.castView(view, R.id.layout_input_layout, "field 'layoutInputLayout'");
    // completeLayout is the control whose click starts validation and submission in the activity.
    view = finder.findRequiredView(source, R.id.complete_layout, "field 'completeLayout'");
    target.completeLayout = finder.castView(view, R.id.complete_layout, "field 'completeLayout'");
  }

  /**
   * Runs after the parent's unbind and nulls every field bind set, so the activity keeps no view
   * references; fields added to bind need a matching line here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.txtBookName = null;
    target.bookNameEdit = null;
    target.txtAuthorName = null;
    target.authorNameEdit = null;
    target.txtPublisherName = null;
    target.publisherNameEdit = null;
    target.txtPart = null;
    target.partName = null;
    target.popupArrow = null;
    target.partLayout = null;
    target.editPart = null;
    target.menuName = null;
    target.writePartLayout = null;
    target.txtPageName = null;
    target.pageNumberEdit = null;
    target.layoutInputLayout = null;
    target.completeLayout = null;
  }
}
