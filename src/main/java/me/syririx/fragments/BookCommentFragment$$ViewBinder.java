/*
 * Binds the fragment's six views into its fields by resource id, after the base binder has bound
 * its own. Unbind lets the base release its views first, then nulls the same six fields. Each
 * lookup uses findRequiredView, so a layout missing one of these ids fails at bind time with a
 * message naming the field. castView checks the found view against the field's declared type.
 */
package me.syririx.fragments;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.R;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;
import me.syririx.widget.timelineheader.HeaderCommentBarLayout;

public class BookCommentFragment$$ViewBinder<T extends BookCommentFragment> extends
		BaseFragment$$ViewBinder<T> {
	public void bind(ButterKnife.Finder finder, T target,
			Object source) {
		// The base binder runs first, so inherited view fields are in place before this class
		// fills its own.
		super.bind(finder, target, source);

		// The field text passed here and to castView only appears in the error message when the id
		// is missing or the view has the wrong type.
		target.recyclerView = ((SuperRecyclerView) finder.castView(
				(View) finder.findRequiredView(source, R.id.recycler_view,
						"field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'"));
		target.ptrRefresh = ((SrfPtrFrameLayout) finder.castView((View) finder
				.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'"),
				R.id.ptr_refresh, "field 'ptrRefresh'"));
		target.header_comment_bar = ((HeaderCommentBarLayout) finder.castView(
				(View) finder.findRequiredView(source, R.id.header_comment_bar,
						"field 'header_comment_bar'"), R.id.header_comment_bar,
				"field 'header_comment_bar'"));
		target.mAppBar = ((AppBarLayout) finder.castView((View) finder
				.findRequiredView(source, R.id.appbar, "field 'mAppBar'"),
				R.id.appbar, "field 'mAppBar'"));
		target.iv_empty = ((ImageView) finder.castView((View) finder
				.findRequiredView(source, R.id.iv_empty, "field 'iv_empty'"),
				R.id.iv_empty, "field 'iv_empty'"));
		target.progress = ((SpinKitView) finder.castView((View) finder
				.findRequiredView(source, R.id.progress, "field 'progress'"),
				R.id.progress, "field 'progress'"));
	}

	public void unbind(T target) {
		super.unbind(target);

		// Clearing the fields after the view is destroyed stops the fragment from keeping the old
		// view hierarchy alive.
		target.recyclerView = null;
		target.ptrRefresh = null;
		target.header_comment_bar = null;
		target.mAppBar = null;
		target.iv_empty = null;
		target.progress = null;
	}
}
