/*
 * Binds each view field of a DiscoveryFragment to the view with the matching resource id, and sets
 * the same fields back to null on unbind. Both bind and unbind call the base binder first, so
 * fields declared on BaseFragment are handled before these ten. Any field read after unbind is
 * null, which is why the fragment null-checks views inside delayed callbacks.
 */
package me.syririx.fragments;

import butterknife.ButterKnife;

import me.syririx.R;

public class DiscoveryFragment$$ViewBinder<T extends DiscoveryFragment> extends BaseFragment$$ViewBinder<T>
    {

    /**
     * Each lookup is required: if the source has no view with the id, the finder fails with the
     * quoted description naming the field. castView then converts the found View to the field's
     * declared type, for example a TextView for tv_header_title.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        target.tv_header_title = finder.castView(finder.findRequiredView(source, R.id.tv_header_title, "field 'tv_header_title'"), R.id.tv_header_title, "field 'tv_header_title'");
        target.leftText = finder.castView(finder.findRequiredView(source, R.id.left_text, "field 'leftText'"), R.id.left_text, "field 'leftText'");
        target.rightText = finder.castView(finder.findRequiredView(source, R.id.right_text, "field 'rightText'"), R.id.right_text, "field 'rightText'");
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        target.ptrRefresh = finder.castView(finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'"), R.id.ptr_refresh, "field 'ptrRefresh'");
        target.mFabMenu = finder.castView(finder.findRequiredView(source, R.id.fab_menu, "field 'mFabMenu'"), R.id.fab_menu, "field 'mFabMenu'");
        target.mFabAddDigset = finder.castView(finder.findRequiredView(source, R.id.fab_add_digest, "field 'mFabAddDigset'"), R.id.fab_add_digest, "field 'mFabAddDigset'");
        target.mFabAddNotebook = finder.castView(finder.findRequiredView(source, R.id.fab_add_notebook, "field 'mFabAddNotebook'"), R.id.fab_add_notebook, "field 'mFabAddNotebook'");
        target.header_with_search = finder.castView(finder.findRequiredView(source, R.id.header_with_search, "field 'header_with_search'"), R.id.header_with_search, "field 'header_with_search'");
        target.mOverlayLayout = finder.castView(finder.findRequiredView(source, R.id.ll_overlay, "field 'mOverlayLayout'"), R.id.ll_overlay, "field 'mOverlayLayout'");
    }

    /**
     * Clears exactly the fields set in bind, so the fragment holds no views after
     * ButterKnife.unbind is called from DiscoveryFragment.onDestroyView.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.tv_header_title = null;
        target.leftText = null;
        target.rightText = null;
        target.recyclerView = null;
        target.ptrRefresh = null;
        target.mFabMenu = null;
        target.mFabAddDigset = null;
        target.mFabAddNotebook = null;
        target.header_with_search = null;
        target.mOverlayLayout = null;
    }
}
