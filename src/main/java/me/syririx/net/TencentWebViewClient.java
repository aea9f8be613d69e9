/*
 * Keeps web links inside one WebView, logs each page into a list the caller supplies, toggles an
 * optional progress view around each load, and injects a script after every finished page that
 * wires the page's images to a JS bridge. shouldOverrideUrlLoading and onPageStarted both feed
 * addUrl, which drops consecutive repeats. As a result, a link opened through the override and
 * then started is logged once.
 */
package me.syririx.net;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

/**
 * 网页页面的 WebViewClient：链接在本 WebView 内打开并记进 urlList（页面的浏览记录），加载中显示
 * progress，加载完成后给页面里的图片加上点击事件（调用页面中名为 imagelistner 的 JS 接口的 openImage）
 */
public class TencentWebViewClient extends WebViewClient {

    private List<String> mUrlList;
    private WebView mWebView;
    private View mProgress;

    /**
     * @param urlList  记录打开过的链接，可以为 null
     * @param webView  所服务的 WebView
     * @param progress 加载中显示的进度 View，可以为 null
     */
    public TencentWebViewClient(List<String> urlList, WebView webView, View progress) {
        mUrlList = urlList;
        mWebView = webView;
        mProgress = progress;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            // Returning false lets the WebView handle an empty url itself.
            return false;
        }
        // 只有网页链接在本 WebView 内打开，其它协议（如 tel:、mailto:）交给系统
        if (url.startsWith("http://") || url.startsWith("https://")) {
            addUrl(url);
            view.loadUrl(url);
            // true tells the WebView the load is handled here, since loadUrl was already called.
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有能处理该协议的应用
        }
        // true is returned even when no app could open the scheme, so the WebView never tries to
        // load it as a page.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        addUrl(url);
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
        // Falls back to the WebView given at construction if the callback passes none.
        addImageClickListener(view != null ? view : mWebView);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
    }

    private void addUrl(String url) {
        if (mUrlList == null || TextUtils.isEmpty(url)) {
            return;
        }
        // 同一个链接连续打开只记一次
        if (mUrlList.isEmpty() || !url.equals(mUrlList.get(mUrlList.size() - 1))) {
            mUrlList.add(url);
        }
    }

    /**
     * 给页面中的每张图片加上点击事件，点击时把图片地址交给 imagelistner.openImage
     */
    private void addImageClickListener(WebView webView) {
        if (webView == null) {
            return;
        }
        // Only img elements present when the page finished get an onclick; images added later get
        // none, and clicks do nothing unless the page exposes window.imagelistner.
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\");"
                + "for(var i=0;i<objs.length;i++){"
                + "objs[i].onclick=function(){"
                + "if(window.imagelistner){window.imagelistner.openImage(this.src);}"
                + "}}})()");
    }
}
