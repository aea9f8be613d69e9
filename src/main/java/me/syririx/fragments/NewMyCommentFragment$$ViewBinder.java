/*
 * Binds the comment fragment's annotated view fields after the base class has bound its own. Each
 * field is found by resource id in the source view and cast to the field's declared type. The
 * quoted text names the field in the error ButterKnife raises when a required view is absent from
 * the layout. unbind clears the same eleven fields, so the fragment must not touch them between
 * unbind and the next bind.
 */
package me.syririx.fragments;

import android.view.View;

import me.syririx.R;

public class NewMyCommentFragment$$ViewBinder<T extends me.syririx.fragments.NewMyCommentFragment> extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds first, so inherited fields such as the toolbar back view are set before
    // this class's fields.
    super.bind(finder, target, source);

    View view;
    // Each lookup is followed by a cast to the target field's type; if the layout lacks the id,
    // binding stops here with an error instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_header_title, "field 'tv_header_title'");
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
    view = finder.findRequiredView(source, R.id.header_with_search, "field 'header_with_search'");
    target.header_with_search = finder.castView(view, R.id.header_with_search, "field 'header_with_search'");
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
    // Nulling the references after the superclass unbinds stops the fragment from holding views of
    // a destroyed layout; code running later must null-check them.
    super.unbind(target);

    target.tv_header_title = null;
    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.recyclerView = null;
    target.ptrRefresh = null;
    target.header_with_search = null;
    target.mFabMenu = null;
    target.mFabAddDigset = null;
    target.mFabAddNotebook = null;
    target.mOverlayLayout = null;
  }
}
