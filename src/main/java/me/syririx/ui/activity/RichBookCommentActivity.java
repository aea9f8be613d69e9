/*
 * Shows one book comment as a web page loaded into a JS-bridge WebView, framed by a native title
 * bar (author avatar, name, time, follow or more-menu control) and a bottom bar for praise,
 * collect, comment and share. The launching intent carries a serialized BookComment; onCreate
 * binds views, reads it, fills both bars from it, then loads comment.link when the network is
 * connected. Each bar action posts a request through OkGo and, on success, changes the shared
 * comment or user object in place, refreshes the matching icon or count, and posts an ActionEvent
 * on EventBus. onEvent applies such events from elsewhere so this screen stays in step, and scroll
 * direction slides the two bars out of view or back.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.refactor.multistatelayout.MultiStateLayout;
import cn.refactor.multistatelayout.OnStateViewCreatedListener;

import com.blankj.utilcode.utils.NetworkUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.common.App;
import me.syririx.model.BaseModel;
import me.syririx.model.BookComment;
import me.syririx.model.UserInfo;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.util.ClickFilter;
import me.syririx.util.ImageUrls;
import me.syririx.util.LoginUtils;
import me.syririx.util.NumberFormatter;
import me.syririx.util.TextEllipsizer;
import me.syririx.util.DateFormatter;
import me.syririx.util.ToastUtils;
import me.syririx.widget.bottomsheet.ExpandableBottomSheetDialog;
import me.syririx.widget.bottomsheet.share.ShareSheetDialog;
import me.syririx.widget.bottomsheet.share.SharePlatformListener;
import me.syririx.widget.bottomsheet.share.SharePlatforms;
import me.syririx.widget.bottomsheet.share.SharePlatform;
import me.syririx.widget.dialog.SimpleDialog;
import me.syririx.widget.statusbar.StatusBarUtils;
import me.syririx.widget.smoothscrollview.OnScrollChangedListener;
import me.syririx.widget.smoothscrollview.SmoothScrollView;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 富文本书评
 */
public class RichBookCommentActivity extends BaseSwipeActivity implements OnStateViewCreatedListener {
    //user & bookComment
    private UserInfo user;
    /**
     * The model every handler reads and writes. is_zan, zan_num, is_fav and comment_num are
     * changed in place after server success or incoming events, and onViewClicked reads them back
     * to choose which request to send next.
     */
    private BookComment comment;
    /**
     * Read from "arg.bol" in readExtras, defaulting to false, and checked once at the end of
     * onCreate.
     */
    private boolean showShareOnOpen; //默认动作：是否立即弹出分享

    //views
    @BindView(R.id.multi_state_layout) MultiStateLayout mMultiStateLayout;
    /**
     * Right-hand toolbar slot. initViews shows it only for the signed-in user's own comment, but
     * loadFollowRelation makes it visible again for other authors while keeping the more icon
     * hidden.
     */
    @BindView(R.id.toolbar_right) FrameLayout mToolbarRightFl;
    @BindView(R.id.iv_right) ImageView mRightIv; //更多操作
    /**
     * Label, text colour and background are set only by updateSubscribeButton; the follow_status
     * it reflects lives on user.
     */
    @BindView(R.id.btn_subscribe) Button mSubscribeBtn;
    /**
     * Hidden in initViews and shown again only once a page load starts; hideBars and showBars
     * slide it vertically.
     */
    @BindView(R.id.ll_title_bar) LinearLayout mTitleBarLayout;
    @BindView(R.id.rl_bottom_bar) RelativeLayout mBottomBarLayout;
    /**
     * Loads comment.link; released in onDestroy before the base class tears down.
     */
    @BindView(R.id.web_view) BridgeWebView mWebView;
    @BindView(R.id.iv_avatar) ImageView mAvatarIv;
    @BindView(R.id.tv_username) TextView mUsernameTv;
    @BindView(R.id.tv_time) TextView mTimeTv;
    @BindView(R.id.tv_comment_num) TextView mCommentNumTv;
    @BindView(R.id.tv_praise_num) TextView mPraiseNumTv;
    @BindView(R.id.iv_praise) ImageView mPraiseIv;
    @BindView(R.id.iv_collect) ImageView mCollectIv;
    @BindView(R.id.smooth_scroll_view) SmoothScrollView mSmoothScrollView;

    /**
     * Opens the comment without popping up the share sheet; the same as startWithShareSheet
     * with false.
     */
    public static void start(Context context, BookComment bookComment) {
        RichBookCommentActivity.startWithShareSheet(context,bookComment,false);
    }

    /**
     * The intent must carry the BookComment under "arg.model", because readExtras reads it
     * back with no null check. "arg.bol" says whether the share sheet opens as soon as the screen
     * is created.
     */
    public static void startWithShareSheet(Context context, BookComment bookComment, boolean isShowShare) {
        Intent intent = new Intent(context, RichBookCommentActivity.class);
        // readExtras reads this back with getSerializableExtra, so the model travels as a
        // Serializable.
        intent.putExtra("arg.model", bookComment);
        intent.putExtra("arg.bol", isShowShare);
        context.startActivity(intent);
    }

    //override method
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here. The views must be bound before initViews touches them, and
        // readExtras must fill comment and user before anything else reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_book_comment);
        ButterKnife.bind(this);
        readExtras();
        initViews();
        // Own comments skip the follow lookup, so the subscribe button keeps the hidden state
        // initViews gave it. A null user (no user_info on the comment) also skips it.
        if (user != null && !LoginUtils.getUserId().equals(user.user_id)) { //如果不是当前用户
            loadFollowRelation(user.user_id);
        }
        //使用WebView一定要判断网络
        if (NetworkUtils.isConnected()) {
            // Same steps as the reload button in onViewCreated(View, int). The title bar hidden by
            // initViews is shown again only when a page load really starts.
            mMultiStateLayout.setState(2, true);
            mTitleBarLayout.setVisibility(View.VISIBLE);
            loadWebContent();
        } else {
            mMultiStateLayout.setState(4); //无网络
        }
        // Runs whether or not the page is loading, so the sheet can appear over the loading or
        // no-network state.
        if (showShareOnOpen) { //需要时直接弹出分享
            showShareDialog();
        }
    }

    /**
     * 延迟100ms弹出工具栏
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Posted through a view so it runs on the main thread 100 ms later; bars that an earlier
        // downward scroll hid come back when the screen returns to the foreground.
        mMultiStateLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                showBars();
            }
        }, 100);
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        // Applied after the base class makes the status bar transparent, so the white style is the
        // one that stays.
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        // Reloads the same comment.link; because initViews sets LOAD_NO_CACHE, the reload fetches
        // the page afresh and can show the edited text.
        if ("action_edited_book_comment".equals(event.getAction())) { //编辑书评完成
            loadWebContent();
        } else if ("action_update_subscribe_status".equals(event.getAction())) { //关注状态
            Bundle arguments = event.getExtras();
            // Events without extras are ignored. Otherwise the status applies only when the
            // event's user id equals the author's, e.g. arg.userid equal to user.user_id with
            // arg.status 1 sets follow_status 1 and shows the subscribed label.
            if (null != arguments) {
                String userId = arguments.getString("arg.userid");
                int status = arguments.getInt("arg.status");
                // A null user or empty user_id skips the update, which also avoids calling equals
                // on a null id.
                if (user != null && !TextUtils.isEmpty(user.user_id))
                    if (user.user_id.equals(userId)) {
                        user.follow_status = status;
                        updateSubscribeButton(status);
                    }
            }
        } else if ("action_update_comment_num".equals(event.getAction())) { //评论列表更改
            if (event.getExtras() != null) {
                // Bundle.getInt returns 0 for a missing key, so an event without arg.type fails
                // the 1 == type check below and is ignored.
                int type = event.getExtras().getInt("arg.type");
                String niubiId = event.getExtras().getString("arg.niubiid");
                int commentNum = event.getExtras().getInt("arg.num");
                // Type 1 plus a matching id targets this comment. Example: arg.num 1234 sets
                // comment_num to 1234 and the label to NumberFormatter.formatThousands(1234).
                if (1 == type && comment.id.equals(niubiId)) {
                    comment.comment_num = commentNum;
                    //更改评论数量
                    mCommentNumTv.setText(NumberFormatter.formatThousands(comment.comment_num));
                }
            }
        } else if ("action_update_collect".equals(event.getAction())) { //收藏状态
            // Only collect changes are mirrored here; the action_update_praise events that praise
            // and cancelPraise post have no branch in this method.
            if (event.getExtras() != null) {
                int type = event.getExtras().getInt("arg.type");
                String niubiId = event.getExtras().getString("arg.niubiid");
                boolean collect = event.getExtras().getBoolean("arg.bol");
                if (1 == type && comment.id.equals(niubiId)) {
                    // is_fav is stored as 1 or 0 so the onViewClicked check on is_fav == 0 picks
                    // the right request next time.
                    comment.is_fav = collect ? 1 : 0;
                    mCollectIv.setImageResource(collect ? R.drawable.ic_collect_s : R.drawable.ic_collect_u);
                }
            }
        }
    }

    // init
    private void readExtras() {
        Intent intent = getIntent();
        // Must be non-null: the next line and initViews dereference it without checks.
        comment = (BookComment) intent.getSerializableExtra("arg.model");
        // May be null when the comment has no user_info; every later use of user checks for that
        // first.
        user = comment.user_info;
        showShareOnOpen = intent.getBooleanExtra("arg.bol",false);
    }

    private void initViews() {
        {
            // Kept hidden until a load is actually started by onCreate or the reload button, which
            // both set it visible again.
            mTitleBarLayout.setVisibility(View.GONE);
            // Lets onViewCreated wire the reload button each time the layout creates the state
            // views for 3 or 4.
            mMultiStateLayout.setOnStateViewCreatedListener(this);
            //设置WebView属性，能够执行Javascript脚本
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setDomStorageEnabled(true);
            // JavaScript is needed for the page itself and for the bridge that carries the
            // "client" messages registered below.
            webSettings.setJavaScriptEnabled(true);
            //5.0及以上https页面可加载http图片, 不加载http脚本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // Every load goes to the network, which is what lets the reload after an edit show new
            // content.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //页面加载回调
            mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { //ssl证书错误时取消加载
                    // Stops the load on any certificate error. No state is set here, so the layout
                    // keeps whatever state onPageStarted set.
                    handler.cancel();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Runs for every page start, including reloads from onEvent, putting the
                    // layout back into state 2.
                    mMultiStateLayout.setState(2, true);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Set on every finish. onReceivedError below only calls super, and nothing in
                    // this class sets state 3.
                    mMultiStateLayout.setState(0);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    super.shouldOverrideUrlLoading(view, url);
                    // super still sees the URL so the bridge can process its own message URLs, but
                    // its return value is dropped; returning false lets the WebView load every URL
                    // itself.
                    return false;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }
            });

            // Messages from the page that name no handler are passed to this DefaultHandler.
            mWebView.setDefaultHandler(new DefaultHandler());
            //js处理
            mWebView.registerHandler("client", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction jsCallback) {
                    try {
                        ImageViewerActivity.start(RichBookCommentActivity.this, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //滚动相关
            OnScrollChangedListener listener = new OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int scrollX, int scrollY, boolean isUserScroll, boolean isUp) {
                    // Upward scrolls show the bars unless ClickFilter.isRapidClick(200) reports a
                    // rapid repeat, so continuous scrolling does not restart the animation on
                    // every event.
                    if (isUp && !ClickFilter.isRapidClick(200)) {
                        showBars();
                    }
                }
                @Override
                public void onScrollDown() {
                    // hideBars and showBars only change translation, so the bars keep their layout
                    // space while offscreen.
                    hideBars();
                }

                @Override
                public void onScrollUp() {
                    showBars();
                }
            };
            listener.setThreshold(20); //设置触发动作的阈值
            // The listener is registered after its threshold is set, so the first scroll events
            // already use the value of 20.
            mSmoothScrollView.setOnScrollChangedListener(listener);
        }

        //数据处理
        mCommentNumTv.setText(NumberFormatter.formatThousands(comment.comment_num)); //评论
        mPraiseNumTv.setText(NumberFormatter.formatThousands(comment.zan_num)); //赞
        // Any is_zan other than 0 counts as praised; e.g. is_zan 1 shows ic_praise_s. is_fav
        // follows the same rule on the next line.
        mPraiseIv.setImageResource(comment.is_zan == 0 ? R.drawable.ic_praise_u : R.drawable.ic_praise_s);
        mCollectIv.setImageResource(comment.is_fav == 0 ? R.drawable.ic_collect_u : R.drawable.ic_collect_s); //赞和收藏的状态图标

        //判断是否是自己的书评，如果是自己的书评，就显示更多；如不是则显示关注
        String userId = (comment.user_info == null ? "" : (TextUtils.isEmpty(comment.user_info.user_id) ? "" : comment.user_info.user_id));
        // Other authors get the follow button and no more menu; the signed-in user's own comment
        // gets the more menu instead. With an empty id the follow button still shows, and tapping
        // it toasts user_not_found.
        if (TextUtils.isEmpty(userId) || !userId.equals(LoginUtils.getUserId())) {
            mToolbarRightFl.setVisibility(View.GONE);
            mRightIv.setVisibility(View.GONE);
            mSubscribeBtn.setVisibility(View.VISIBLE);
        } else {
            mToolbarRightFl.setVisibility(View.VISIBLE);
            mRightIv.setVisibility(View.VISIBLE);
            mSubscribeBtn.setVisibility(View.GONE);
        }

        //用户、头像、日期
        String username = (comment != null && null != comment.user_info) ? comment.user_info.username : null;
        // A null username leaves the TextView empty, because TextView treats null text as empty.
        mUsernameTv.setText(username);
        mTimeTv.setText(comment != null ? DateFormatter.formatDateTime(comment.updated_at) : null);
        ImageOptions imageOptions = new ImageOptions();
        // The same small avatar drawable is used while loading and on failure.
        imageOptions.setErrorRes(R.drawable.ic_placeholder_avatar_small);
        imageOptions.setPlaceholderRes(R.drawable.ic_placeholder_avatar_small);
        String url = comment.user_info != null ? comment.user_info.avatar : null;
        ImageLoader.loadWithTransform(mAvatarIv.getContext(), mAvatarIv, ImageUrls.getSmallImageUrl(url), imageOptions); //加载头像
    }

    @Override
    public void onViewCreated(View stateView, int state) {
        switch (state) {
            // Both states share this handling: the reload button inside each state view gets the
            // listener when the view is created.
            case 3:
            case 4:
                //设置重新加载
                stateView.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeats the online and offline branches of onCreate, so a reload while
                        // still offline just shows state 4 again.
                        if (NetworkUtils.isConnected()) {
                            mMultiStateLayout.setState(2, true);
                            mTitleBarLayout.setVisibility(View.VISIBLE);
                            loadWebContent();
                        } else {
                            mMultiStateLayout.setState(4);
                        }
                    }
                });
                break;
        }
    }

    // method & listener
    private void loadWebContent() {
        // The only place a page is loaded; called from onCreate, the reload button and the edit
        // event.
        mWebView.loadUrl(comment.link);
    }

    private void hideBars() {
        // Slides the title bar up by its own height and the bottom bar down by its height over
        // 1000 ms. A 56 px title bar ends at translationY -56. ViewPropertyAnimator starts without
        // an explicit start call.
        mTitleBarLayout.animate().translationY(-mTitleBarLayout.getHeight())
                .setInterpolator(new DecelerateInterpolator(2.0f)).setDuration(1000);
        mBottomBarLayout.animate().translationY(mBottomBarLayout.getHeight())
                .setInterpolator(new DecelerateInterpolator(2.0f)).setDuration(1000);
    }

    private void showBars() {
        // Returns both bars to translationY 0. A new animate call on the same property replaces
        // one still running, so hide and show can alternate freely.
        mTitleBarLayout.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator(2.0f)).setDuration(1000);
        mBottomBarLayout.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator(2.0f)).setDuration(1000);
    }

    @OnClick({R.id.iv_avatar, R.id.tv_username})
    void clickUser() { //点击用户
        // Ignored when the comment has no author info.
        if (null != user)
            UserActivity.start(this,user);
    }

    @OnClick({R.id.ll_back, R.id.fl_share, R.id.fl_collect, R.id.fl_comment, R.id.fl_praise,
            R.id.btn_subscribe, R.id.toolbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back: // 返回
                onBackPressed();
                break;
            case R.id.fl_share: // 分享
                showShareDialog();
                break;
            case R.id.fl_collect: // 收藏
                // is_fav changes only in the success callbacks, so the request chosen here follows
                // the last state the server confirmed.
                if (comment.is_fav == 0)
                    collect();
                else
                    cancelCollect();
                break;
            case R.id.fl_comment: // 评论
                CommentListActivity.start(this, comment);
                break;
            case R.id.fl_praise: // 赞
                // Same rule for praise: is_zan 0 sends praise, any other value sends cancelPraise.
                if (comment.is_zan == 0)
                    praise();
                else
                    cancelPraise();
                break;
            case R.id.btn_subscribe: // 关注/取消关注
                // Nothing happens unless LoginUtils.checkLogin passes; the null check below then
                // toasts instead of sending a request.
                if (LoginUtils.checkLogin()) {
                    if (null == user) {
                        ToastUtils.showShortToast(R.string.user_not_found);
                        break;
                    }
                    // Only 0 counts as not followed; 1 and 2 both send unsubscribe, matching
                    // updateSubscribeButton, which shows both as subscribed.
                    if (user.follow_status == 0)
                        subscribe(user.user_id);
                    else
                        unsubscribe(user.user_id);
                }
                break;
            case R.id.toolbar_right: // 右侧-编辑
                // Ownership is checked again against the signed-in id, so the menu opens only for
                // the signed-in user's own comment even if this slot is visible for another
                // author.
                if (mRightIv.getVisibility() == View.VISIBLE) {
                    String userId = (comment.user_info == null ? "" : (TextUtils.isEmpty(comment.user_info.user_id) ? "" : comment.user_info.user_id));
                    if (LoginUtils.getUserId().equals(userId))
                        showMoreOperateDialog();
                }
                break;
        }
    }

    private void showShareDialog() {
        ShareSheetDialog shareSheetDialog = new ShareSheetDialog(this);
        // Only the basic platform set is offered. onSaveImageSelected has an empty body, so that
        // choice does nothing.
        shareSheetDialog.setPlatforms(SharePlatforms.getBasicPlatforms());
        shareSheetDialog.setShareListener(new SharePlatformListener() {
            @Override
            public void onSaveImageSelected(ExpandableBottomSheetDialog dialog) {

            }

            @Override
            public void onPlatformSelected(ExpandableBottomSheetDialog dialog, SHARE_MEDIA platform, SharePlatform platformInfo) {
                dialog.dismiss();
                // The thumbnail is always the launcher icon, not an image from the comment.
                UMImage umImage = new UMImage(RichBookCommentActivity.this, R.mipmap.ic_launcher_rect);
                // The shared address is comment.link with "/1" appended; a link L is shared as
                // L/1.
                UMWeb shareUrl = new UMWeb(comment.link + "/" + 1);
                // A title made only of whitespace counts as missing. Titled comments use the title
                // plus the ellipsized content as description.
                if (!TextUtils.isEmpty(comment.title) && !StringUtils.isSpace(comment.title)) { //有标题
                    shareUrl.setTitle(comment.title);
                    shareUrl.setThumb(umImage);
                    shareUrl.setDescription(" " + TextEllipsizer.ellipsize(comment.content));
                } else { //无标题
                    // Without a title, the ellipsized content becomes the title and the
                    // description is a single space, so it is never empty.
                    shareUrl.setTitle(TextEllipsizer.ellipsize(comment.content) + " ");
                    shareUrl.setThumb(umImage);
                    shareUrl.setDescription(" ");
                }
                // Progress and outcome are reported by the shareListener field as toasts.
                new ShareAction(RichBookCommentActivity.this)
                        .setPlatform(platform)
                        .withMedia(shareUrl)
                        .setCallback(shareListener)
                        .share();
            }
        });
        shareSheetDialog.show();
    }

    /**
     * Posts the comment id with item "comment". Nothing changes locally until the server reports
     * success.
     */
    private void praise() {
        HttpParams params = new HttpParams();
        params.put("id", comment.id);
        params.put("item", "comment");
        OkGo.post(Urls.PRAISE)
                    .tag(mPraiseIv.getContext())
                    .params(params)
                    .execute(new DialogJsonCallback(this) {
                        @Override
                        public void onSuccess(Object response) {
                            handleResponse((HttpResponse<BaseModel>) response);
                        }

                        public void handleResponse(HttpResponse<BaseModel> response) {
                            // 更改赞的数量
                            comment.zan_num = comment.zan_num + 1;
                            comment.is_zan = 1;
                            mPraiseIv.setImageResource(R.drawable.ic_praise_s);
                            mPraiseNumTv.setText(NumberFormatter.formatThousands(comment.zan_num));
                            // Other screens receive type 1, the comment id, true for praised and
                            // the new count.
                            Bundle bundle = new Bundle();
                            bundle.putInt("arg.type", 1);
                            bundle.putString("arg.niubiid", comment.id);
                            bundle.putBoolean("arg.bol", true);
                            bundle.putInt("arg.num", comment.zan_num);
                            ActionEvent actionEvent = new ActionEvent("action_update_praise", bundle);
                            EventBus.getDefault().post(actionEvent);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
    }

    /**
     * Mirror of praise against CANCEL_PRAISE.
     */
    private void cancelPraise() {
        HttpParams params = new HttpParams();
        params.put("id", comment.id);
        params.put("item", "comment");
        OkGo.post(Urls.CANCEL_PRAISE)
                    .tag(mPraiseIv.getContext())
                    .params(params)
                    .execute(new DialogJsonCallback(this) {
                        @Override
                        public void onSuccess(Object response) {
                            handleResponse((HttpResponse<BaseModel>) response);
                        }

                        public void handleResponse(HttpResponse<BaseModel> response) {
                            // 更改赞的数量
                            comment.zan_num = comment.zan_num - 1;
                            comment.is_zan = 0;
                            mPraiseIv.setImageResource(R.drawable.ic_praise_u);
                            mPraiseNumTv.setText(NumberFormatter.formatThousands(comment.zan_num));
                            Bundle bundle = new Bundle();
                            bundle.putInt("arg.type", 1);
                            bundle.putString("arg.niubiid", comment.id);
                            bundle.putBoolean("arg.bol", false);
                            bundle.putInt("arg.num", comment.zan_num);
                            ActionEvent actionEvent = new ActionEvent("action_update_praise", bundle);
                            EventBus.getDefault().post(actionEvent);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
    }

    /**
     * Posts to COLLECT with the same id and item parameters as praise.
     */
    private void collect() {
        HttpParams params = new HttpParams();
        params.put("id", comment.id);
        params.put("item", "comment");
        OkGo.post(Urls.COLLECT)
                    .tag(mPraiseIv.getContext())
                    .params(params)
                    .execute(new DialogJsonCallback(this) {
                        @Override
                        public void onSuccess(Object response) {
                            handleResponse((HttpResponse<BaseModel>) response);
                        }

                        public void handleResponse(HttpResponse<BaseModel> response) {
                            // Only the flag and icon change; no count is kept for collects, so the
                            // event carries no arg.num.
                            comment.is_fav = 1;
                            mCollectIv.setImageResource(R.drawable.ic_collect_s);
                            Bundle bundle = new Bundle();
                            bundle.putInt("arg.type", 1);
                            bundle.putString("arg.niubiid", comment.id);
                            bundle.putBoolean("arg.bol", true);
                            ActionEvent actionEvent = new ActionEvent("action_update_collect", bundle);
                            EventBus.getDefault().post(actionEvent);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
    }

    /**
     * Mirror of collect against CANCEL_COLLECT, leaving is_fav 0 on success.
     */
    private void cancelCollect() {
        HttpParams params = new HttpParams();
        params.put("id", comment.id);
        params.put("item", "comment");
        OkGo.post(Urls.CANCEL_COLLECT)
                    .tag(mPraiseIv.getContext())
                    .params(params)
                    .execute(new DialogJsonCallback(this) {
                        @Override
                        public void onSuccess(Object response) {
                            handleResponse((HttpResponse<BaseModel>) response);
                        }

                        public void handleResponse(HttpResponse<BaseModel> response) {
                            // 取消收藏
                            comment.is_fav = 0;
                            mCollectIv.setImageResource(R.drawable.ic_collect_u);
                            Bundle bundle = new Bundle();
                            bundle.putInt("arg.type", 1);
                            bundle.putString("arg.niubiid", comment.id);
                            bundle.putBoolean("arg.bol", false);
                            ActionEvent actionEvent = new ActionEvent("action_update_collect", bundle);
                            EventBus.getDefault().post(actionEvent);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
    }

    /**
     * Bottom sheet with delete, edit and cancel. Each button dismisses the sheet before acting, so
     * no sheet is left behind the confirm dialog or the edit screen.
     */
    private void showMoreOperateDialog() {
        final me.shaohui.bottomdialog.BottomDialog dialog = me.shaohui.bottomdialog.BottomDialog.create(getSupportFragmentManager());
        dialog.setViewListener(new me.shaohui.bottomdialog.BottomDialog.ViewListener() {
            @Override
            public void bindView(View view) {
                view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() { //删除
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        showDeleteConfirmDialog();
                    }
                });
                view.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() { //编辑
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (comment != null) {
                            // An empty book title is passed when the comment has no book_info.
                            String bookTitle = comment.book_info == null ? "" : comment.book_info.title;
                            // The page is not reloaded here; onEvent reloads it when an
                            // action_edited_book_comment event arrives.
                            EditRichBookCommentActivity.startEdit(RichBookCommentActivity.this, comment.id,bookTitle);
                        }
                    }
                });
                view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() { //取消
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }).setLayoutRes(R.layout.dialog_rich_book_more_operate)
                .setDimAmount(0.2f)
                .setCancelOutside(true)
                .setTag("BottomDialog")
                .show();
    }

    //删除弹出框
    private void showDeleteConfirmDialog() {
        // Any failure while building or showing the dialog is printed and the dialog simply does
        // not appear.
        try {
            final SimpleDialog dialog = new SimpleDialog(this);
            dialog.setAnimateEnabled(true);
            dialog.setContentText(getString(R.string.msg_delete));
            dialog.setPositiveButton(getString(R.string.delete), new SimpleDialog.OnPositiveClickListener() {
                @Override
                public void onClick(SimpleDialog dialog) {
                    dialog.dismiss();
                    // Deletion needs this second confirmation; cancel only dismisses.
                    if (comment != null)
                        deleteComment(comment.id);
                }
            });
            dialog.setNegativeButton(getString(R.string.cancel), new SimpleDialog.OnNegativeClickListener() {
                @Override
                public void onClick(SimpleDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 删除书评
     */
    private void deleteComment(final String id) {
        // Posts only the id. On success it toasts, announces action_delete_book_comment and closes
        // this screen, since the comment it shows is gone.
        HttpParams params = new HttpParams();
        params.put("id", id);
        OkGo.post(Urls.DEL_BOOK_COMMENT)
                .tag(this)
                .params(params)
                .execute(new DialogJsonCallback(this) {
                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((HttpResponse<BaseModel>) response);
                    }

                    public void handleResponse(HttpResponse<BaseModel> response) {
                        ToastUtils.showShortToast(R.string.del_success);
                        EventBus.getDefault().post(new ActionEvent("action_delete_book_comment"));
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Runs the default error handling, then always shows the server_down
                        // toast.
                        super.onError(call,response,e);
                        ToastUtils.showShortToast(R.string.server_down);
                    }
                });
    }

    /**
     * Uses a plain JsonCallback, so no progress dialog appears for this background lookup. Called
     * only from onCreate with a non-null user who is not the signed-in user.
     */
    private void loadFollowRelation(String userId) {
        HttpParams params = new HttpParams();
        params.put("to_user_id", userId);
        OkGo.post(Urls.GET_RELATION)
                            .tag(this)
                            .params(params)
                            .execute(new JsonCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    handleResponse((HttpResponse<BaseModel>) response);
                                }

                                public void handleResponse(HttpResponse<BaseModel> response) {
                                    // The server's value replaces the one from the intent before
                                    // any branch runs.
                                    user.follow_status = response.follow_status;
                                    // All three known statuses give the same layout: slot visible,
                                    // more icon hidden, follow button visible. Any other status
                                    // leaves visibility as initViews set it.
                                    if (1 == response.follow_status) {
                                        mToolbarRightFl.setVisibility(View.VISIBLE);
                                        mRightIv.setVisibility(View.GONE);
                                        mSubscribeBtn.setVisibility(View.VISIBLE);
                                    } else if (response.follow_status == 0) {
                                        mToolbarRightFl.setVisibility(View.VISIBLE);
                                        mRightIv.setVisibility(View.GONE);
                                        mSubscribeBtn.setVisibility(View.VISIBLE);
                                    } else if (2 == response.follow_status) {
                                        mToolbarRightFl.setVisibility(View.VISIBLE);
                                        mSubscribeBtn.setVisibility(View.VISIBLE);
                                        mRightIv.setVisibility(View.GONE);
                                    }
                                    // The label is refreshed for every status, including unknown
                                    // ones, which fall to the not-subscribed look.
                                    updateSubscribeButton(user.follow_status);
                                }
                            });
    }

    /**
     * Sends follow_type "add". The new status comes from the response, not an assumed 1, and is
     * posted so other screens showing this user can update.
     */
    private void subscribe(final String userId) {
        HttpParams params = new HttpParams();
        params.put("to_user_id", userId);
        params.put("follow_type", "add");
        OkGo.post(Urls.OPERATE_SUBSCRIBE)
                            .tag(mSubscribeBtn.getContext())
                            .params(params)
                            .execute(new DialogJsonCallback(this) {
                                @Override
                                public void onSuccess(Object response) {
                                    handleResponse((HttpResponse<BaseModel>) response);
                                }

                                public void handleResponse(HttpResponse<BaseModel> response) {
                                    user.follow_status = response.follow_status;
                                    updateSubscribeButton(user.follow_status);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("arg.userid", userId);
                                    bundle.putInt("arg.status", response.follow_status);
                                    ActionEvent actionEvent = new ActionEvent("action_update_subscribe_status", bundle);
                                    EventBus.getDefault().post(actionEvent);
                                }
                            });
    }

    /**
     * Same as subscribe with follow_type "del"; the button shows whatever status the server
     * returns.
     */
    private void unsubscribe(final String userId) {
        HttpParams params = new HttpParams();
        params.put("to_user_id", userId);
        params.put("follow_type", "del");
        OkGo.post(Urls.OPERATE_SUBSCRIBE)
                            .tag(mSubscribeBtn.getContext())
                            .params(params)
                            .execute(new DialogJsonCallback(this) {
                                @Override
                                public void onSuccess(Object response) {
                                    handleResponse((HttpResponse<BaseModel>) response);
                                }

                                public void handleResponse(HttpResponse<BaseModel> response) {
                                    user.follow_status = response.follow_status;
                                    updateSubscribeButton(user.follow_status);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("arg.userid", userId);
                                    bundle.putInt("arg.status", response.follow_status);
                                    ActionEvent actionEvent = new ActionEvent("action_update_subscribe_status", bundle);
                                    EventBus.getDefault().post(actionEvent);
                                }
                            });
    }
    private void updateSubscribeButton(int status) {
        // 1 and 2 get the same subscribed label, colour and background. Every other value,
        // including 0, gets the subscribe look.
        if (status == 1) {
            mSubscribeBtn.setText(R.string.subscribed);
            mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_unselected));
            mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_subscribed);
        } else if (status == 2) {
            mSubscribeBtn.setText(R.string.subscribed);
            mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_unselected));
            mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_subscribed);
        } else {
            mSubscribeBtn.setText(R.string.subscribe);
            mSubscribeBtn.setTextColor(App.getInstance().getResources().getColor(R.color.gray_primary));
            mSubscribeBtn.setBackgroundResource(R.drawable.shape_rect_unsubscribe);
        }
    }

    /**
     * Created with the activity, so it exists before the first share; each callback only shows a
     * toast for that stage.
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
        // The WebView is destroyed before super.onDestroy runs.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
