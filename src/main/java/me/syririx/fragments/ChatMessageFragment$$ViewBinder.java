/*
 * Binds the message fragment's list and pull-to-refresh frame by layout id after the base binder
 * has run, and clears both fields on unbind.
 */
package me.syririx.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import me.syririx.R;

public class ChatMessageFragment$$ViewBinder<T extends ChatMessageFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Stored in the recyclerView field, which the fragment declares as a ListView; a missing
    // list_view id fails with the quoted field description.
    view = finder.findRequiredView(source, R.id.list_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.list_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'");
    target.ptrRefresh = finder.castView(view, R.id.ptr_refresh, "field 'ptrRefresh'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.ptrRefresh = null;
  }
}
