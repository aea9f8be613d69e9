/*
 * Connects ExcerptManualSortActivity to its layout. The constructor looks up the four annotated
 * views and stores them on the activity, then attaches click listeners to the two toolbar views
 * that call its annotated handlers. unbind undoes all of this and may run only once: a second call
 * finds target null and throws. The two toolbar views are kept in fields only so unbind can detach
 * their listeners.
 */
package me.syririx.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.refactor.multistatelayout.MultiStateLayout;

import me.syririx.R;

public class ExcerptManualSortActivity_ViewBinding<T extends ExcerptManualSortActivity> implements Unbinder {
    protected T target;

    private View viewToolbarRight;
    private View viewToolbarLeft;

    @UiThread
    public ExcerptManualSortActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // text names the field in the message.
        target.mRightTv = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mRightTv'", TextView.class);
        target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitleTv'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mMultiStateLayout = Utils.findRequiredViewAsType(source, R.id.multi_state_layout, "field 'mMultiStateLayout'", MultiStateLayout.class);

        view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onViewClicked' and method 'onClick'");
        viewToolbarLeft = view;
        // The left toolbar is bound to two methods, so one click calls onViewClicked, which goes
        // back, and then onClick, whose switch ignores this id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onViewClicked();
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onClick'");
        viewToolbarRight = view;
        // The right toolbar reaches only onClick, which starts the export check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @CallSuper @Override public void unbind() {
        final T target = this.target;
        if (null == target) throw new IllegalStateException("Bindings already cleared.");

        target.mRightTv = null;
        target.mToolbarTitleTv = null;
        target.mRecyclerView = null;
        target.mMultiStateLayout = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // captured target after unbinding.
        viewToolbarLeft.setOnClickListener(null);
        viewToolbarLeft = null;
        viewToolbarRight.setOnClickListener(null);
        viewToolbarRight = null;

        this.target = null;
    }
}
