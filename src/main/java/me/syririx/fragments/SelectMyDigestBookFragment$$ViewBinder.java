/*
 * Generated ButterKnife binder: bind first lets the base binder fill BaseFragment's fields, then
 * looks up six views by ID in the source and assigns them to the fragment's package-visible
 * fields. unbind nulls the same six fields after the base class clears its own.
 */
package me.syririx.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class SelectMyDigestBookFragment$$ViewBinder<T extends SelectMyDigestBookFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the ID is absent from the layout, and the quoted field name is
    // used in that error; castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.left_text, "field 'leftText'");
    target.leftText = finder.castView(view, R.id.left_text, "field 'leftText'");
    view = finder.findRequiredView(source, R.id.right_image, "field 'rightImage'");
    target.rightImage = finder.castView(view, R.id.right_image, "field 'rightImage'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'rightText'");
    target.rightText = finder.castView(view, R.id.right_text, "field 'rightText'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  /**
   * Clearing the fields stops the fragment from holding views after they are torn down.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.leftText = null;
    target.rightImage = null;
    target.rightText = null;
    target.toolbar_title = null;
    target.progress = null;
    target.recyclerView = null;
  }
}
