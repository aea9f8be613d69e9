/*
 * Generated-style ButterKnife binder that looks up the fragment's list, pull-to-refresh layout and
 * comment bar in the inflated view and assigns them to its fields. The parent binder runs first in
 * both bind and unbind, so base-class fields are handled before these three.
 */
package me.syririx.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.commentbar.SendCommentBar;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;

public class MyCollectBookCommentFragment$$ViewBinder<T extends me.syririx.fragments.MyCollectBookCommentFragment> extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an error naming the quoted field if the id is absent, and
        // castView fails if the view is not of the field's type, so a layout change breaks binding
        // immediately.
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'");
        target.ptrRefresh = (SrfPtrFrameLayout) finder.castView(view, R.id.ptr_refresh, "field 'ptrRefresh'");
        view = (View) finder.findRequiredView(source, R.id.scb_comment_bar, "field 'scb_comment_bar'");
        target.scb_comment_bar = (SendCommentBar) finder.castView(view, R.id.scb_comment_bar, "field 'scb_comment_bar'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Nulling the fields after the view is destroyed keeps the fragment from holding on to old
        // views; code that posts delayed work must null-check them.
        target.recyclerView = null;
        target.ptrRefresh = null;
        target.scb_comment_bar = null;
    }
}
