/*
 * Connects a RecordShelfViewController to its layout. The constructor fills its four view fields
 * and gives ll_more, iv_unlogin and iv_nodata debounced click listeners that call onClickMore,
 * login and showDlgCreateExcerpt. Those three views are kept in fields so unbind can remove their
 * listeners after nulling the target's view fields. A second unbind throws IllegalStateException
 * because the first one sets target to null.
 */
package me.syririx.component.viewcontroller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;

public class RecordShelfViewController_ViewBinding<T extends RecordShelfViewController> implements Unbinder {
  protected T target;

  private View moreView;

  private View unLoginView;

  private View noDataView;

  @UiThread
  public RecordShelfViewController_ViewBinding(final T target, View view) {
    this.target = target;

    View view1;
    // The view obtained for ll_more feeds both the mMoreLayout field and the click listener, and
    // moreView keeps it for unbind; iv_unlogin and iv_nodata below follow the same steps.
    view1 = Utils.a(view, R.id.ll_more, "field 'mMoreLayout' and method 'onClickMore'");
    target.mMoreLayout = Utils.c(view1, R.id.ll_more, "field 'mMoreLayout'", LinearLayout.class);
    moreView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickMore();
      }
    });
    // The recycler view gets no click binding here, so it is not kept for unbind.
    target.mRecyclerView = Utils.b(view, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    view1 = Utils.a(view, R.id.iv_unlogin, "field 'mUnLoginIv' and method 'login'");
    target.mUnLoginIv = Utils.c(view1, R.id.iv_unlogin, "field 'mUnLoginIv'", ImageView.class);
    unLoginView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.login();
      }
    });
    view1 = Utils.a(view, R.id.iv_nodata, "field 'mNoDataIv' and method 'showDlgCreateExcerpt'");
    target.mNoDataIv = Utils.c(view1, R.id.iv_nodata, "field 'mNoDataIv'", ImageView.class);
    noDataView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showDlgCreateExcerpt();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // This check makes unbind usable only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMoreLayout = null;
    target.mRecyclerView = null;
    target.mUnLoginIv = null;
    target.mNoDataIv = null;

    moreView.setOnClickListener(null);
    moreView = null;
    unLoginView.setOnClickListener(null);
    unLoginView = null;
    noDataView.setOnClickListener(null);
    noDataView = null;

    this.target = null;
  }
}
