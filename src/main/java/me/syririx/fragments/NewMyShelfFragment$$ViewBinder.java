/*
 * Connects the fragment's fields to the views in its inflated layout and later clears them. bind
 * first lets the base binder bind the inherited fields, then looks up each id in source and casts
 * the view to the field's type. ButterKnife throws, quoting the field name, if a required view is
 * missing or has the wrong type. unbind calls the base unbind, then sets the same eleven fields
 * back to null.
 */
package me.syririx.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.HeaderWithSearchBar;
import me.syririx.widget.floatingactionbutton.FloatingActionButton;
import me.syririx.widget.floatingactionbutton.FloatingActionsMenu;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;

/**
 * T is bounded by the fragment class, so this binder also works for any subclass of it.
 */
public class NewMyShelfFragment$$ViewBinder<T extends me.syririx.fragments.NewMyShelfFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so inherited fields are bound before the ones below.
        super.bind(finder, target, source);

        // A single local holds each found view until it is cast and stored in its field.
        View view;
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
        view = finder.findRequiredView(source, R.id.header_with_search, "field 'header_with_search'");
        target.header_with_search = (HeaderWithSearchBar) finder.castView(view, R.id.header_with_search, "field 'header_with_search'");
        view = finder.findRequiredView(source, R.id.fab_menu, "field 'mFabMenu'");
        target.mFabMenu = (FloatingActionsMenu) finder.castView(view, R.id.fab_menu, "field 'mFabMenu'");
        view = finder.findRequiredView(source, R.id.fab_add_digest, "field 'mFabAddDigset'");
        target.mFabAddDigset = (FloatingActionButton) finder.castView(view, R.id.fab_add_digest, "field 'mFabAddDigset'");
        view = finder.findRequiredView(source, R.id.fab_add_notebook, "field 'mFabAddNotebook'");
        target.mFabAddNotebook = (FloatingActionButton) finder.castView(view, R.id.fab_add_notebook, "field 'mFabAddNotebook'");
        view = finder.findRequiredView(source, R.id.ll_overlay, "field 'mOverlayLayout'");
        target.mOverlayLayout = (LinearLayout) finder.castView(view, R.id.ll_overlay, "field 'mOverlayLayout'");
    }

    /**
     * ButterKnife.unbind in the fragment's onDestroyView reaches this method. Nulling the fields
     * stops the fragment from holding on to views of a layout that has been torn down.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        // Each field bound in bind is cleared here. A field added to bind needs a matching line
        // here.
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
