/*
 * Shows a web page in a web view with JavaScript and DOM storage turned on, under the exchange
 * title. initWebView sets up the settings, a client sharing urlList, a JavaScript bridge named
 * imagelistner and a chrome client, then loads a fixed start page. In debug builds initUI also
 * posts a points-change intent carrying 1234 on EventBus. onDestroy releases the web view before
 * the base teardown.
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

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.net.TencentWebViewClient;
import me.syririx.utils.Global;
import me.syririx.utils.LogUtils;

@SuppressLint("SetJavaScriptEnabled")
public class ExangeActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.webview)com.tencent.smtt.sdk.WebView webview;
    public ArrayList<String> urlList = new ArrayList<String>();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_web_multiplex;
        super.onCreate(savedInstanceState);
        initWebView();
        initUI();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public class JavascriptInterface {
        private Context context;
        public JavascriptInterface(Context context) {
            this.context = context;
        }
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            if(!TextUtils.isEmpty(img))
                LogUtils.kLog().d(img);
        }
    }

    private void initWebView(){
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The client receives urlList and this web view, so the list it fills is the same public
        // field on this activity.
        webview.setWebViewClient(new TencentWebViewClient(urlList,webview,null));
        // Page scripts reach the bridge under this exact name, so renaming it breaks any page that
        // calls it.
        webview.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        webview.setWebChromeClient(webChromeClient);
        webview.loadUrl("http://www.baidu.com/");
    }

    /**
     * Only passes the title to the base implementation, so the page title is not shown anywhere.
     */
    WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    private void initUI() {
        titleTextView.setText(getString(R.string.exange));
        // Debug-only shortcut that tells any EventBus subscriber the points changed to 1234,
        // without a server call.
        if(Global.DEBUG){
            Intent i = new Intent("me.syririx.action_points_change");
            i.putExtra("me.syririx.points",1234);
            EventBus.getDefault().post(i);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        // The field is null when binding never happened, so it is checked before destroy, which
        // runs ahead of super.onDestroy.
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
}
