/*
 * Shows a book's export page in a WebView inside a multi-state layout and lets the user share a
 * link to it. The book comes from the launch intent; without one the layout goes to state 3 and
 * nothing loads. The WebViewClient switches the layout to state 2 when a page starts, to 0 when it
 * finishes cleanly and to 3 on a main-frame error, while onCreate and the reload button pick state
 * 4 when there is no connection. The toolbar's right button opens a share sheet that sends the
 * export URL as a web link through the share SDK.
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
import android.webkit.WebChromeClient;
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
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.model.Book;
import me.syririx.util.ToastUtils;
import me.syririx.widget.bottomsheet.ExpandableBottomSheetDialog;
import me.syririx.widget.bottomsheet.share.SharePlatform;
import me.syririx.widget.bottomsheet.share.SharePlatformListener;
import me.syririx.widget.bottomsheet.share.SharePlatforms;
import me.syririx.widget.bottomsheet.share.ShareSheetDialog;
import me.syririx.widget.statusbar.StatusBarUtils;

/**
 * 分享
 */
public class ShareExportActivity extends BaseSwipeActivity implements
    OnStateViewCreatedListener {

  @BindView(R.id.multi_state_layout) MultiStateLayout mMultiStateLayout;
  @BindView(R.id.tv_toolbar_title)  TextView mToolbarTitleTv;
  @BindView(R.id.tv_right) TextView mRightTv;
  @BindView(R.id.web_view) WebView mWebView;

  private Book book;

  public static void start(Context context, Book book) {
    Intent intent = new Intent(context, ShareExportActivity.class);
    intent.putExtra("arg.model", book);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview_multi_state_toolbar);
    ButterKnife.bind(this);

    readExtras();
    initViews();

    // With no book, initViews has already set state 3 and skipped WebView setup, so nothing is
    // loaded.
    if (book != null) {
      if (NetworkUtils.isConnected()) {
        mMultiStateLayout.setState(2, true);
        loadShareUrl();
      } else {
        mMultiStateLayout.setState(4);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards results to the share SDK so it can finish a share started from the sheet and report
    // it to shareListener.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void setTransparentStatusBar() {
    super.setTransparentStatusBar();
    StatusBarUtils.setWhiteStatusBar(this);
  }

  @Override
  public void onBackPressed() {
    // Back first walks the WebView's own history and leaves the activity only when there is none.
    if (mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  private void readExtras() {
    book = (Book) getIntent().getSerializableExtra("arg.model");
  }

  private void initViews() {
    if (book == null) {
      mMultiStateLayout.setState(3);
      return;
    }
    mToolbarTitleTv.setText(book.title);
    // 配置分享
    mRightTv.setText(R.string.share);
    mRightTv.setVisibility(View.VISIBLE);

    // configure webview
    WebSettings webSettings = mWebView.getSettings();
    webSettings.setDomStorageEnabled(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // From Lollipop on, compatibility mode lets a secure page load some insecure content instead
      // of blocking all of it.
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    webSettings.setJavaScriptEnabled(true);
    webSettings.setDomStorageEnabled(true);
    // These later calls decide the cache mode that takes effect: LOAD_DEFAULT when online,
    // LOAD_CACHE_ELSE_NETWORK when offline, replacing the earlier LOAD_NO_CACHE.
    if (NetworkUtils.isConnected()) {
      webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    } else {
      webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    mWebView.setWebViewClient(new WebViewClient() {

      // Set by a main-frame error and cleared at each page start, so onPageFinished does not
      // switch a failed page to state 0.
      private boolean mLoadFailed;

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load rather than proceeding.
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
        if (!mLoadFailed) {
          mMultiStateLayout.setState(0);
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        super.shouldOverrideUrlLoading(view, request);
        // Returning false lets the WebView load every link itself instead of handing it to another
        // app.
        return false;
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors in subresources such as images are ignored; only a failing main page marks the
        // load as failed.
        if (request.isForMainFrame()) {
          mLoadFailed = true;
          mMultiStateLayout.setState(3);
        }
      }
    });
    mWebView.setWebChromeClient(new WebChromeClient());
  }

  private void loadShareUrl() {
    mWebView.loadUrl(book.exportShareUrl);
  }

  /**
   * The left button goes through onBackPressed, so it too steps back through web history first.
   */
  @OnClick({R.id.toolbar_left, R.id.toolbar_right})
  public void onViewClicked(View v) {
    switch (v.getId()) {
      case R.id.toolbar_left:
        onBackPressed();
        break;
      case R.id.toolbar_right:
        showShareSheet();
        break;
    }
  }

  @Override
  public void onViewCreated(View view, int viewState) {
    // Only the state 3 and 4 views have a reload button to wire; its retry repeats the
    // connectivity check from onCreate.
    switch (viewState) {
      case 3:
      case 4:
        View btnReload = view.findViewById(R.id.btn_reload);
        btnReload.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (book != null) {
              if (NetworkUtils.isConnected()) {
                mMultiStateLayout.setState(2, true);
                loadShareUrl();
              } else {
                mMultiStateLayout.setState(4);
              }
            }
          }
        });
        break;
    }
  }

  /**
   * Shared by every platform share; it only shows a toast for each outcome.
   */
  private UMShareListener shareListener = new UMShareListener() {

    @Override
    public void onStart(SHARE_MEDIA share_media) {
      ToastUtils.showShortToast(R.string.share_start);
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
      ToastUtils.showShortToast(R.string.share_complete);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
      ToastUtils.showShortToast(R.string.share_error);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
      ToastUtils.showShortToast(R.string.share_cancel);
    }
  };

  private void showShareSheet() {
    ShareSheetDialog shareSheetDialog = new ShareSheetDialog(this);
    shareSheetDialog.setPlatforms(SharePlatforms.getBasicPlatforms());
    shareSheetDialog.setShareListener(new SharePlatformListener() {
      @Override
      public void onSaveImageSelected(ExpandableBottomSheetDialog dialog) {
      }

      @Override
      public void onPlatformSelected(ExpandableBottomSheetDialog dialog, SHARE_MEDIA platformEnum,
          SharePlatform platform) {
        // Closes the sheet before sharing; the link uses the launcher icon as its thumbnail and
        // the book title formatted into the description text.
        dialog.dismiss();
        UMImage image = new UMImage(ShareExportActivity.this, R.mipmap.ic_launcher_rect);
        UMWeb web = new UMWeb(book.exportShareUrl);

        web.setDescription(String.format(getString(R.string.share_library_text), book.title));
        web.setThumb(image);
        web.setTitle(getString(R.string.share_library_title));

        new ShareAction(ShareExportActivity.this)
            .setPlatform(platformEnum)
            .withMedia(web)
            .setCallback(shareListener)
            .share();
      }
    });
    shareSheetDialog.show();
  }

  @Override
  protected void onDestroy() {
    // Releases the WebView's resources together with the activity.
    if (mWebView != null) {
      mWebView.destroy();
    }
    super.onDestroy();
  }
}
