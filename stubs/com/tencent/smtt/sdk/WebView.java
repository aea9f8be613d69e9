/* Stand-in for Tencent X5 WebView (com.tencent.smtt.sdk, TBS SDK, not served): only the members this app calls, on Android's WebView. */
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Like X5's WebView, a FrameLayout around the web view doing the work; here Android's
 * android.webkit.WebView. The X5 clients are called from the system clients.
 */
public class WebView extends FrameLayout {

    private final android.webkit.WebView mSystemWebView;
    private final WebSettings mSettings;
    private WebViewClient mWebViewClient;
    private WebChromeClient mWebChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSystemWebView = new android.webkit.WebView(context);
        addView(mSystemWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSettings = new WebSettings(mSystemWebView.getSettings());
        // Only these four page-load callbacks are passed on to the X5 client in this stub, while
        // X5 itself also passes on its client's other callbacks, such as SSL errors and request
        // interception.
        mSystemWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return mWebViewClient != null && mWebViewClient.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                if (mWebViewClient != null) {
                    mWebViewClient.onPageStarted(WebView.this, url, favicon);
                }
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                if (mWebViewClient != null) {
                    mWebViewClient.onPageFinished(WebView.this, url);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                if (mWebViewClient != null) {
                    mWebViewClient.onReceivedError(WebView.this, errorCode, description, failingUrl);
                }
            }
        });
        // Only the title and the progress reach the X5 chrome client here, while X5 also passes on
        // its other callbacks, such as JavaScript dialogs and file choosers.
        mSystemWebView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                if (mWebChromeClient != null) {
                    mWebChromeClient.onReceivedTitle(WebView.this, title);
                }
            }

            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                if (mWebChromeClient != null) {
                    mWebChromeClient.onProgressChanged(WebView.this, newProgress);
                }
            }
        });
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        mSystemWebView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        mSystemWebView.loadUrl(url);
    }

    public String getUrl() {
        return mSystemWebView.getUrl();
    }

    public String getTitle() {
        return mSystemWebView.getTitle();
    }

    public boolean canGoBack() {
        return mSystemWebView.canGoBack();
    }

    public void goBack() {
        mSystemWebView.goBack();
    }

    public void reload() {
        mSystemWebView.reload();
    }

    public void stopLoading() {
        mSystemWebView.stopLoading();
    }

    public void destroy() {
        removeView(mSystemWebView);
        mSystemWebView.destroy();
    }

    /** The web view doing the work (X5 returns its own view here). */
    public android.view.View getView() {
        return mSystemWebView;
    }
}
