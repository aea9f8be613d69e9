/*
 * Binds the search fragment's count text, result list and progress spinner from the inflated view
 * once the base binder has run. Unbind sets all three to null, so callbacks that finish later can
 * test for a removed view.
 */
package me.syririx.fragments;

import butterknife.ButterKnife;

import me.syririx.R;

public class SearchBookFragment$$ViewBinder<T extends SearchBookFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView throws, naming the quoted field, when the id is missing from the
        // layout; castView then casts to the field's type.
        target.findBookNumber = finder.castView(finder.findRequiredView(source, R.id.find_book_number, "field 'findBookNumber'"), R.id.find_book_number, "field 'findBookNumber'");
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        target.progress = finder.castView(finder.findRequiredView(source, R.id.progress, "field 'progress'"), R.id.progress, "field 'progress'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.findBookNumber = null;
        target.recyclerView = null;
        target.progress = null;
    }
}
