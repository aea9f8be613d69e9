/*
 * Wires the six views of a UserCommentViewHolder row. bind looks up each id under the source view,
 * casts it to the field's type and stores it on the target; findRequiredView throws when an id is
 * missing, with the quoted field name in its message. unbind sets the same six fields back to
 * null. ButterKnife.bind in the holder's constructor runs bind, so the fields are filled before
 * the constructor uses expandView.
 */
package me.syririx.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class UserCommentViewHolder$$ViewBinder<T extends UserCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookup order does not matter, because each pair of lines fills only its own field; a new
   * view needs both a find call and a cast call with the same id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.book_img, "field 'bookImg'");
    target.bookImg = finder.castView(view, R.id.book_img, "field 'bookImg'");
    view = finder.findRequiredView(source, R.id.book_title, "field 'bookTitle'");
    target.bookTitle = finder.castView(view, R.id.book_title, "field 'bookTitle'");
    view = finder.findRequiredView(source, R.id.description_view, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.description_view, "field 'descriptionView'");
    view = finder.findRequiredView(source, R.id.comment_date, "field 'commentDate'");
    target.commentDate = finder.castView(view, R.id.comment_date, "field 'commentDate'");
    view = finder.findRequiredView(source, R.id.expand_view, "field 'expandView'");
    target.expandView = finder.castView(view, R.id.expand_view, "field 'expandView'");
    view = finder.findRequiredView(source, R.id.description_layout, "field 'descriptionLayout'");
    target.descriptionLayout = finder.castView(view, R.id.description_layout, "field 'descriptionLayout'");
  }

  /**
   * After this runs, any holder code that touches these fields gets a NullPointerException until
   * bind is called again.
   */
  @Override public void unbind(T target) {
    target.bookImg = null;
    target.bookTitle = null;
    target.descriptionView = null;
    target.commentDate = null;
    target.expandView = null;
    target.descriptionLayout = null;
  }
}
