/*
 * Binds and releases CommentDetailActivity's views for ButterKnife, after the BaseActivity binder
 * has handled its own fields. bind finds each required view by resource id and casts it into the
 * matching target field. unbind sets the same five fields back to null, so the two lists must stay
 * in step when a bound field is added or removed.
 */
package me.syririx.activities;

import android.view.View;

import butterknife.ButterKnife;

public class CommentDetailActivity$$ViewBinder<T extends me.syririx.activities.CommentDetailActivity> extends me.syririx.activities.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description if the layout lacks the id, so
    // every id used here must exist in the activity's layout.
    view = finder.findRequiredView(source, me.syririx.R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, me.syririx.R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, me.syririx.R.id.right_image, "field 'mRightIv'");
    target.mRightIv = finder.castView(view, me.syririx.R.id.right_image, "field 'mRightIv'");
    view = finder.findRequiredView(source, me.syririx.R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, me.syririx.R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, me.syririx.R.id.scb_comment_bar, "field 'scb_comment_bar'");
    target.scb_comment_bar = finder.castView(view, me.syririx.R.id.scb_comment_bar, "field 'scb_comment_bar'");
    view = finder.findRequiredView(source, me.syririx.R.id.right_image_tmp, "field 'mRightIvTmp'");
    target.mRightIvTmp = finder.castView(view, me.syririx.R.id.right_image_tmp, "field 'mRightIvTmp'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.mRightIv = null;
    target.progress = null;
    target.scb_comment_bar = null;
    target.mRightIvTmp = null;
  }
}
