/*
 * Shows a web page whose title and address come from the launching intent, and lets the user share
 * that address. onCreate reads the extras, then initViews sets up the toolbar and the WebView
 * settings. It also installs a client that maps page start, finish and main-frame errors to layout
 * states, and it loads the page only when connected. Created state views report to onViewCreated,
 * which wires a reload button. Back presses walk the page history first, and share results reach
 * the share SDK through onActivityResult.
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.util.ToastUtils;
import me.syririx.widget.bottomsheet.ExpandableBottomSheetDialog;
import me.syririx.widget.bottomsheet.share.SharePlatform;
import me.syririx.widget.bottomsheet.share.SharePlatformListener;
import me.syririx.widget.bottomsheet.share.SharePlatforms;
import me.syririx.widget.bottomsheet.share.ShareSheetDialog;
import me.syririx.widget.statusbar.StatusBarUtils;

public class LibraryDetailActivity extends BaseSwipeActivity implements OnStateViewCreatedListener {

    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.tv_right)
    TextView mRightTv;
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;

    /**
     * Both are read from the "arg.title" and "arg.url" extras, and each is null if the caller left
     * it out.
     */
    private String mTitle;
    private String mUrl;

    /**
     * Each share callback only shows a short toast, and nothing else in the activity changes.
     */
    private UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            ToastUtils.showShortToast(R.string.share_start);
        }

        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            ToastUtils.showShortToast(R.string.share_complete);
        }

        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShortToast(R.string.share_error);
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            ToastUtils.showShortToast(R.string.share_cancel);
        }
    };

    /**
     * The extra keys written here are the ones readExtras reads back, so a change to one must be
     * made in both.
     */
    public static void start(Context context, String title, String url) {

        Intent intent = new Intent(context, LibraryDetailActivity.class);
        intent.putExtra("arg.title", title);
        intent.putExtra("arg.url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        ButterKnife.bind(this);
        // Reads mTitle and mUrl from the intent. It must run before initViews, which uses
        // both.
        readExtras();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the share SDK, so a share started from this screen can report back
        // to mShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    private void readExtras() {

        mTitle = getIntent().getStringExtra("arg.title");
        mUrl = getIntent().getStringExtra("arg.url");
    }

    private void initViews() {

        mToolbarTitleTv.setText(mTitle);
        mRightTv.setText(R.string.share);
        mRightTv.setVisibility(View.VISIBLE);
        mMultiStateLayout.setOnStateViewCreatedListener(this);

        WebSettings settings = mWebView.getSettings();
        // The mixed content mode setting exists only from API 21, so older devices keep the
        // platform default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // Offline, the cache mode becomes cache-first, but loadUrl is skipped below in that case.
        // The reload button sets LOAD_DEFAULT before it loads, so this mode lasts only until a
        // reload.
        if (NetworkUtils.isConnected()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            // Set by a main-frame error and cleared at each page start, it stops onPageFinished
            // from replacing the error state.
            private boolean mPageError;

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPageError = false;
                // Every page start, including links followed inside the page, puts the layout back
                // in state 2.
                mMultiStateLayout.setState(2, true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Example: a main-frame error sets the flag and state 3. The finish call that
                // follows sees the flag, so state 3 stays visible.
                if (!mPageError) {
                    mMultiStateLayout.setState(0);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors in sub-resources are ignored; only a failed main document switches to
                // state 3.
                if (request.isForMainFrame()) {
                    mPageError = true;
                    mMultiStateLayout.setState(3);
                }
            }
        });

        if (NetworkUtils.isConnected()) {
            loadUrl();
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    private void loadUrl() {
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        // This handler serves both the hardware back key and the toolbar's left view. The activity
        // closes only when there is no earlier page to return to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onViewCreated(View view, int state) {

        switch (state) {
            case 3:
            case 4:
                view.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (NetworkUtils.isConnected()) {
                            // Before state 2 and a fresh load of mUrl, the cache mode goes back to
                            // LOAD_DEFAULT, which undoes the offline cache-first mode.
                            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                            mMultiStateLayout.setState(2, true);
                            loadUrl();
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Both toolbar views share this handler, which tells them apart by view id.
     */
    @OnClick({R.id.toolbar_left, R.id.toolbar_right})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.toolbar_left:
                onBackPressed();
                break;

            case R.id.toolbar_right:
                showShareSheet();
                break;

            default:
                break;
        }
    }

    private void showShareSheet() {

        final ShareSheetDialog sheet = new ShareSheetDialog(this);
        sheet.setPlatforms(SharePlatforms.getBasicPlatforms());
        sheet.setShareListener(new SharePlatformListener() {
            @Override
            public void onPlatformSelected(ExpandableBottomSheetDialog sheet, com.umeng.socialize.bean.SHARE_MEDIA platform, SharePlatform sharePlatform) {

                sheet.dismiss();

                // The shared card links to mUrl, uses the launcher icon as its thumbnail and a
                // description formatted with mTitle, and goes to the platform picked in the sheet.
                UMImage image = new UMImage(LibraryDetailActivity.this, R.mipmap.ic_launcher_rect);
                UMWeb web = new UMWeb(mUrl);
                web.setTitle(getString(R.string.share_library_title));
                web.setThumb(image);
                web.setDescription(String.format(getString(R.string.share_library_text), mTitle));

                new ShareAction(LibraryDetailActivity.this)
                        .setPlatform(platform)
                        .withMedia(web)
                        .setCallback(mShareListener)
                        .share();
            }

            @Override
            public void onSaveImageSelected(ExpandableBottomSheetDialog sheet) {

            }
        });
        sheet.show();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown runs.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
