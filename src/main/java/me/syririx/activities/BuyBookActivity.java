/*
 * Shows a purchase page in a Tencent SDK WebView, taking the URL and an optional title from Intent
 * extras that the static initArguments overloads write. onCreate sets the layout id before the
 * base onCreate runs. It then reads the extras, configures and loads the WebView, and sets the
 * toolbar title, in that order, because loadUrl needs the mUrl that parseArguments reads. Back
 * presses walk the WebView history before leaving the activity.
 */
package me.syririx.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.net.TencentWebViewClient;
import me.syririx.utils.Global;
import me.syririx.utils.LogUtils;

@SuppressLint("SetJavaScriptEnabled")
public class BuyBookActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.progress)
    SpinKitView progress;
    private String mUrl;
    private String mTitle;
    /**
     * Handed to TencentWebViewClient together with the WebView and the progress view; no code in
     * this activity reads or writes the list itself.
     */
    public ArrayList<String> urlList = new ArrayList<String>();

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because initWebView uses webview and progress right after it
        // returns, so both fields must already be bound.
        activity_layout_res = R.layout.activity_web_multiplex;
        super.onCreate(savedInstanceState);

        // Must come before initWebView, since loadUrl uses mUrl and it is only set here.
        parseArguments();
        initWebView();
        initUI();

    }

    private void initWebView() {
        WebSettings settings = webview.getSettings();
        // JavaScript must be on for page scripts to reach the object added under "imagelistner".
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        //回退功能需要设置webViewClient
        webview.setWebViewClient(new TencentWebViewClient(urlList, webview, progress));

        // Page scripts reach openImage as imagelistner.openImage, so this name must match what the
        // page calls.
        webview.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        webview.setWebChromeClient(webChromeClient);
        webview.loadUrl(mUrl);
    }

    /**
     * No title extra is written, so initUI falls back to R.string.buy_book.
     */
    public static void initArguments(Intent intent, String url){
        intent.putExtra("buy_url", url);
    }

    /**
     * The keys "buy_url" and "title" must match the ones parseArguments reads.
     */
    public static void initArguments(Intent intent, String title, String url){
        intent.putExtra("buy_url", url);
        intent.putExtra("title", title);
    }

    private void parseArguments(){
        mUrl = getIntent().getStringExtra("buy_url");
        mTitle = getIntent().getStringExtra("title");
    }

    private void initUI(){
        // TextUtils.isEmpty treats both null and "" as empty. For example, the one-argument
        // initArguments leaves the title null, so the buy_book string is shown.
        titleTextView.setText(TextUtils.isEmpty(mTitle) ? getString(R.string.buy_book) : mTitle);
        // Debug builds only: a points-change intent carrying the fixed value 1234 is passed to
        // EventBus.getDefault().post.
        if (Global.DEBUG) {
            Intent intent = new Intent("me.syririx.action_points_change");
            intent.putExtra("me.syririx.points", 1234);
            EventBus.getDefault().post(intent);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * This client only defers to the base onReceivedTitle, so page titles never replace the
     * toolbar title that initUI set.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }
    };

    @Override
    public void onBackPressed() {
        // For example, after two in-page navigations, two back presses return to the first page
        // and a third leaves the activity.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base onDestroy, while the webview field still refers
        // to it.
        webview.destroy();
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // Null or empty strings from the page are ignored, and nothing is returned to the
            // script.
            if (!TextUtils.isEmpty(img)) {
                LogUtils.kLog().d(img);
            }
        }
    }
}
