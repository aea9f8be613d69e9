/*
 * Wires a BookInfoViewDoCommentController to its layout. The constructor finds the add-comment row
 * and the empty-state layout inside source, stores them in the target's fields, and routes taps on
 * the row to createBookComment. unbind reverses this once: it clears the fields and the listener
 * so the views no longer reach the target.
 */
package me.syririx.component.viewcontroller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class BookInfoViewDoCommentController_ViewBinding<T extends BookInfoViewDoCommentController> implements
        Unbinder {
    protected T target;
    private View addBookCommentView;

    @UiThread
    public BookInfoViewDoCommentController_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if source has no view with this id, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ll_add_book_comment, "field 'mAddBookCommentLl' and method 'createBookComment'");
        target.mAddBookCommentLl = Utils.castView(view, R.id.ll_add_book_comment, "field 'mAddBookCommentLl'", LinearLayout.class);
        // Kept so unbind can detach the listener from the same view.
        addBookCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.createBookComment();
            }
        });
        target.mEmptyLl = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mEmptyLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mAddBookCommentLl = null;
        target.mEmptyLl = null;

        addBookCommentView.setOnClickListener(null);
        addBookCommentView = null;

        this.target = null;
    }
}
