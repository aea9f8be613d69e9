/*
 * Shows the signed-in user's profile screen. Name, avatar and credits are first filled from the
 * cached user preferences. The profile request and the stats request then refresh the credits and
 * the collect, subscribe and fans counts from the server. Clicks on the rows open other screens or
 * start one of four flows handled here: picking, cropping, compressing and uploading a new avatar;
 * sharing the app through a platform sheet; checking for updates; and logging out. The avatar
 * upload and logout write preferences and post action events. onEvent applies the username and
 * unread-message events to the toolbar title and the red dot.
 */
package me.syririx.ui.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.tencent.bugly.beta.Beta;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.Locale;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.common.ActivityStack;
import me.syririx.common.UserPrefs;
import me.syririx.component.album.AlbumActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.component.image2.ImageLoader;
import me.syririx.component.image2.ImageOptions;
import me.syririx.model.Avatar;
import me.syririx.model.BaseModel;
import me.syririx.model.LoginUserInfo;
import me.syririx.model.UserExt;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.AboutActivity;
import me.syririx.ui.activity.AccountBindActivity;
import me.syririx.ui.activity.BasicInformationActivity;
import me.syririx.ui.activity.CollectListActivity;
import me.syririx.ui.activity.FansUserListActivity;
import me.syririx.ui.activity.FeedbackActivity;
import me.syririx.ui.activity.IntegralAssignmentActivity;
import me.syririx.ui.activity.LoginActivity;
import me.syririx.ui.activity.MessageListActivity;
import me.syririx.ui.activity.SubscribeUserListActivity;
import me.syririx.util.DeviceIdUtils;
import me.syririx.util.ImageUrls;
import me.syririx.util.ListUtils;
import me.syririx.util.LoginUtils;
import me.syririx.util.NumberFormatter;
import me.syririx.util.ToastUtils;
import me.syririx.widget.bottomsheet.ExpandableBottomSheetDialog;
import me.syririx.widget.bottomsheet.share.ShareSheetDialog;
import me.syririx.widget.bottomsheet.share.SharePlatform;
import me.syririx.widget.bottomsheet.share.SharePlatformListener;
import me.syririx.widget.bottomsheet.share.SharePlatforms;
import me.syririx.widget.dialog.SimpleDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ProfileFragment extends BaseFragment {
    /**
     * Request code passed to the album picker in pickAvatar; onActivityResult only acts on results
     * that carry this code.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1024;
    @BindView(R.id.tv_collect_num)
    TextView mCollectNumTv;
    @BindView(R.id.tv_subscribe_num)
    TextView mSubscribeNumTv;
    @BindView(R.id.tv_fans_num)
    TextView mFansNumTv;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarIv;
    @BindView(R.id.iv_top_bg)
    ImageView mTopBgIv;
    @BindView(R.id.iv_left)
    ImageView mLeftIv;
    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.tv_credits)
    TextView mCreditsTv;
    @BindView(R.id.iv_red_point)
    ImageView mRedPointIv;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding here fills the view fields before onViewCreated reads them in initUserInfo.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached values go on screen first; loadProfile then replaces the credits when the server
        // answers.
        initUserInfo();
        loadProfile();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first display, so the collect, subscribe and fans
        // counts refresh after returning from the screens that change them.
        loadUserStats();
    }

    @Override
    public void onDestroy() {
        // Clears any pending or running avatar load for this view before the fragment goes away.
        Glide.clear(mAvatarIv);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Acts only on a successful pick from this fragment's request with at least one item; a
        // cancelled picker or an empty result leaves the avatar unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGE
                && !ListUtils.isListEmpty(Boxing.getResult(intent))) {
            // The picker runs in single-image mode, so only the first result path is compressed
            // and uploaded.
            compressAvatar(Boxing.getResult(intent).get(0).getPath());
        }
    }

    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        // The username is reread from preferences rather than taken from the event, so the
        // preference must be written before this event is posted.
        if ("action_update_username".equals(event.getAction())) {
            UserPrefs userPrefs = com.baoyz.treasure.Treasure.get(getActivity(), UserPrefs.class);
            mToolbarTitleTv.setText(userPrefs.getUserName());
        } else if ("action_refresh_unread_msg_num".equals(event.getAction())) {
            Bundle bundle = event.getExtras();
            // A missing count reads as 0, and any count of 0 or less hides the dot; for example, 0
            // gives GONE and 3 gives VISIBLE.
            int num = bundle.getInt("arg.num", 0);
            mRedPointIv.setVisibility(num <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void initUserInfo() {
        mToolbarTitleTv.setTextColor(Color.WHITE);
        mLeftIv.setImageResource(R.drawable.ic_arrow_left_white);
        UserPrefs userPrefs = com.baoyz.treasure.Treasure.get(getActivity(), UserPrefs.class);
        mToolbarTitleTv.setText(userPrefs.getUserName());
        mCreditsTv.setText(userPrefs.getCredits());
        // The stored avatar value is turned into the large-size image URL before loading.
        String avatar = ImageUrls.getLargeImageUrl(userPrefs.getAvatar());
        loadAvatar(avatar);
    }

    /**
     * Loads the URL into the avatar view with the big placeholder shown while loading and on
     * failure; both initUserInfo and a finished upload go through here.
     */
    private void loadAvatar(String avatar) {
        ImageOptions options = new ImageOptions().setErrorRes(R.drawable.ic_placeholder_avatar_big)
                .setPlaceholderRes(R.drawable.ic_placeholder_avatar_big);
        ImageLoader.loadWithTransform(this, mAvatarIv, avatar, options);
    }

    /**
     * The toolbar back arrow closes the whole host activity, not just this fragment.
     */
    @OnClick(R.id.toolbar_left)
    public void onClick() {
        getActivity().finish();
    }

    /**
     * Dispatches the avatar and every bound row by view id; the fans and subscribe entries pass
     * the current user id so those lists show this user's own relations.
     */
    @OnClick({ R.id.iv_avatar, R.id.ll_fans, R.id.ll_collect, R.id.ll_subscribe, R.id.rl_credits, R.id.rl_settings,
            R.id.rl_bind, R.id.rl_message, R.id.rl_share_app, R.id.rl_about_us, R.id.rl_feedback, R.id.rl_check_update,
            R.id.rl_logout })
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_avatar:
            pickAvatar();
            break;
        case R.id.ll_fans:
            FansUserListActivity.start(getActivity(), LoginUtils.getUserId());
            break;
        case R.id.ll_collect:
            CollectListActivity.start(getActivity());
            break;
        case R.id.ll_subscribe:
            SubscribeUserListActivity.start(getActivity(), LoginUtils.getUserId());
            break;
        case R.id.rl_credits:
            IntegralAssignmentActivity.start(getActivity());
            break;
        case R.id.rl_settings:
            BasicInformationActivity.start(getActivity());
            break;
        case R.id.rl_bind:
            AccountBindActivity.start(getActivity());
            break;
        case R.id.rl_message:
            MessageListActivity.start(getActivity());
            break;
        case R.id.rl_share_app:
            shareApp();
            break;
        case R.id.rl_about_us:
            AboutActivity.start(getActivity());
            break;
        case R.id.rl_feedback:
            FeedbackActivity.start(getActivity());
            break;
        case R.id.rl_check_update:
            checkUpdate();
            break;
        case R.id.rl_logout:
            showLogoutDialog();
            break;
        default:
            break;
        }
    }

    private void checkUpdate() {
        // Asks the update SDK for an upgrade check.
        Beta.checkUpgrade(true, false);
    }

    /**
     * Asks for confirmation first; only the positive button runs logout, and both buttons dismiss
     * the dialog.
     */
    private void showLogoutDialog() {
        new SimpleDialog(getActivity()).setContentText(getString(R.string.msg_logout))
                .setPositiveButton(R.string.ok, new SimpleDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(SimpleDialog dialog) {
                        dialog.dismiss();
                        logout();
                    }
                }).setNegativeButton(R.string.cancel, new SimpleDialog.OnNegativeClickListener() {
                    @Override
                    public void onClick(SimpleDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void pickAvatar() {
        // An empty cache directory means there is nowhere to write the cropped file, so the flow
        // stops with a storage message.
        String dir = BoxingFileHelper.getCacheDir(getActivity());
        if (TextUtils.isEmpty(dir)) {
            ToastUtils.showShortToast(R.string.storage_deny);
            return;
        }

        // The crop output is a file URI in that directory named after the current time in
        // milliseconds; for example, 1234 gives 1234.jpg, so each pick gets a new file name.
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_FILE).appendPath(dir)
                .appendPath(String.format(Locale.US, "%s.jpg", System.currentTimeMillis())).build();
        // Single-image mode with a 1:1 crop ratio yields a square avatar; the result comes back
        // through onActivityResult with REQUEST_CODE_PICK_IMAGE.
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                .withCropOption(new BoxingCropOption(uri).aspectRatio(1.0f, 1.0f));
        Boxing.of(config).withIntent(getActivity(), AlbumActivity.class).start(this, REQUEST_CODE_PICK_IMAGE);
    }

    private void compressAvatar(String avatar) {
        // Compresses the picked file with Luban and uploads only on success; onStart and onError
        // do nothing, so a compression failure ends the flow with no upload and no message.
        top.zibin.luban.Luban.get(getActivity()).load(new File(avatar)).putGear(3).setCompressListener(new top.zibin.luban.OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                uploadAvatar(file);
            }

            @Override
            public void onError(Throwable e) {

            }
        }).launch();
    }

    private void uploadAvatar(File file) {
        // Sends the file as the "image" part, named with the current millisecond time prefixed to
        // the file name; for example, 1234 and a.jpg give 1234a.jpg.
        OkGo.post(Urls.UPLOAD_AVATAR).tag(this)
                .params("image", file, System.currentTimeMillis() + file.getName()).execute(new JsonCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResponse((HttpResponse<Avatar>) data);
                    }

                    public void handleResponse(HttpResponse<Avatar> response) {
                        // A response without data leaves both the stored and the shown avatar
                        // unchanged.
                        if (response == null || response.data == null) {
                            return;
                        }
                        UserPrefs userPrefs = com.baoyz.treasure.Treasure.get(getActivity(), UserPrefs.class);
                        // The new avatar is saved to preferences before the event is posted, so
                        // listeners that reread preferences see the new value.
                        userPrefs.setAvatar(response.data.avatar);
                        String avatar = ImageUrls.getLargeImageUrl(response.data.avatar);
                        loadAvatar(avatar);

                        EventBus.getDefault().post(new ActionEvent("action_update_avatar"));
                    }
                });
    }

    /**
     * Logs out locally on every path; when the device has a push registration id, it first sends
     * the server a request to drop that device's push binding.
     */
    private void logout() {
        Context context = getActivity().getApplicationContext();
        String registrationId = com.xiaomi.mipush.sdk.MiPushClient.getRegId(context);
        // Without a registration id there is nothing to unbind, so the local logout runs at once.
        if (TextUtils.isEmpty(registrationId)) {
            LoginUtils.logout();
            Bundle bundle = new Bundle();
            bundle.putBoolean("arg.bol", true);
            ActionEvent event = new ActionEvent("action_goto_login", bundle);
            EventBus.getDefault().post(event);
            // Clears the login state, posts a login-navigation event with arg.bol set, then
            // finishes activities back to the login screen.
            ActivityStack.getInstance().finishToActivity(LoginActivity.class);
        } else {
            // The unbind request sends the registration id, the device id as alias, an empty token
            // and the type "logout".
            HttpParams params = new HttpParams();
            params.put("xm_id", registrationId);
            params.put("alias", DeviceIdUtils.getDeviceId());
            params.put("token", "");
            params.put("type", "logout");
            OkGo.post(Urls.CONFIG_PUSH).tag(this).params(params).execute(new JsonCallback() {
                // Set by whichever of onAfter or onError runs first, so the logout steps run only
                // once even when both callbacks fire for one request.
                private boolean loggedOut;

                @Override
                public void onSuccess(Object data) {
                    handleResponse((HttpResponse<BaseModel>) data);
                }

                // The response body is ignored; logging out does not depend on what the server
                // returns.
                public void handleResponse(HttpResponse<BaseModel> response) {

                }

                @Override
                public void onAfter(Object data, Exception e) {
                    handleAfter((HttpResponse<BaseModel>) data, e);
                }

                public void handleAfter(HttpResponse<BaseModel> response, Exception e) {
                    super.onAfter(response, e);
                    // Logout proceeds once the request ends, whether it succeeded or not.
                    if (loggedOut) {
                        return;
                    }
                    loggedOut = true;
                    LoginUtils.logout();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("arg.bol", true);
                    ActionEvent event = new ActionEvent("action_goto_login", bundle);
                    EventBus.getDefault().post(event);
                    ActivityStack.getInstance().finishToActivity(LoginActivity.class);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // A failed request still logs the user out, so a network error cannot keep
                    // them signed in.
                    super.onError(call, response, e);
                    if (loggedOut) {
                        return;
                    }
                    loggedOut = true;
                    LoginUtils.logout();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("arg.bol", true);
                    ActionEvent event = new ActionEvent("action_goto_login", bundle);
                    EventBus.getDefault().post(event);
                    ActivityStack.getInstance().finishToActivity(LoginActivity.class);
                }
            });
        }
    }

    /**
     * Requests the profile for the stored user id and caches the mobile number, bind status, bound
     * accounts and available credits in preferences.
     */
    private void loadProfile() {
        HttpParams params = new HttpParams();
        UserPrefs userPrefs = com.baoyz.treasure.Treasure.get(getActivity(), UserPrefs.class);
        String userId = userPrefs.getUserId();
        params.put("user_id", userId);
        OkGo.post(Urls.GET_PROFILE).tag(this).params(params).execute(new JsonCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((HttpResponse<LoginUserInfo>) data);
            }

            public void handleResponse(HttpResponse<LoginUserInfo> response) {
                if (response == null || response.data == null) {
                    return;
                }
                UserPrefs userPrefs = com.baoyz.treasure.Treasure.get(getActivity(), UserPrefs.class);
                userPrefs.setMobile(response.data.mobile);
                // Bind status and credits are stored as strings, and the bound account list as a
                // JSON string produced by Gson.
                userPrefs.setMobileBindStatus(String.valueOf(response.data.bind_mobile));
                userPrefs.setBindAccountList(new com.google.gson.Gson().toJson(response.data.binds));
                userPrefs.setCredits(String.valueOf(response.data.credits_available));
                // Overwrites the cached credits shown by initUserInfo with the server value.
                mCreditsTv.setText(String.valueOf(response.data.credits_available));
            }
        });
    }

    private void loadUserStats() {
        // Sends no parameters, unlike loadProfile; the request is tagged with this fragment like
        // the others.
        OkGo.post(Urls.GET_USER_EXT_DATA).tag(this).execute(new JsonCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResponse((HttpResponse<UserExt>) data);
            }

            public void handleResponse(HttpResponse<UserExt> response) {
                // Missing data leaves the previous counts on screen.
                if (response == null || response.data == null) {
                    return;
                }
                // Each counter goes through NumberFormatter.formatThousands before display.
                mCollectNumTv.setText(NumberFormatter.formatThousands(response.data.fav_num));
                mFansNumTv.setText(NumberFormatter.formatThousands(response.data.fans_num));
                mSubscribeNumTv.setText(NumberFormatter.formatThousands(response.data.follow_num));
            }
        });
    }

    /**
     * Shows a sheet of the basic share platforms; choosing one shares a web link with the launcher
     * icon as thumbnail and the share title string.
     */
    private void shareApp() {
        ShareSheetDialog sheet = new ShareSheetDialog(getActivity());
        sheet.setPlatforms(SharePlatforms.getBasicPlatforms());
        sheet.setShareListener(new SharePlatformListener() {
            @Override
            public void onSaveImageSelected(ExpandableBottomSheetDialog baseDialog) {

            }

            @Override
            public void onPlatformSelected(ExpandableBottomSheetDialog baseDialog, SHARE_MEDIA platform,
                    SharePlatform sharePlatform) {
                // Dismisses the sheet before starting the share so it does not stay open behind
                // the target app.
                baseDialog.dismiss();
                UMImage image = new UMImage(getActivity(), R.mipmap.ic_launcher_rect);
                UMWeb media = new UMWeb("https://app.example/download/");
                media.setTitle(getString(R.string.app_share_title));
                media.setThumb(image);
                // The share's progress is reported through shareListener.
                new ShareAction(getActivity()).setPlatform(platform).withMedia(media).setCallback(shareListener)
                        .share();
            }
        });
        sheet.show();
    }

    /**
     * Instance field set when the fragment is constructed, so it exists by the time any share
     * starts even though it is declared after shareApp; each callback shows one toast for start,
     * completion, error or cancel.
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
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            ToastUtils.showShortToast(R.string.share_error);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(R.string.share_cancel);
        }
    };
}
