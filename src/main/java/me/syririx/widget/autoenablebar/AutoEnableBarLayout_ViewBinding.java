/*
 * ButterKnife binding for AutoEnableBarLayout. It looks up both buttons in the inflated view,
 * stores them in the target's fields and sends clicks on either one to target.onViewClicked. It
 * keeps the found views so that unbind can detach their listeners and clear every reference. The
 * constructor must come first and unbind may run only once.
 */
package me.syririx.widget.autoenablebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import butterknife.internal.DebouncingOnClickListener;

import me.syririx.R;

public class AutoEnableBarLayout_ViewBinding<T extends AutoEnableBarLayout> implements Unbinder {
    /**
     * Null after unbind. That is how a second unbind is detected.
     */
    protected T target;

    private View deleteView;

    private View readingStatusView;

    @UiThread
    public AutoEnableBarLayout_ViewBinding(final T target, View source) {
        this.target = target;

        View delView;
        // Throws if the layout has no view with this id. The message names the field and method so
        // the failure is easy to trace.
        delView = Utils.findRequiredView(source, R.id.btn_del, "field 'mDelBtn' and method 'onViewClicked'");
        // castView fails with a descriptive error if the view is not a Button.
        target.mDelBtn = Utils.castView(delView, R.id.btn_del, "field 'mDelBtn'", Button.class);
        deleteView = delView;
        // ButterKnife's debouncing listener ignores clicks that come too quickly after one
        // another. It then calls the target's shared handler, which switches on the view id.
        delView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View readingStatusBtnView_;
        readingStatusBtnView_ = Utils.findRequiredView(source, R.id.btn_reading_status, "field 'mReadingStatusBtn' and method 'onViewClicked'");
        target.mReadingStatusBtn = Utils.castView(readingStatusBtnView_, R.id.btn_reading_status, "field 'mReadingStatusBtn'", Button.class);
        readingStatusView = readingStatusBtnView_;
        readingStatusBtnView_.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails fast instead of clearing state that is already gone.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // After this, any target method that uses the buttons, such as setQueueNum, would throw
        // until the view is bound again.
        target.mDelBtn = null;
        target.mReadingStatusBtn = null;

        deleteView.setOnClickListener(null);
        deleteView = null;
        readingStatusView.setOnClickListener(null);
        readingStatusView = null;
        this.target = null;
    }
}
