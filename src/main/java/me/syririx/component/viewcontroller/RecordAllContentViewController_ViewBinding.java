/*
 * Binds the empty text view to the target and routes debounced taps on the more row to
 * onClickMore; the row itself is kept only in moreView, not on the target. unbind clears the field
 * and detaches the listener, and any later call throws.
 */
package me.syririx.component.viewcontroller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class RecordAllContentViewController_ViewBinding<T extends RecordAllContentViewController> implements
        Unbinder {
    protected T target;
    private View moreView;

    @UiThread
    public RecordAllContentViewController_ViewBinding(final T target, View source) {
        this.target = target;
        View view;

        // The empty text is bound before the row, so a missing tv_empty is reported before a
        // missing ll_more.
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTv'", TextView.class);

        view = Utils.findRequiredView(source, R.id.ll_more, "method 'onClickMore'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickMore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mEmptyTv = null;

        moreView.setOnClickListener(null);
        moreView = null;

        this.target = null;
    }
}
