/*
 * Binds this fragment's three view fields to their layout views after the base binder has bound
 * its own, then sets them back to null on unbind. findRequiredView fails when an id is absent from
 * the inflated view, so every id used here must exist in the bound layout.
 */
package me.syririx.fragments;

import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;

public class MyCollectBookDigestFragment$$ViewBinder<T extends MyCollectBookDigestFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        target.ptrRefresh = finder.castView((View) finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'"), R.id.ptr_refresh, "field 'ptrRefresh'");
        target.scb_comment_bar = finder.castView((View) finder.findRequiredView(source, R.id.scb_comment_bar, "field 'scb_comment_bar'"), R.id.scb_comment_bar, "field 'scb_comment_bar'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Clearing these after super.unbind drops the fragment's references to the destroyed
        // views; fragment code that runs later checks ptrRefresh for null because of this.
        target.recyclerView = null;
        target.ptrRefresh = null;
        target.scb_comment_bar = null;
    }
}
