/*
 * Binds the four views of the search fragment's layout to its fields after the base binder has
 * bound its own, and clears them on unbind, so the fields are usable only between those two calls.
 */
package me.syririx.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;

public class NewSearchForMainFragment$$ViewBinder<T extends NewSearchForMainFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails, quoting the field description, if the inflated layout lacks this
        // id, so each of the four ids must exist in the layout.
        view = finder.findRequiredView(source, R.id.find_book_number, "field 'findBookNumber'");
        target.findBookNumber = finder.castView(view, R.id.find_book_number, "field 'findBookNumber'");
        view = finder.findRequiredView(source, R.id.ll_title, "field 'll_title'");
        target.ll_title = finder.castView(view, R.id.ll_title, "field 'll_title'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.ptr_refresh, "field 'ptrRefresh'");
        target.ptrRefresh = finder.castView(view, R.id.ptr_refresh, "field 'ptrRefresh'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Nulling the fields after unbind is what lets the fragment's delayed runnables detect a
        // torn-down view by testing ptrRefresh for null.
        target.findBookNumber = null;
        target.ll_title = null;
        target.recyclerView = null;
        target.ptrRefresh = null;
    }
}
