/*
 * Looks up each view the shelves fragment uses by its layout id, casts it to the field's type and
 * stores it on the target, after the parent binder has handled the base fragment's own views.
 * Unbind clears the same six fields, so the fragment holds no views once its layout is gone.
 */
package me.syririx.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import me.syririx.R;

public class BookShelvesFragment$$ViewBinder<T extends BookShelvesFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // inflated layout, so every id bound here must exist in the shelves layout.
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.toolbar_divider, "field 'toolbarDivider'");
    // Stored without a cast because the field is declared as a plain View.
    target.toolbarDivider = view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'");
    target.ptrRefresh = finder.castView(view, R.id.ptr_refresh, "field 'ptrRefresh'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Runs after the parent's unbind; the fragment reaches this from onDestroyView, and after it
    // every bound field is null.
    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.toolbarDivider = null;
    target.recyclerView = null;
    target.ptrRefresh = null;
  }
}
