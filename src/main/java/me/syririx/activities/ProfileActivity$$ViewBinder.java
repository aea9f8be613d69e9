/*
 * Binds the profile screen's toolbar_title view to mTitleTv after the base binder's fields, and
 * nulls it on unbind so the activity keeps no reference to the view afterwards.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.mTitleTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.toolbar_title, "field 'mTitleTv'"), R.id.toolbar_title, "field 'mTitleTv'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mTitleTv = null;
    }
}
