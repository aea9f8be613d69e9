/*
 * Fills DiscoverFragment's six view fields from its layout and clears them again. bind runs the
 * parent binder first. Then, for each field, it finds the required view by id, failing with the
 * quoted field description if the view is missing, and casts it to the field's declared type.
 * unbind calls the parent binder and then nulls every field, so code that runs later, such as
 * DiscoverFragment's delayed closer, must check ptrRefresh for null.
 */
package me.syririx.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import me.syririx.R;

public class DiscoverFragment$$ViewBinder<T extends me.syririx.fragments.DiscoverFragment> extends me.syririx.fragments.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.more_books, "field 'moreBooks'");
    target.moreBooks = finder.castView(view, R.id.more_books, "field 'moreBooks'");
    view = finder.findRequiredView(source, R.id.more_authors, "field 'moreAuthors'");
    target.moreAuthors = finder.castView(view, R.id.more_authors, "field 'moreAuthors'");
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'");
    target.ptrRefresh = finder.castView(view, R.id.ptr_refresh, "field 'ptrRefresh'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.moreBooks = null;
    target.moreAuthors = null;
    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.ptrRefresh = null;
  }
}
