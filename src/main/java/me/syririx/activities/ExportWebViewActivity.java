/*
 * Opens a URL passed in the starting Intent in a web view and offers to share that URL. A caller
 * fills the Intent with initArguments. onCreate then reads the extras, sets up the web view and
 * loads the URL, and makes the right-hand title text a share button. The web view gets a page
 * client that shares urlList and the spinner, and a JavaScript bridge whose only method logs the
 * string it receives. Back first steps through the web history, and the web view is destroyed with
 * the activity.
 */
package me.syririx.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.TencentWebViewClient;
import me.syririx.utils.LogUtils;
import me.syririx.utils.Utils;

@SuppressLint("SetJavaScriptEnabled")
public class ExportWebViewActivity extends BaseActivity implements View.OnClickListener, UMShareListener {

    @Bind(R.id.progress)
    SpinKitView progress;
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.right_text)
    TextView mRightTextView;
    private String mUrl;
    private String mBookname;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_web_multiplex;
        super.onCreate(savedInstanceState);

        // parseArguments must run first, because initWebView loads mUrl and initUI shows
        // mBookname.
        parseArguments();
        initWebView();
        initUI();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    private void initWebView() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // urlList and webChromeClient are field initialisers, so both already exist when this
        // runs.
        webview.setWebViewClient(new TencentWebViewClient(urlList, webview, progress));
        // Page scripts can reach the bridge under the name "imagelistner". Only its annotated
        // method is exposed.
        webview.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        webview.setWebChromeClient(webChromeClient);
        webview.loadUrl(mUrl);
    }

    /**
     * Uses the same extra keys that parseArguments reads. A change to either side must be made to
     * both.
     */
    public static void initArguments(Intent intent, String bookTitle, String url) {
        intent.putExtra("me.syririx.agrument.booktitle", bookTitle);
        intent.putExtra("me.syririx.agrument.url", url);
    }

    private void parseArguments() {
        mUrl = getIntent().getStringExtra("me.syririx.agrument.url");
        mBookname = getIntent().getStringExtra("me.syririx.agrument.booktitle");
    }

    private void initUI() {
        titleTextView.setText(mBookname);
        // This text view serves as the share button, and onClick tells it apart by its id.
        mRightTextView.setText("分享");
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text:
                openShareDialog();
                break;
        }

    }

    private void openShareDialog() {
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{//shareBottomIcon
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE};

        UMImage image = new UMImage(this, R.mipmap.ic_share_icon);

        // Built the same way as the share in the export log list, but with the book name and the
        // loaded URL.
        new ShareAction(ExportWebViewActivity.this)
                .setDisplayList(displaylist)
                .withText(getString(R.string.share_title) + " ")
                .withTitle(" " + PersistenceUtils.getUsername() + String.format(getString(R.string.export_note), mBookname))
                .withTargetUrl(mUrl)
                .withMedia(image)
                .setListenerList(ExportWebViewActivity.this)
                .open();
    }

    //js通信接口
    @SuppressLint("SetJavaScriptEnabled")
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Logs the string only when it is non-null and non-empty. Nothing else is done with it.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {

            if (!TextUtils.isEmpty(img)) {
                LogUtils.kLog().d(img);
            }
        }
    }

    /**
     * Given to the web view client at setup. Public, so other code may also read it.
     */
    public ArrayList<String> urlList = new ArrayList<>();

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    };

    @Override
    public void onBackPressed() {
        // Back moves through pages loaded in the web view, and leaves the activity only when there
        // is no earlier page.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown.
        webview.destroy();
        super.onDestroy();
    }

    /**-------------------------分享 监听-------------------------**/
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Utils.showToast(getString(R.string.share_success));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Utils.showToast(getString(R.string.share_fail));
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
