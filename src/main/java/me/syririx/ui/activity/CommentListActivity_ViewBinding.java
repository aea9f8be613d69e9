/*
 * Connects CommentListActivity's six view fields to views found in a source view, and routes
 * clicks on four views to its click(View) method. The constructor fills the fields and wraps each
 * click in a DebouncingOnClickListener. unbind() clears the fields and the listeners again. The
 * clickable views are kept in their own fields so unbind() can remove their listeners.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.refactor.multistatelayout.MultiStateLayout;

import me.syririx.R;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;

/**
 * target is the activity being bound. It stays set until unbind(), which uses a null target to
 * detect a second call.
 */
public class CommentListActivity_ViewBinding<T extends CommentListActivity> implements Unbinder {
  protected T target;

  private View toolbarLeftView;

  private View commentBarView;

  private View praiseView;

  private View collectView;

  /**
   * Each lookup is by id and is required. The description string names the field or method that
   * needs the view, for the error raised when the id is missing.
   */
  @UiThread
  public CommentListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    target.mPraiseIv = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'mPraiseIv'", ImageView.class);
    target.mPraiseNumTv = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'mPraiseNumTv'", TextView.class);
    target.mCollectIv = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'mCollectIv'", ImageView.class);
    // The view is stored before its listener is attached, so unbind() can later reach it to detach
    // that same listener.
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'click'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment_bar, "method 'click'");
    commentBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_praise, "method 'click'");
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_collect, "method 'click'");
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Can run only once for each binding: the second call finds target null and throws
   * IllegalStateException. The activity's fields are set to null and the four click listeners
   * removed, so the views no longer point back to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mToolbarTitleTv = null;
    target.mRecyclerView = null;
    target.mMultiStateLayout = null;
    target.mPraiseIv = null;
    target.mPraiseNumTv = null;
    target.mCollectIv = null;
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    commentBarView.setOnClickListener(null);
    commentBarView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    this.target = null;
  }
}
