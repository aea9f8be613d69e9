/*
 * Fills BaseFragment's toolbar, titleTextView and backInToolbar from the source by id, through
 * optional lookups so a missing id leaves its field null. unbind sets all three back to null.
 */
package me.syririx.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view's type and uses the field description in its error.
        target.toolbar = (LinearLayout) finder.castView((View) finder.findOptionalView(source, R.id.tool_bar, null),
                R.id.tool_bar, "field 'toolbar'");
        target.titleTextView = (TextView) finder.castView((View) finder.findOptionalView(source, R.id.toolbar_title, null),
                R.id.toolbar_title, "field 'titleTextView'");
        // No cast is needed because the field is a plain View.
        target.backInToolbar = (View) finder.findOptionalView(source, R.id.back, null);
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.titleTextView = null;
        target.backInToolbar = null;
    }
}
