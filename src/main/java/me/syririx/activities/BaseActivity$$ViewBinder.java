/*
 * Fills the toolbar container, title and back button shared by BaseActivity subclasses, and clears
 * them on unbind. All three are looked up as optional, so they stay null on layouts without those
 * ids.
 */
package me.syririx.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.syririx.R;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar = finder.castView((View) finder.findOptionalView(source, R.id.tool_bar, null), R.id.tool_bar, "field 'toolbar'");
        target.titleTextView = finder.castView((View) finder.findOptionalView(source, R.id.toolbar_title, null), R.id.toolbar_title, "field 'titleTextView'");
        // The back view needs no cast because its field is a plain View.
        target.backInToolbar = (View) finder.findOptionalView(source, R.id.back, null);
    }

    public void unbind(T target) {
        target.toolbar = null;
        target.titleTextView = null;
        target.backInToolbar = null;
    }
}
