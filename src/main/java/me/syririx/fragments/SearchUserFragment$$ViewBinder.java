/*
 * Copies three views from a user-search fragment's layout into its fields and clears them again:
 * bind first lets the parent binder run, then fills findBookNumber, recyclerView and progress by
 * id, and unbind sets those same three fields back to null.
 */
package me.syririx.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.R;

public class SearchUserFragment$$ViewBinder<T extends SearchUserFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // Each lookup is a required one, so a layout lacking any of these ids fails here with the
    // quoted field name in its message.
    view = finder.findRequiredView(source, R.id.find_book_number, "field 'findBookNumber'");
    target.findBookNumber = finder.castView(view, R.id.find_book_number, "field 'findBookNumber'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  /**
   * Once the fields are null, the fragment's HTTP callbacks check findBookNumber and progress and
   * stop early.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.findBookNumber = null;
    target.recyclerView = null;
    target.progress = null;
  }
}
