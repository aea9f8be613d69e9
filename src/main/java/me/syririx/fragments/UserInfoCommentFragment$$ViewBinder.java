/*
 * Wires a UserInfoCommentFragment to its layout views and releases them again. bind first lets the
 * BaseFragment binder fill the inherited fields, then looks up each of the five views by id.
 * findRequiredView fails with the quoted field name if an id is absent, and castView fails the
 * same way if the view has another type.
 */
package me.syririx.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class UserInfoCommentFragment$$ViewBinder<T extends me.syririx.fragments.UserInfoCommentFragment> extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    target.divider = (View) finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.watchAll = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.watch_all, "field 'watchAll'"), R.id.watch_all, "field 'watchAll'");
    target.commentContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.comment_container, "field 'commentContainer'"), R.id.comment_container, "field 'commentContainer'");
    target.commentRoot = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.comment_root, "field 'commentRoot'"), R.id.comment_root, "field 'commentRoot'");
    target.emptyView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'"), R.id.empty_view, "field 'emptyView'");
  }

  /**
   * Calls the superclass first, then nulls every field so the fragment stops holding the destroyed
   * view tree.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.divider = null;
    target.watchAll = null;
    target.commentContainer = null;
    target.commentRoot = null;
    target.emptyView = null;
  }
}
