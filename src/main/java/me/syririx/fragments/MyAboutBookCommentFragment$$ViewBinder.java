/*
 * Fills MyAboutBookCommentFragment's five view fields from its layout and clears them in unbind.
 * After the parent binder runs, each required view is looked up by id. divider is stored as found
 * because its field is a plain View, while the others are cast to their declared layout types.
 * unbind nulls all of them, and the fragment's load callback relies on this when it tests
 * commentContainer to drop late responses.
 */
package me.syririx.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import me.syririx.R;

public class MyAboutBookCommentFragment$$ViewBinder<T extends me.syririx.fragments.MyAboutBookCommentFragment> extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.comment_container, "field 'commentContainer'");
    target.commentContainer = finder.castView(view, R.id.comment_container, "field 'commentContainer'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.add_comment, "field 'addComment'");
    target.addComment = finder.castView(view, R.id.add_comment, "field 'addComment'");
    view = finder.findRequiredView(source, R.id.comment_root, "field 'commentRoot'");
    target.commentRoot = finder.castView(view, R.id.comment_root, "field 'commentRoot'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.divider = null;
    target.commentContainer = null;
    target.emptyView = null;
    target.addComment = null;
    target.commentRoot = null;
  }
}
