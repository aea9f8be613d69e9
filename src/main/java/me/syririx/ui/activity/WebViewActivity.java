/*
 * Shows a web page whose title and URL come in as intent extras, inside a MultiStateLayout that
 * switches between the web view and other state views. WebViewClient callbacks drive the state:
 * each page start sets state 2, a finish sets state 0 unless the main frame reported an error, and
 * any error sets state 3. If there is no network at creation, state 4 is shown and nothing loads.
 * States 3 and 4 get a reload button through onViewCreated, and the back action walks the web
 * history before it closes the screen.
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
import me.syririx.widget.statusbar.StatusBarUtils;

public class WebViewActivity extends BaseSwipeActivity implements OnStateViewCreatedListener {

    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra("arg.title", title);
        starter.putExtra("arg.url", url);
        // NEW_TASK allows a start from a non-activity Context. CLEAR_TOP removes any activities
        // above an existing instance in the task.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    /**
     * Both are copied once from the intent in readExtras, and every reload uses the same url.
     */
    private String title;
    private String url;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        ButterKnife.bind(this);

        // Must run first: initViews reads the title and url fields set here.
        readExtras();
        initViews();
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    private void readExtras() {
        title = getIntent().getStringExtra("arg.title");
        url = getIntent().getStringExtra("arg.url");
    }

    private void initViews() {
        mToolbarTitleTv.setText(title);

        mMultiStateLayout.setOnStateViewCreatedListener(this);

        // The settings are applied before loadPage runs, so the first load already uses them.
        WebSettings settings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, compatibility mode lets a secure page load some insecure
            // subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The cache mode is chosen once, from connectivity at creation, and a later reload does
        // not change it.
        if (NetworkUtils.isConnected()) {
            // 根据cache-control获取数据。
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 没网，则从本地获取，即离线加载
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            // This flag is reset on each page start and set only by main-frame errors. A failing
            // subresource therefore shows state 3 until onPageFinished switches to state 0, while
            // a main-frame failure keeps state 3 in place.
            private boolean mMainFrameFailed;

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mMainFrameFailed = false;
                mMultiStateLayout.setState(2, true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!mMainFrameFailed) {
                    mMultiStateLayout.setState(0);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false makes the WebView itself load each link instead of handing it to
                // another app.
                super.shouldOverrideUrlLoading(view, request);
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    mMainFrameFailed = true;
                }
                mMultiStateLayout.setState(3);
            }
        });
        // Offline at creation, no load is tried. State 4 appears with its reload button instead.
        if (NetworkUtils.isConnected()) {
            loadPage();
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    private void loadPage() {
        mWebView.loadUrl(url);
    }

    @OnClick(R.id.toolbar_left)
    public void onClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the toolbar button come here, so each step back goes
        // through the page history first.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onViewCreated(View view, int state) {
        // The listener is attached each time one of these state views is created. Reload checks
        // connectivity again, so pressing it while offline just shows state 4 again.
        switch (state) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2, true);
                            loadPage();
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the bindings were already cleared and mWebView set
        // to null.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
