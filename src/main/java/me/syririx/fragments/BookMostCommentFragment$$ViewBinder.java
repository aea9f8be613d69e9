/*
 * Binds the ten view fields of BookMostCommentFragment from its layout and clears them again, on
 * top of the views handled by the BaseFragment binder. bind looks each id up in source through the
 * ButterKnife finder and casts the found view to the type of the field it is stored in. unbind
 * releases the same fields. Both methods call the base binder first.
 */
package me.syririx.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.floatingactionbutton.FloatingActionButton;
import me.syririx.widget.floatingactionbutton.FloatingActionsMenu;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;

public class BookMostCommentFragment$$ViewBinder<T extends BookMostCommentFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields declared by BaseFragment are set before this class
    // binds its own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is absent from source; the quoted field description is
    // used in that error message.
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tv_header_title'");
    // castView casts to the field's declared type, which is inferred from the assignment; a view
    // of another type makes it throw with the same description.
    target.tv_header_title = finder.castView(view, R.id.tv_header_title, "field 'tv_header_title'");
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'");
    target.ptrRefresh = finder.castView(view, R.id.ptr_refresh, "field 'ptrRefresh'");
    view = finder.findRequiredView(source, R.id.fab_menu, "field 'mFabMenu'");
    target.mFabMenu = finder.castView(view, R.id.fab_menu, "field 'mFabMenu'");
    view = finder.findRequiredView(source, R.id.fab_add_digest, "field 'mFabAddDigset'");
    target.mFabAddDigset = finder.castView(view, R.id.fab_add_digest, "field 'mFabAddDigset'");
    view = finder.findRequiredView(source, R.id.fab_add_notebook, "field 'mFabAddNotebook'");
    target.mFabAddNotebook = finder.castView(view, R.id.fab_add_notebook, "field 'mFabAddNotebook'");
    view = finder.findRequiredView(source, R.id.ll_overlay, "field 'mOverlayLayout'");
    target.mOverlayLayout = finder.castView(view, R.id.ll_overlay, "field 'mOverlayLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Setting the fields to null lets the destroyed view hierarchy be collected while the fragment
    // object itself lives on.
    target.tv_header_title = null;
    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.recyclerView = null;
    target.ptrRefresh = null;
    target.mFabMenu = null;
    target.mFabAddDigset = null;
    target.mFabAddNotebook = null;
    target.mOverlayLayout = null;
  }
}
