/*
 * Looks up the list's RecyclerView wrapper and the pull-to-refresh frame by id, casts them to the
 * target's field types and assigns them, after the base class binds its own views; unbind clears
 * both fields after the base unbind.
 */
package me.syririx.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.R;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;

public class ExportExcerptLogListActivity$$ViewBinder<T extends ExportExcerptLogListActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView takes the field description as its third argument, for use in any failure
    // report when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'mPtrRefresh'");
    target.mPtrRefresh = finder.castView(view, R.id.ptr_refresh, "field 'mPtrRefresh'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // After this, any code that still runs and reads these fields sees null, which is why the
    // activity's delayed refresh task checks mPtrRefresh first.
    target.mRecyclerView = null;
    target.mPtrRefresh = null;
  }
}
