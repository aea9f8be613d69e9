/*
 * Connects an ExcerptFragment to its layout: seven typed views are assigned to the fragment's
 * fields and six clickable views get debounced listeners. The two toolbar buttons call back and
 * clickOperate. The praise, collect, share and comment-bar views all call onViewClicked with the
 * clicked view, so that method has to branch on the view's id. unbind nulls the fields, removes
 * all six listeners and clears the target, and may run only once.
 */
package me.syririx.ui.fragment;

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

public class ExcerptFragment_ViewBinding<T extends ExcerptFragment> implements Unbinder {
  /**
   * Cleared by unbind; any later unbind call sees null and throws.
   */
  protected T target;

  private View toolbarLeftView;

  private View toolbarRightView;

  /**
   * Each of these four views is held only so unbind can remove its listener; none is exposed to
   * the fragment.
   */
  private View praiseView;

  private View collectView;

  private View shareView;

  private View commentBarView;

  @UiThread
  public ExcerptFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required, so a layout missing any id, or holding a view of another
    // type, fails during binding rather than when the field is first used.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
    target.mPraiseIv = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'mPraiseIv'", ImageView.class);
    target.mPraiseNumTv = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'mPraiseNumTv'", TextView.class);
    target.mCollectIv = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'mCollectIv'", ImageView.class);
    target.mRightIv = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mRightIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'back'");
    toolbarLeftView = view;
    // DebouncingOnClickListener drops quick repeat clicks, so a double tap reaches back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'clickOperate'");
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickOperate();
      }
    });
    // Passing the view lets onViewClicked pick the action from its id; the same handler also
    // serves collect, share and the comment bar.
    view = Utils.findRequiredView(source, R.id.fl_praise, "method 'onViewClicked'");
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_collect, "method 'onViewClicked'");
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_comment_bar, "method 'onViewClicked'");
    commentBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mMultiStateLayout = null;
    target.mToolbarTitleTv = null;
    target.mPraiseIv = null;
    target.mPraiseNumTv = null;
    target.mCollectIv = null;
    target.mRightIv = null;

    // Listeners are cleared before the references are dropped, so a click after unbind no longer
    // calls into a fragment whose fields are now null.
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    commentBarView.setOnClickListener(null);
    commentBarView = null;

    this.target = null;
  }
}
