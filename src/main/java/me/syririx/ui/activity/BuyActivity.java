/*
 * Shows a book's purchase page in a WebView. The book comes from the "arg.model" extra; its title
 * fills the toolbar and its buy_url is loaded when the device is connected, otherwise the layout
 * switches to state 4. A WebViewClient drives the multi-state layout: state 2 when a page starts,
 * state 3 on an error and state 0 when a page finishes unless its main frame failed. Back steps
 * through the WebView history before leaving, and the WebView is destroyed with the activity.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.NetworkUtils;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.model.Book;
import me.syririx.widget.statusbar.StatusBarUtils;

public class BuyActivity extends BaseSwipeActivity implements OnStateViewCreatedListener {

    /**
     * May be null if the extra is missing; initViews and loadBuyUrl both check before reading it.
     */
    private Book book;

    @BindView(R.id.tv_toolbar_title) TextView mToolbarTitleTv;
    @BindView(R.id.multi_state_layout) MultiStateLayout mMultiStateLayout;
    @BindView(R.id.web_view) WebView mWebView;

    public static void start(Context context, Book book) {
        Intent intent = new Intent(context, BuyActivity.class);
        intent.putExtra("arg.model", book);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        ButterKnife.bind(this);
        // Must run before initViews, which reads book for the title and the URL.
        readExtras();
        initViews();
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    private void readExtras() {
        book = (Book) getIntent().getSerializableExtra("arg.model");
    }

    private void initViews() {
        mToolbarTitleTv.setText(book == null ? null : book.title);
        mMultiStateLayout.setOnStateViewCreatedListener(this);

        WebSettings settings = mWebView.getSettings();
        // The mixed-content setting exists only from API 21; compatibility mode lets a secure page
        // load some insecure subresources.
        if (Build.VERSION.SDK_INT >= 21)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Offline, cached copies are used even when stale, falling back to the network.
        if (NetworkUtils.isConnected()) settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        else settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setWebViewClient(new WebViewClient() {
            // Reset at each page start and set only by main-frame errors, so it decides whether
            // onPageFinished may clear the state.
            private boolean mLoadFailed;

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // pages with an invalid certificate are not loaded
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mLoadFailed = false;
                mMultiStateLayout.setState(2, true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Example: a failed image sets state 3 in onReceivedError, but the main frame
                // succeeded, so this switches to state 0; a failed main frame leaves state 3.
                if (!mLoadFailed) mMultiStateLayout.setState(0);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                // Returning false keeps navigation inside this WebView instead of handing links to
                // another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) mLoadFailed = true;
                mMultiStateLayout.setState(3);
            }
        });
        if (NetworkUtils.isConnected()) loadBuyUrl();
        else mMultiStateLayout.setState(4);
    }

    private void loadBuyUrl() {
        // With a null book nothing is loaded and no page callbacks fire.
        if (book != null) mWebView.loadUrl(book.buy_url);
    }

    @OnClick(R.id.toolbar_left)
    public void onClick() {
        onBackPressed();
    }

    /**
     * Consumes back presses while the WebView has history, so both the toolbar arrow and the back
     * key walk pages before closing.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) mWebView.goBack();
        else super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, int state) {
        switch (state) {
            case 3:
            case 4:
                // error and no-network views both offer a reload button
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2, true);
                            loadBuyUrl();
                        } else mMultiStateLayout.setState(4);
                    }
                });
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroying the WebView releases its resources; the null check covers an activity
            // whose views were never bound.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
