/*
 * Shows a banner's web page as the header of a comment list, with a comment bar, a praise toggle,
 * a share sheet and a history shortcut. onCreate reads the Banner and origin from the intent, and
 * initViews then sets up the list and the bridge WebView, loading the page only when the device is
 * online. When the page finishes, BannerWebViewClient resets the header height and calls
 * loadComments(true), which replaces the banner with the server's copy and refills the adapter.
 * onLoadMore fetches further pages through the shared page counter. Praise, comment and delete
 * requests update banner fields or the adapter when they succeed, and the page's "client" bridge
 * handler opens a book screen.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.baoyz.treasure.Treasure;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.App;
import me.syririx.common.AppConstants;
import me.syririx.common.UserPrefs;
import me.syririx.model.Banner;
import me.syririx.model.BaseModel;
import me.syririx.model.Book;
import me.syririx.model.Comment;
import me.syririx.model.UserInfo;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.adapter.CommentAdapter;
import me.syririx.util.ListUtils;
import me.syririx.util.LoginUtils;
import me.syririx.util.NumberFormatter;
import me.syririx.util.ToastUtils;
import me.syririx.widget.bottomsheet.ExpandableBottomSheetDialog;
import me.syririx.widget.bottomsheet.share.SharePlatform;
import me.syririx.widget.bottomsheet.share.SharePlatformListener;
import me.syririx.widget.bottomsheet.share.SharePlatforms;
import me.syririx.widget.bottomsheet.share.ShareSheetDialog;
import me.syririx.widget.dialog.EditBarDialog;
import me.syririx.widget.loadmorerecyclerview.LoadMoreAdapter;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.widget.loadmorerecyclerview.OnLoadMoreListener;

import okhttp3.Call;
import okhttp3.Response;

public class BannerActivity extends BaseSwipeActivity implements OnStateViewCreatedListener,
                                                                     LoadMoreAdapter.OnItemClickListener,
                                                                     OnLoadMoreListener {

    /**
     * These views are filled by BannerActivity_ViewBinding when ButterKnife.bind runs in onCreate,
     * so they are null before that call and after unbind.
     */
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.multi_state_layout)
    MultiStateLayout mMultiStateLayout;
    @BindView(R.id.ll_comment_bar)
    LinearLayout mCommentBarLl;
    @BindView(R.id.iv_praise)
    ImageView mPraiseIv;
    @BindView(R.id.tv_praise_num)
    TextView mPraiseNumTv;
    @BindView(R.id.iv_history)
    ImageView mHistoryIv;
    private CommentAdapter commentAdapter;

    /**
     * Starts as the intent extra, then is replaced by response.data on each successful
     * loadComments, so praise, comment and share read the most recent server copy.
     */
    private Banner banner;
    /**
     * Defaults to 1021 when the extra is missing, and it is only compared with 1020 in initViews.
     */
    private int origin;
    /**
     * The next comment page to request. A refresh resets it to 1, and only a non-empty page moves
     * it on: if the first refresh returns items, the next load asks for page 2.
     */
    private int page = 1;
    /**
     * Inflated in initViews and added as the list header; onDestroy destroys it.
     */
    private BridgeWebView webView;
    /**
     * The comment input dialog that was opened last; sendComment dismisses it when posting
     * succeeds.
     */
    private EditBarDialog bottomDialog;

    /**
     * Opens the banner screen. The extra keys "arg.model" and "arg.origin" must match the keys
     * read in readExtras, and the Banner is passed as a Serializable extra.
     */
    public static void start(Context context, Banner banner, int origin) {
        Intent intent = new Intent(context, BannerActivity.class);
        intent.putExtra("arg.model", banner);
        intent.putExtra("arg.origin", origin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        ButterKnife.bind(this);
        // This must run before initViews. initViews reads banner.type and origin, which
        // readExtras fills from the intent.
        readExtras();
        initViews();
    }

    @Override
    public void setTransparentStatusBar() {
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(android.R.color.black), 0);
    }

    private void readExtras() {
        banner = (Banner) getIntent().getSerializableExtra("arg.model");
        // With no extra the value is 1021, which leaves the history icon hidden.
        origin = getIntent().getIntExtra("arg.origin", 1021);
    }

    private void initViews() {
        mMultiStateLayout.setOnStateViewCreatedListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setOnItemClickListener(this);
        commentAdapter = new CommentAdapter();
        mRecyclerView.setAdapter(commentAdapter);
        // Inflating against mRecyclerView without attaching gives the header
        // RecyclerView.LayoutParams, which onPageFinished casts to.
        webView = (BridgeWebView) LayoutInflater.from(this).inflate(R.layout.layout_header_jsbridge_webview, mRecyclerView, false);
        mRecyclerView.addHeaderView(webView);

        // The history icon appears only when origin is 1020 and the banner type is "2". Calling
        // equals on the literal keeps a null type from throwing.
        mHistoryIv.setVisibility(origin == 1020 && "2".equals(banner.type) ? View.VISIBLE : View.GONE);

        WebSettings settings = webView.getSettings();
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // When offline, the cache mode lets the WebView use a cached copy before going to the
        // network.
        if(NetworkUtils.isConnected()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webView.setWebViewClient(new BannerWebViewClient(webView));

        // When offline, state 4 is shown instead of the page; its reload button is wired in
        // onViewCreated.
        if(NetworkUtils.isConnected()) {
            loadWebContent();
        } else {
            mMultiStateLayout.setState(4);
        }
    }

    /**
     * Called from initViews and from the reload button, so each call loads the URL again and
     * registers the default handler and the "client" handler again.
     */
    private void loadWebContent() {
        if (banner !=null) {
            webView.loadUrl(banner.url);
        }
        webView.setDefaultHandler(new DefaultHandler());
        // The page sends JSON that is parsed into a Book to open BookActivity. A parse or start
        // failure is printed and ignored, and the callback function is never invoked.
        webView.registerHandler("client", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Book book = new Gson().fromJson(data, Book.class);
                    BookActivity.start(BannerActivity.this, book);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Extends the bridge client, so the super calls keep bridge messages working while this class
     * drives the state layout and starts the comment load.
     */
    private class BannerWebViewClient extends BridgeWebViewClient {

        BannerWebViewClient(BridgeWebView bridgeWebView) {
            super(bridgeWebView);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On any SSL error the load is cancelled and never continues.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The result of super is ignored, and returning false lets the WebView load the URL
            // itself.
            super.shouldOverrideUrlLoading(view, url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // State 2 is shown, with the extra flag set to true, for as long as the page is
            // loading.
            mMultiStateLayout.setState(2, true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Shows state 0 once the page has finished loading.
            mMultiStateLayout.setState(0);

            // The height is set to WRAP_CONTENT after every finish, so the header takes the height
            // of the loaded content.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) webView.getLayoutParams();
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            webView.setLayoutParams(layoutParams);

            // Comments are requested only after the page finishes, so every page load, including
            // one from the reload button, refreshes the comments from page 1.
            loadComments(true);
        }

        /**
         * The request-based overload is used on newer API levels and behaves the same as the
         * string-based one above.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            super.shouldOverrideUrlLoading(view, request);
            return false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

    /**
     * An is_like of 0 shows the unselected icon and any other value shows the selected one; the
     * like count is formatted with formatThousands.
     */
    private void updatePraiseView() {
        mPraiseIv.setImageResource(banner.is_like == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
        mPraiseNumTv.setText(NumberFormatter.formatThousands(banner.like));
    }

    @Override
    public void onLoadMore() {

        // When offline, load-more is finished at once so the footer leaves its loading state, and
        // a toast reports the network error.
        if (NetworkUtils.isConnected()) {
            loadComments(false);
        } else {
            mRecyclerView.loadMoreComplete();
            ToastUtils.showShortToast(R.string.network_error);
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        final Comment comment = commentAdapter.getItem(position);
        // checkLogin runs first, so getUserId is read only when a user is logged in.
        if (LoginUtils.checkLogin() && LoginUtils.getUserId().equals(comment.user_info.user_id)) {
            showDeleteDialog(comment);
        }
    }


    @Override
    public void onViewCreated(View stateView, int state) {
        // The views for states 3 and 4 contain a reload button, and its listener is attached when
        // the layout creates each of those views.
        switch (state) {
            case 3:
            case 4:
                stateView.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtils.isConnected()) {
                            // The network is back, so the cache mode is reset to LOAD_DEFAULT,
                            // overriding the offline mode that initViews may have set.
                            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                            mMultiStateLayout.setState(2, true);
                            loadWebContent();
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

    @OnClick(value = { R.id.ll_comment_bar,
                    R.id.iv_back,
                    R.id.iv_history,
                    R.id.fl_share,
                    R.id.fl_praise })
    void click(View v) {
        // One handler serves the five bound views, and it dispatches on the clicked id.
        switch (v.getId()) {
            case R.id.ll_comment_bar:
                // Commenting needs a login; when checkLogin returns false, nothing opens.
                if (LoginUtils.checkLogin()) {
                    openCommentInput();
                }
                break;

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_history:
                BannerListActivity.start(BannerActivity.this);
                break;

            case R.id.fl_share:
                showShareDialog();
                break;

            case R.id.fl_praise:
                // Chooses the request from the current is_like, which flips only after the server
                // responds, so a failed request leaves the icon as it was.
                if (banner.is_like == 0) {
                    praise();
                } else {
                    cancelPraise();
                }
                break;
        }
    }

    private void openCommentInput() {
        showCommentDialog();
    }

    /**
     * Each call builds a new EditBarDialog and stores it in bottomDialog for sendComment to
     * dismiss.
     */
    private void showCommentDialog() {

        bottomDialog = EditBarDialog.create(getSupportFragmentManager());
        bottomDialog.setViewListener(new EditBarDialog.ViewCreatedListener() {
            @Override
            public void bindView(View v) {
                final EditText editText = (EditText) v.findViewById(R.id.et_content);
                editText.setHint(R.string.i_want_to_say);
                // The soft keyboard is requested 200 ms after the view is bound rather than at
                // once.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftInput(editText);
                    }
                }, 200);
                v.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is trimmed before the check and before sending, so "  hi " is
                        // sent as "hi" and input of only whitespace shows a toast instead.
                        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                            hideKeyboard();
                            sendComment(editText.getText().toString().trim());
                        } else {
                            ToastUtils.showShortToast(R.string.input_comment);
                        }
                    }
                });
            }
        });
        // The keyboard is hidden on every dismiss, whether after sending or after a tap outside.
        bottomDialog.setDismissListener(new EditBarDialog.DismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideKeyboard();
            }
        });
        bottomDialog.setLayoutRes(R.layout.layout_edit_bar)
                .setDimAmount(0.4f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }

    /**
     * The dialog is dismissed before deleteComment runs, so its progress dialog is not stacked on
     * top of it.
     */
    private void showDeleteDialog(final Comment comment) {

        final me.shaohui.bottomdialog.BottomDialog operateDialog = me.shaohui.bottomdialog.BottomDialog.create(getSupportFragmentManager());
        operateDialog.setViewListener(new me.shaohui.bottomdialog.BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                v.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operateDialog.dismiss();
                        deleteComment(comment);
                    }
                });
                v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        operateDialog.dismiss();
                    }
                });
            }
        }).setLayoutRes(R.layout.dialog_delete_operate)
            .setDimAmount(0.2f)
            .setCancelOutside(true)
            .setTag("BottomDialog")
            .show();
    }

    /**
     * Posts the banner id and the text. On success it builds a Comment locally from the returned
     * id and the stored user prefs, and inserts it instead of reloading the list.
     */
    private void sendComment(final String content) {
        HttpParams params = new HttpParams();
        params.put("id", banner.id);
        params.put("content", content);

        OkGo.post(Urls.BANNER_ADD_COMMENT)
                .tag(this)
                .params(params)
                .execute(new DialogJsonCallback(this) {

                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((HttpResponse) data);
                    }

                    public void handleResponse(HttpResponse<BaseModel> response) {
                        UserPrefs userPrefs = Treasure.get(App.getInstance(), UserPrefs.class);

                        Comment comment = new Comment();
        
                        comment.id = response.id;
                        comment.content = content;
                        // Milliseconds are divided by 1000 into whole seconds, dropping the
                        // remainder: 12,345 ms becomes 12.
                        comment.created_at = System.currentTimeMillis() / 1000;
                        comment.user_id = userPrefs.getUserId();
                        UserInfo userInfo = new UserInfo();
                        userInfo.avatar = userPrefs.getAvatar();
                        userInfo.username = userPrefs.getUserName();
                        userInfo.id = userPrefs.getUserId();
                        userInfo.user_id = userPrefs.getUserId();
                        comment.user_info = userInfo;

                        // Inserting at position 0 puts the new comment at the top, and the page
                        // counter is left unchanged.
                        commentAdapter.insert(0, comment);
                        if (bottomDialog != null) {
                            bottomDialog.dismiss();
                        }
                        ToastUtils.showShortToast(R.string.comment_success);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Removes the comment by indexOf, which depends on Comment's equals. If the comment is no
     * longer in the list, the error toast is shown and nothing is removed.
     */
    private void deleteComment(final Comment comment) {

        HttpParams params = new HttpParams();
        params.put("id", comment.id);

        OkGo.post(Urls.BANNER_DEL_COMMENT)
                .tag(this)
                .params(params)
                .execute(new DialogJsonCallback(this) {

                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((HttpResponse) data);
                    }

                    public void handleResponse(HttpResponse<BaseModel> response) {
                        ToastUtils.showShortToast(R.string.del_success);

                        if (commentAdapter.getData().indexOf(comment) == -1) {
                            ToastUtils.showShortToast(R.string.delete_error);
                        } else {
                            commentAdapter.removeAt(commentAdapter.getData().indexOf(comment));
                        }
                    }
                });
    }

    /**
     * The detail endpoint returns the banner together with one page of comments; which page is
     * chosen by the shared page counter.
     */
    private void loadComments(final boolean isRefresh) {

        if (isRefresh) {
            page = 1;
        }

        HttpParams params = new HttpParams();
        params.put("id", banner.id);
        params.put("page_comment", page);

        OkGo.post(Urls.GET_BANNER_DEITAIL)
                .tag(this)
                .params(params)
                .execute(new JsonCallback() {

                    @Override
                    public void onAfter(Object data, Exception e) {
                        handleAfter((HttpResponse) data, e);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((HttpResponse) data);
                    }

                    public void handleSuccess(HttpResponse<Banner> response) {
                        // The whole banner is replaced, so the like count and is_like shown by
                        // updatePraiseView come from the server.
                        banner = response.data;
                        updatePraiseView();
                        if (isRefresh) {
                            // The list is cleared only once the response has arrived, so old
                            // comments stay visible during a refresh.
                            commentAdapter.clear();
                        }
                        // A null comment list turns off load-more without changing the footer-hide
                        // flag.
                        if (response.data.comment_list == null) {
                            mRecyclerView.setHasLoadMore(false);
                        } else {
                            if (!ListUtils.isListEmpty(response.data.comment_list)) {
                                commentAdapter.addAll(response.data.comment_list);
                                page ++;
                            }
                            mRecyclerView.setNoLoadMoreHideView(commentAdapter.getItemCount() == 0);
                            // More pages are expected only after a full page. With a PAGE_SIZE of
                            // 10, a page of 7 comments turns off load-more, while a page of 10
                            // leaves it on.
                            mRecyclerView.setHasLoadMore(ListUtils.isListEmpty(response.data.comment_list) || response.data.comment_list.size() < AppConstants.PAGE_SIZE ? false : true);
                        }
                    }

                    // onAfter runs once the request has ended, so loadMoreComplete resets the
                    // footer after both success and failure.
                    public void handleAfter(HttpResponse<Banner> response, Exception e) {
                        super.onAfter(response, e);
                        mRecyclerView.loadMoreComplete();
                    }

                });
    }

    /**
     * The server returns the new like count as an Integer; is_like is set to 1 on this side.
     */
    private void praise() {

        HttpParams params = new HttpParams();
        params.put("id", banner.id);

        OkGo.post(Urls.BANNER_PRAISE)
                .tag(mPraiseIv.getContext())
                .params(params)
                .execute(new DialogJsonCallback(this) {

                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((HttpResponse) data);
                    }

                    public void handleResponse(HttpResponse<Integer> response) {
                        banner.like = response.data;
                        banner.is_like = 1;
                        updatePraiseView();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    private void cancelPraise() {

        HttpParams params = new HttpParams();
        params.put("id", banner.id);

        OkGo.post(Urls.BANNER_CANCEL_PRAISE)
                .tag(mPraiseIv.getContext())
                .params(params)
                .execute(new DialogJsonCallback(this) {

                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((HttpResponse) data);
                    }

                    // Mirrors praise: it stores the returned count and sets is_like back to 0.
                    public void handleResponse(HttpResponse<Integer> response) {
                        banner.like = response.data;
                        banner.is_like = 0;
                        updatePraiseView();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }
    
    /**
     * The share content is built from the banner fields when a platform is picked, so it uses the
     * latest banner that loadComments stored.
     */
    private void showShareDialog() {
        ShareSheetDialog shareSheetDialog = new ShareSheetDialog(this);
        shareSheetDialog.setPlatforms(SharePlatforms.getBasicPlatforms());
        shareSheetDialog.setShareListener(new SharePlatformListener() {
            @Override
            public void onSaveImageSelected(ExpandableBottomSheetDialog dialog) {

            }
    
            @Override
            public void onPlatformSelected(ExpandableBottomSheetDialog dialog, SHARE_MEDIA plaftorm, SharePlatform customPlatform) {
                dialog.dismiss();

                // An empty img_url falls back to the launcher icon; otherwise a fixed query suffix
                // is appended to the remote image URL for the thumbnail.
                UMImage image = TextUtils.isEmpty(banner.img_url) ? new UMImage(BannerActivity.this, R.mipmap.ic_launcher_rect) :
                        new UMImage(BannerActivity.this, banner.img_url + "?imageView2/5/w/80/h/80");

                UMWeb web = new UMWeb(banner.url);
                web.setTitle(banner.title_share);
                web.setDescription(banner.description_share);
                web.setThumb(image);

                new ShareAction(BannerActivity.this).setPlatform(plaftorm)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
            }
        });
        shareSheetDialog.show();
    }
    
    /**
     * Shared by every ShareAction started here; each callback only shows a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(R.string.share_start);
        }
        
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(R.string.share_complete);
        }
        
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShortToast(R.string.share_error);
        }
        
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(R.string.share_cancel);
        }
    };

    @Override
    protected void onDestroy() {
        // The WebView header is destroyed before super.onDestroy runs.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
