/*
 * Logs the user in with a mobile number and password, or through QQ, SINA or WEIXIN via
 * UMShareAPI. A social login runs as a chain of callbacks. First authListener stores the platform
 * id and token in shared fields. The profile is then fetched through userInfoListener for QQ and
 * SINA, or through requestWeixinUserInfo for WEIXIN, and its name and avatar are saved before
 * login() is called. login() posts to Urls.LOGIN. On success it saves the user to UserPrefs and
 * posts an ActionEvent. If the server reports an unbound account, it hands the parameters on to
 * ThirdAccountLoginActivity instead. The host activity must forward activity results here and must
 * be a BaseSwipeActivity.
 */
package me.syririx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;
import com.blankj.utilcode.utils.EncryptUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.LoginUserInfo;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.LoginActivity;
import me.syririx.ui.activity.PasswordActivity;
import me.syririx.ui.activity.ThirdAccountLoginActivity;
import me.syririx.util.ListUtils;
import me.syririx.util.ToastUtils;
import me.syririx.utils.Constants;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.et_account)
    EditText mAccountEt;
    @BindView(R.id.et_password)
    EditText mPasswordEt;
    @BindView(R.id.btn_login)
    Button mLoginBtn;

    /**
     * Third-party credentials carried between the asynchronous auth steps. Each social button
     * clears them first, so values from an earlier attempt are not reused by a new one.
     */
    private String openId;
    private String unionId;
    private String accessToken;
    /**
     * Second step for QQ and SINA. The profile keys differ per platform (profile_image_url versus
     * avatar_large). The name and avatar are stored before the check, so an empty screen_name
     * still overwrites the saved name; it then asks for reauthorization instead of logging in.
     * Errors and cancels show nothing.
     */
    private UMAuthListener userInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ToastUtils.showShortToast(R.string.auth_start);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            UserPrefs userPrefs = Treasure.get(getActivity(), UserPrefs.class);
            if (SHARE_MEDIA.QQ.name().equals(share_media.name())) {
                String avatar = map.get("profile_image_url");
                String userName = map.get("screen_name");
                userPrefs.setUserName(userName);
                userPrefs.setAvatar(avatar);
                if (!TextUtils.isEmpty(userName)) {
                    login(buildQqParams(openId, accessToken));
                } else {
                    ToastUtils.showShortToast(R.string.reauth);
                }
            } else if (SHARE_MEDIA.SINA.name().equals(share_media.name())) {
                String userName = map.get("screen_name");
                String avatar = map.get("avatar_large");
                userPrefs.setUserName(userName);
                userPrefs.setAvatar(avatar);
                if (!TextUtils.isEmpty(userName)) {
                    login(buildWeiboParams(openId, accessToken));
                } else {
                    ToastUtils.showShortToast(R.string.reauth);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };
    /**
     * First step after OAuth: reads the id and token from the result map under platform-specific
     * keys (openid or uid, accessToken or access_token), plus unionid for WEIXIN. QQ and SINA
     * continue through userInfoListener, while WEIXIN fetches its profile directly. Any exception
     * in this step shows auth_fail.
     */
    private UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ToastUtils.showShortToast(R.string.auth_start);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            ToastUtils.showShortToast(R.string.auth_success);
            try {
                if (SHARE_MEDIA.QQ.name().equals(share_media.name())) {
                    openId = map.get("openid");
                    accessToken = map.get("accessToken");
                    UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), share_media, userInfoListener);
                } else if (SHARE_MEDIA.SINA.name().equals(share_media.name())) {
                    openId = map.get("uid");
                    accessToken = map.get("accessToken");
                    UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), share_media, userInfoListener);
                } else if (SHARE_MEDIA.WEIXIN.name().equals(share_media.name())) {
                    openId = map.get("openid");
                    accessToken = map.get("access_token");
                    unionId = map.get("unionid");
                    requestWeixinUserInfo(accessToken, openId);
                }
            } catch (Exception e) {
                ToastUtils.showShortToast(R.string.auth_fail);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtils.showShortToast(R.string.auth_fail);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils.showShortToast(R.string.auth_cancel);
        }
    };

    public LoginFragment() {
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI, which completes the OAuth flows started in
        // onClick and reports them to authListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_login)
    public void onClickLogin() {
        if (isInputValid()) {
            // Both inputs are trimmed the same way here and in isInputValid, so whitespace-only
            // input is rejected and surrounding spaces are never sent.
            login(buildLoginParams(mAccountEt.getText().toString().trim(), mPasswordEt.getText().toString().trim()));
        }
    }

    @OnClick({R.id.iv_close,
            R.id.tv_register,
            R.id.tv_forget_pwd,
            R.id.iv_wx, R.id.iv_wb, R.id.iv_qq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                getActivity().onBackPressed();
                break;
            case R.id.tv_register:
                // The register link switches tabs only when hosted by LoginActivity; in any other
                // activity it does nothing.
                if (getActivity() instanceof LoginActivity) {
                    ((LoginActivity) getActivity()).toggleTab();
                }
                break;
            case R.id.tv_forget_pwd:
                PasswordActivity.start(getActivity(), 1007);
                break;

            case R.id.iv_qq:
                clearAuthInfo();
                UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.iv_wb:
                clearAuthInfo();
                UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.SINA, authListener);
                break;
            case R.id.iv_wx:
                clearAuthInfo();
                UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
                break;
            default:
                break;
        }
    }

    private HttpParams buildLoginParams(String account, String password) {
        HttpParams params = new HttpParams();
        params.put("login_type", "local");
        params.put("mobile", account);
        // The password is sent as its MD5 hex digest, lowercased, not as plain text.
        params.put("password", EncryptUtils.encryptMD5ToString(password).toLowerCase());
        return params;
    }

    private HttpParams buildWeiboParams(String openId, String token) {
        HttpParams params = new HttpParams();
        params.put("login_type", "weibo");
        params.put("openid", openId);
        params.put("token", token);
        return params;
    }

    private HttpParams buildWeixinParams(String openId, String token, String unionId) {
        HttpParams params = new HttpParams();
        params.put("login_type", "weixin");
        params.put("openid", openId);
        params.put("token", token);
        params.put("unionid", unionId);
        return params;
    }

    private HttpParams buildQqParams(String openId, String token) {
        HttpParams params = new HttpParams();
        params.put("login_type", "qq");
        params.put("openid", openId);
        params.put("token", token);
        return params;
    }

    private void login(final HttpParams params) {
        OkGo.post(Urls.LOGIN)
                .params(params)
                .tag(this)
                .execute(new JsonCallback<HttpResponse<LoginUserInfo>>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        // These casts require the host activity to be a BaseSwipeActivity. The
                        // keyboard is hidden and progress shown before the request, and onAfter
                        // dismisses it.
                        super.onBefore(request);
                        ((BaseSwipeActivity) getActivity()).hideKeyboard();
                        ((BaseSwipeActivity) getActivity()).showProgress();
                    }

                    @Override
                    public void onSuccess(HttpResponse<LoginUserInfo> result) {
                        // data is checked before code, so a response with null data shows
                        // server_down even when its code is ACCOUNT_UNBOUND.
                        if (result.data == null) {
                            ToastUtils.showShortToast(R.string.server_down);
                        } else if (Constants.ACCOUNT_UNBOUND == result.code) {
                            // For an unbound third-party account the same params are forwarded
                            // with login_type renamed to auth_type. For example, login_type=qq,
                            // openid, token becomes auth_type=qq, openid, token. A missing
                            // login_type yields an empty auth_type.
                            final String loginType = ListUtils.isListEmpty(params.urlParamsMap.get("login_type")) ?
                                    "" : params.urlParamsMap.get("login_type").get(0);
                            params.remove("login_type");
                            params.put("auth_type", loginType);
                            ThirdAccountLoginActivity.start(getActivity(), params);
                        } else {
                            // Saves the whole user and several of its fields individually, marks
                            // login as true, then posts action_login_successful on the default
                            // EventBus.
                            LoginUserInfo userInfo = result.data;
                            UserPrefs userPrefs = Treasure.get(getActivity(), UserPrefs.class);
                            userPrefs.setUser(userInfo);
                            userPrefs.setAvatar(userInfo.avatar);
                            userPrefs.setUserName(userInfo.username);
                            userPrefs.setUserId(String.valueOf(userInfo.user_id));
                            userPrefs.setCredits(String.valueOf(userInfo.credits_available));
                            userPrefs.setLogin(true);
                            userPrefs.setDescription(userInfo.description);
                            userPrefs.setMobile(userInfo.mobile);
                            userPrefs.setSrfAuth(userInfo.srf_auth);
                            userPrefs.setSrfKey(userInfo.srf_key);
                            EventBus.getDefault().post(new ActionEvent("action_login_successful"));
                        }
                    }

                    @Override
                    public void onAfter(HttpResponse<LoginUserInfo> result, Exception e) {
                        // Runs after success or failure, so the progress shown in onBefore is
                        // always dismissed.
                        super.onAfter(result, e);
                        ((BaseSwipeActivity) getActivity()).dismissProgress();
                    }
                });
    }

    /**
     * Only checks that both trimmed fields are non-empty; the account format is not validated.
     */
    private boolean isInputValid() {
        return !TextUtils.isEmpty(mAccountEt.getText().toString().trim())
                && !TextUtils.isEmpty(mPasswordEt.getText().toString().trim());
    }

    private void clearAuthInfo() {
        openId = null;
        unionId = null;
        accessToken = null;
    }

    /**
     * 通过code请求WeixinAccessToken
     *
     * @param code
     */
    private void requestWeixinAccessToken(String code) {
        // Exchanges an authorization code for openid, access_token and unionid, writing them into
        // the shared fields. It continues to requestWeixinUserInfo only when all three are present
        // and otherwise shows auth_fail. A JSON parse error is only printed.
        HttpParams params = new HttpParams();
        params.put("appid", "YOUR_WX_APP_ID");
        params.put("secret", "YOUR_WX_APP_SECRET");
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        OkGo.post("https://api.weixin.qq.com/sns/oauth2/access_token")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            openId = jsonObject.optString("openid");
                            accessToken = jsonObject.optString("access_token");
                            unionId = jsonObject.optString("unionid");
                            // optString returns an empty string for absent keys, so this check
                            // covers both missing and blank values.
                            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(unionId)) {
                                ToastUtils.showShortToast(R.string.auth_fail);
                            } else {
                                requestWeixinUserInfo(accessToken, openId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the WEIXIN profile with lang zh-CN and saves nickname and headimgurl, each empty
     * when absent, to UserPrefs before logging in. Both callers pass the fields themselves, so the
     * parameters and fields hold the same values.
     */
    private void requestWeixinUserInfo(String accessToken, String openId) {
        OkGo.get(
                String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId) + "&lang=zh-CN")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String userName = jsonObject.optString("nickname", "");
                            String avatar = jsonObject.optString("headimgurl", "");

                            UserPrefs userPrefs = Treasure.get(getActivity(), UserPrefs.class);
                            userPrefs.setUserName(userName);
                            userPrefs.setAvatar(avatar);

                            // LoginFragment.this is needed because the parameters accessToken and
                            // openId shadow the fields. unionId is not shadowed and reads the
                            // field directly.
                            login(buildWeixinParams(LoginFragment.this.openId, LoginFragment.this.accessToken, unionId));
                        } catch (JSONException e) {
                            // A malformed response is only printed: no toast appears, no login is
                            // attempted, and the name and avatar are left unchanged.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
