/*
 * Binds no fields. It only finds the more row in source and sends debounced taps on it to the
 * target's onClickMore, then detaches that listener in unbind.
 */
package me.syririx.component.viewcontroller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class FineExcerptViewController_ViewBinding<T extends FineExcerptViewController> implements Unbinder {
    protected T target;
    private View moreView;

    @UiThread
    public FineExcerptViewController_ViewBinding(final T target, View source) {
        this.target = target;
        View view;

        // The description mentions only the method, because the row has no field on the target; a
        // missing id throws here.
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

        // Detaching the listener removes the row's path back to the target.
        moreView.setOnClickListener(null);
        moreView = null;

        this.target = null;
    }
}
