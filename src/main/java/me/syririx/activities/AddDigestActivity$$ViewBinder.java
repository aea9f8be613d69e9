/*
 * Connects the views of AddDigestActivity's layout to its bound fields: bind looks up each id in
 * source through the finder, casts it to the field's type and stores it on the target, and unbind
 * sets every one of those fields back to null. Both methods call the base binder first, so
 * BaseActivity's own bound fields are handled before this activity's nineteen. Bind must run
 * before the activity touches any of these fields, and after unbind they all read as null.
 */
package me.syririx.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class AddDigestActivity$$ViewBinder<T extends AddDigestActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Every lookup is required: if an id is absent from source, findRequiredView fails with a
   * message naming the field given as the last argument, so a new field here needs the matching id
   * in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // divider and toolbarDivider are plain View fields, so the found view is stored without
    // castView.
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = (EditText) finder.castView(view, R.id.search_edit, "field 'searchEdit'");
    view = finder.findRequiredView(source, R.id.search_clear, "field 'searchClear'");
    target.searchClear = (ImageView) finder.castView(view, R.id.search_clear, "field 'searchClear'");
    view = finder.findRequiredView(source, R.id.go_qrcode, "field 'goQrcode'");
    target.goQrcode = (ImageView) finder.castView(view, R.id.go_qrcode, "field 'goQrcode'");
    view = finder.findRequiredView(source, R.id.search_bar, "field 'searchBar'");
    // castView checks the found view against the field type, so a different widget class under an
    // id fails here with the field name instead of later in the activity.
    target.searchBar = (Toolbar) finder.castView(view, R.id.search_bar, "field 'searchBar'");
    view = finder.findRequiredView(source, R.id.book_find_recyclerview, "field 'bookFindRecyclerview'");
    target.bookFindRecyclerview = (RecyclerView) finder.castView(view, R.id.book_find_recyclerview, "field 'bookFindRecyclerview'");
    view = finder.findRequiredView(source, R.id.exchange_button, "field 'exchangeButton'");
    target.exchangeButton = (Button) finder.castView(view, R.id.exchange_button, "field 'exchangeButton'");
    view = finder.findRequiredView(source, R.id.layout_find_layout, "field 'layoutFindLayout'");
    target.layoutFindLayout = (LinearLayout) finder.castView(view, R.id.layout_find_layout, "field 'layoutFindLayout'");
    view = finder.findRequiredView(source, R.id.txt_book_name, "field 'txtBookName'");
    target.txtBookName = (TextView) finder.castView(view, R.id.txt_book_name, "field 'txtBookName'");
    // The three fields bound from the _edit ids are TextView here, so the activity only writes
    // book details into them with setText.
    view = finder.findRequiredView(source, R.id.book_name_edit, "field 'bookNameEdit'");
    target.bookNameEdit = (TextView) finder.castView(view, R.id.book_name_edit, "field 'bookNameEdit'");
    view = finder.findRequiredView(source, R.id.txt_author_name, "field 'txtAuthorName'");
    target.txtAuthorName = (TextView) finder.castView(view, R.id.txt_author_name, "field 'txtAuthorName'");
    view = finder.findRequiredView(source, R.id.author_name_edit, "field 'authorNameEdit'");
    target.authorNameEdit = (TextView) finder.castView(view, R.id.author_name_edit, "field 'authorNameEdit'");
    view = finder.findRequiredView(source, R.id.txt_publisher_name, "field 'txtPublisherName'");
    target.txtPublisherName = (TextView) finder.castView(view, R.id.txt_publisher_name, "field 'txtPublisherName'");
    view = finder.findRequiredView(source, R.id.publisher_name_edit, "field 'publisherNameEdit'");
    target.publisherNameEdit = (TextView) finder.castView(view, R.id.publisher_name_edit, "field 'publisherNameEdit'");
    view = finder.findRequiredView(source, R.id.next_layout, "field 'nextLayout'");
    target.nextLayout = (RelativeLayout) finder.castView(view, R.id.next_layout, "field 'nextLayout'");
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = (TextView) finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = (ImageView) finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = (TextView) finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.toolbar_divider, "field 'toolbarDivider'");
    target.toolbarDivider = view;
  }

  /**
   * Clears each field this bind set, after the base unbind, so the activity keeps no references to
   * its views; any use of them afterwards meets null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.divider = null;
    target.searchEdit = null;
    target.searchClear = null;
    target.goQrcode = null;
    target.searchBar = null;
    target.bookFindRecyclerview = null;
    target.exchangeButton = null;
    target.layoutFindLayout = null;
    target.txtBookName = null;
    target.bookNameEdit = null;
    target.txtAuthorName = null;
    target.authorNameEdit = null;
    target.txtPublisherName = null;
    target.publisherNameEdit = null;
    target.nextLayout = null;
    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.toolbarDivider = null;
  }
}
