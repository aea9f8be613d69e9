/*
 * Binds and releases the view fields of MyBookDigestFragment through ButterKnife's Finder. bind
 * lets the base binder set its own fields first. It then looks up each required view by id in
 * source and casts it into the matching target field. unbind runs the base unbind and then nulls
 * the same five fields, so the fragment stops holding its views once they are released.
 */
package me.syririx.fragments;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.R;
import me.syririx.widget.commentbar.SendCommentBar;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.timelineheader.HeaderDigestBarLayout;

public class MyBookDigestFragment$$ViewBinder<T extends MyBookDigestFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so inherited fields are filled before this class's own
        // fields.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the quoted field description when the id is not in the
        // inflated layout, so every one of these ids must exist in the fragment's layout.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'");
        target.ptrRefresh = finder.castView(view, R.id.ptr_refresh, "field 'ptrRefresh'");
        view = finder.findRequiredView(source, R.id.header_digist_bar, "field 'header_digist_bar'");
        target.header_digist_bar = finder.castView(view, R.id.header_digist_bar, "field 'header_digist_bar'");
        view = finder.findRequiredView(source, R.id.scb_comment_bar, "field 'scb_comment_bar'");
        target.scb_comment_bar = finder.castView(view, R.id.scb_comment_bar, "field 'scb_comment_bar'");
        view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBar'");
        target.mAppBar = finder.castView(view, R.id.appbar, "field 'mAppBar'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // MyBookDigestFragment.onDestroyView calls ButterKnife.unbind, which reaches this method;
        // clearing the fields there lets the old view tree be collected.
        target.recyclerView = null;
        target.ptrRefresh = null;
        target.header_digist_bar = null;
        target.scb_comment_bar = null;
        target.mAppBar = null;
    }
}
