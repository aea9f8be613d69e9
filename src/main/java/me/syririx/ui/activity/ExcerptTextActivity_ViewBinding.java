/*
 * Connects ExcerptTextActivity to its layout. The constructor sets the two toolbar text fields on
 * the activity and attaches listeners to both toolbar views. Each listener passes the clicked view
 * to onViewClicked, which picks the action by id. unbind clears those fields and listeners and
 * throws if it is called a second time.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.syririx.R;

public class ExcerptTextActivity_ViewBinding<T extends ExcerptTextActivity> implements Unbinder {
    protected T target;

    private View viewToolbarRight;
    private View viewToolbarLeft;

    @UiThread
    public ExcerptTextActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
        target.mRightTv = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mRightTv'", TextView.class);

        view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onViewClicked'");
        viewToolbarLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        // Both toolbar views share one handler, so the view id alone decides between going back
        // and the next step.
        view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onViewClicked'");
        viewToolbarRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @CallSuper @Override public void unbind() {
        final T target = this.target;
        if (null == target) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarTitleTv = null;
        target.mRightTv = null;

        // Detaching the listeners drops the references they hold to the activity before target is
        // cleared.
        viewToolbarLeft.setOnClickListener(null);
        viewToolbarLeft = null;
        viewToolbarRight.setOnClickListener(null);
        viewToolbarRight = null;

        this.target = null;
    }
}
