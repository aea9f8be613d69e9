/*
 * Assigns the four integral text views found in source to the target's fields, each required and
 * checked to be a TextView, and nulls them again in unbind. There are no listeners, so unbind only
 * clears the fields and the target reference, and a second call throws.
 */
package me.syririx.component.viewcontroller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syririx.R;

public class IntegralViewController_ViewBinding<T extends IntegralViewController> implements Unbinder {
    protected T target;

    @UiThread
    public IntegralViewController_ViewBinding(T target, View source) {
        this.target = target;
        // A missing id or a wrong view class fails here, when binding, rather than later in
        // render.
        target.mTodayIntegralNumTv = Utils.findRequiredViewAsType(source, R.id.tv_today_integral_num, "field 'mTodayIntegralNumTv'", TextView.class);
        target.mTotalIntegralNumTv = Utils.findRequiredViewAsType(source, R.id.tv_total_integral_num, "field 'mTotalIntegralNumTv'", TextView.class);
        target.mTodayIntegralTv = Utils.findRequiredViewAsType(source, R.id.tv_today_integral, "field 'mTodayIntegralTv'", TextView.class);
        target.mTotalIntegralTv = Utils.findRequiredViewAsType(source, R.id.tv_total_integral, "field 'mTotalIntegralTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTodayIntegralNumTv = null;
        target.mTotalIntegralNumTv = null;
        target.mTodayIntegralTv = null;
        target.mTotalIntegralTv = null;

        this.target = null;
    }
}
