/*
 * Binds the comment fragment's four view fields after the base binder has run. Each view is looked
 * up by id in the inflated layout and cast to the field's type. unbind later nulls the same fields
 * so the fragment stops holding those views.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class AboutBookCommentFragment$$ViewBinder<T extends AboutBookCommentFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent, and the quoted field name goes into that error
    // message.
    view = finder.findRequiredView(source, R.id.comment_container, "field 'commentContainer'");
    target.commentContainer = finder.castView(view, R.id.comment_container, "field 'commentContainer'");
    view = finder.findRequiredView(source, R.id.watch_comments, "field 'watchComments'");
    target.watchComments = finder.castView(view, R.id.watch_comments, "field 'watchComments'");
    view = finder.findRequiredView(source, R.id.comment_root, "field 'commentRoot'");
    target.commentRoot = finder.castView(view, R.id.comment_root, "field 'commentRoot'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.commentContainer = null;
    target.watchComments = null;
    target.commentRoot = null;
    target.emptyView = null;
  }
}
