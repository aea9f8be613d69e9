/*
 * Copies eleven views from an inflated layout into the matching fields of a BookRecentFragment,
 * and clears those fields again. bind first lets the base binder fill the inherited fields. It
 * then looks up each id in source and casts the view to the field's type. unbind runs the base
 * step first and then sets each of the eleven fields back to null.
 */
package me.syririx.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.melnykov.fab.FloatingActionButton;

import me.syririx.R;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;

public class BookRecentFragment$$ViewBinder<T extends BookRecentFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The inherited fields are filled before this class's own, so anything the base binds is
    // already in place.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field name goes
    // into that error. So the layout must contain every one of these ids.
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tv_header_title'");
    target.tv_header_title = (TextView) finder.castView(view, R.id.tv_header_title, "field 'tv_header_title'");
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = (TextView) finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = (ImageView) finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = (TextView) finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'");
    target.ptrRefresh = (SrfPtrFrameLayout) finder.castView(view, R.id.ptr_refresh, "field 'ptrRefresh'");
    view = finder.findRequiredView(source, R.id.fab, "field 'mFab'");
    target.mFab = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'mFab'");
    view = finder.findRequiredView(source, R.id.fab_menu, "field 'mFabMenu'");
    target.mFabMenu = (FloatingActionsMenu) finder.castView(view, R.id.fab_menu, "field 'mFabMenu'");
    view = finder.findRequiredView(source, R.id.fab_add_digest, "field 'mFabAddDigset'");
    // Two FloatingActionButton classes are in play: mFab uses the imported one, while the menu
    // items use the FloatingActionsMenu library's own button class, hence the full name.
    target.mFabAddDigset = (com.getbase.floatingactionbutton.FloatingActionButton) finder.castView(view, R.id.fab_add_digest, "field 'mFabAddDigset'");
    view = finder.findRequiredView(source, R.id.fab_add_notebook, "field 'mFabAddNotebook'");
    target.mFabAddNotebook = (com.getbase.floatingactionbutton.FloatingActionButton) finder.castView(view, R.id.fab_add_notebook, "field 'mFabAddNotebook'");
    view = finder.findRequiredView(source, R.id.ll_overlay, "field 'mOverlayLayout'");
    target.mOverlayLayout = (LinearLayout) finder.castView(view, R.id.ll_overlay, "field 'mOverlayLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields lets the fragment drop its views after onDestroyView. Delayed runnables
    // in the fragment check ptrRefresh for null for this reason.
    target.tv_header_title = null;
    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.recyclerView = null;
    target.ptrRefresh = null;
    target.mFab = null;
    target.mFabMenu = null;
    target.mFabAddDigset = null;
    target.mFabAddNotebook = null;
    target.mOverlayLayout = null;
  }
}
