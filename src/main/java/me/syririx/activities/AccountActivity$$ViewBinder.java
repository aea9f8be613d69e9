/*
 * Binds the points label and the exchange row of the account screen, both required, on top of the
 * optional toolbar fields bound by the base binder; unbind nulls them after the base fields.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class AccountActivity$$ViewBinder<T extends AccountActivity> extends BaseActivity$$ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // castView casts to the field's declared type, TextView here.
        target.points = finder.castView((View) finder.findRequiredView(source, R.id.points, "field 'points'"), R.id.points, "field 'points'");
        target.exangeLayout = finder.castView((View) finder.findRequiredView(source, R.id.exange_layout, "field 'exangeLayout'"), R.id.exange_layout, "field 'exangeLayout'");
    }

    public void unbind(T target) {
        super.unbind(target);
        target.points = null;
        target.exangeLayout = null;
    }
}
