/*
 * Binds the WebView and the SpinKitView progress view of a BuyBookActivity into its fields, after
 * the base binder has bound its own views, and clears both fields again on unbind.
 */
package me.syririx.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tencent.smtt.sdk.WebView;

import me.syririx.R;

public class BuyBookActivity$$ViewBinder<T extends me.syririx.activities.BuyBookActivity>
        extends me.syririx.activities.BaseActivity$$ViewBinder<T> {
    /**
     * findRequiredView throws, naming the quoted field, if the layout lacks the id, so
     * R.id.webview and R.id.progress must both exist in the activity's layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.webview = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.webview,
                "field 'webview'"), R.id.webview, "field 'webview'");
        target.progress = (SpinKitView) finder.castView((View) finder.findRequiredView(source, R.id.progress,
                "field 'progress'"), R.id.progress, "field 'progress'");
    }

    /**
     * The base fields are cleared by super.unbind, and only the two views bound here are nulled.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
        target.webview = null;
        target.progress = null;
    }
}
