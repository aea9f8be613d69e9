/*
 * A base fragment that runs third-party login through QQ, Weibo and WeChat, and sends each success
 * to afterLogin(type, id, token), which subclasses override. onCreate sets up all three platforms.
 * QQ answers through the IUiListener callbacks. Weibo answers through the WeiboAuthListener
 * callbacks, fed by onActivityResult forwarding to the SsoHandler. WeChat's result arrives as a
 * local broadcast caught by mReciver. saveUserInfo stores the logged-in user both in Settings and
 * in Global.currentUser.
 */
package me.syririx.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.syririx.R;
import me.syririx.model.LoginResponse;
import me.syririx.utils.Global;
import me.syririx.utils.LogUtils;
import me.syririx.utils.Settings;

import org.json.JSONObject;

public class AuthenticatorFragment extends BaseFragment implements WeiboAuthListener, IUiListener {
    public static final int EXISTED_USER_ERROR = 2005;
    protected static final String KEY_EMAIL = "email";
    protected static final String KEY_OPEN_ID = "openid";
    protected static final String KEY_PASSWORD = "password";
    protected static final String KEY_TOKEN = "token";
    protected static final String KEY_USERNAME = "username";
    /**
     * Request codes that onActivityResult treats as this fragment's own screens; an OK result for
     * either one is passed up to the host activity.
     */
    protected static final int REQUEST_CODE_BIND_OR_REGISTER = 1;
    protected static final int REQUEST_CODE_COMPLETE_INFO = 2;
    /**
     * Platform codes passed as the type argument of afterLogin; this class passes 2 for Weibo, 3
     * for QQ and 4 for WeChat.
     */
    protected static final int VALUE_APP = 1;
    protected static final int VALUE_QQ = 3;
    protected static final int VALUE_SINA = 2;
    protected static final int VALUE_WECHAT = 4;
    private static final String TAG = AuthenticatorFragment.class.getName();
    protected Oauth2AccessToken accessToken;
    private String errorMsg;
    protected SsoHandler mSsoHandler;
    protected Tencent mTencent;
    protected AuthInfo mWeiboAuth;
    /**
     * Handles the WeChat login broadcast. A missing "result" extra reads as false and shows the
     * failure toast. On success the same "code" string is passed as both id and token.
     */
    BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("result", false)){
                String code = intent.getStringExtra("code");
                afterLogin(VALUE_WECHAT, code,code);
            } else {
                Toast.makeText(getActivity(), getString(R.string.log_in_failed), Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Empty hook that subclasses override. The id is the QQ openid, the Weibo uid or the WeChat
     * code, depending on type.
     */
    protected void afterLogin(int type, String id, String token) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWechat registers mReciver here, and onDestroy unregisters it.
        initTencent();
        initWeibo();
        initWechat();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReciver);
    }

    protected void initTencent(){
        try {
            // Any Throwable from creation is printed and swallowed, so mTencent can stay null
            // after this.
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",Global.getContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    protected void initWeibo(){
        // The fourth AuthInfo argument is passed empty; the SsoHandler is tied to the host
        // activity for later authorizeCallBack calls.
        mWeiboAuth = new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "");
        mSsoHandler = new SsoHandler(getActivity(), mWeiboAuth);
    }

    protected void initWechat(){
        // Only local broadcasts with this exact action reach mReciver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReciver, new IntentFilter("me.syririx.action_wechat_login"));
    }

    @Override//QQ
    public void onComplete(Object object) {
        // The QQ result must be a JSONObject. This cast sits outside the try, so a different type
        // is not caught here.
        JSONObject json = (JSONObject) object;
        try {
            LogUtils.d(TAG, "onTencentComplete, openid is " + json.optString("openid"));
            String token = json.optString("access_token");
            String openid = json.optString("openid");
            String expireIn = json.optString("expires_in");
            // Weibo's token class is reused only to turn expires_in into an expiry time. The
            // validity check below affects logging only.
            Oauth2AccessToken qqToken = new Oauth2AccessToken(token, expireIn);
            if (qqToken.isSessionValid()) {
                String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                        .format(new java.util.Date(qqToken.getExpiresTime()));
                LogUtils.d(TAG, "QQ log in, expire date is " + date);
            }
            // Runs whether or not the session is valid. optString yields "" for missing keys, so
            // openid or token can be empty.
            afterLogin(VALUE_QQ, openid, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
        LogUtils.d(TAG, "onError, uiError is " + uiError.errorDetail + ", " + uiError.errorMessage);
        // Falls back to the generic QQ failure text when the SDK gives no error message.
        Toast.makeText(getActivity(), TextUtils.isEmpty(uiError.errorMessage) ? getString(R.string.qq_log_in_failed) :
                uiError.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Bundle bundle) {
        try {
            // The parsed token is kept in accessToken. An invalid session ends silently without
            // afterLogin or a toast; only an exception shows the failure toast.
            accessToken = Oauth2AccessToken.parseAccessToken(bundle);
            LogUtils.d(TAG, "onComplete, accessToken is " + accessToken.getUid() +
                    ", expireTime is " + accessToken.getExpiresTime());
            if (accessToken.isSessionValid()) {
                String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                        .format(new java.util.Date(accessToken.getExpiresTime()));
                LogUtils.d(TAG, "weibo log in, expire date is " + date);
                afterLogin(VALUE_SINA, accessToken.getUid(), accessToken.getToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.log_in_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        LogUtils.d(TAG, "e.message is " + e.getLocalizedMessage());
        e.printStackTrace();
        // The exception message is inserted into the localized weibo_error format and shown as a
        // long toast.
        Toast.makeText(getActivity(), String.format(getString(R.string.weibo_error), e.getMessage()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both own request codes with RESULT_OK only mark the host activity's result OK.
        // Everything else, including those codes with other results, goes to the Weibo SsoHandler
        // so its SSO flow can finish.
        if ((requestCode == REQUEST_CODE_BIND_OR_REGISTER || requestCode == REQUEST_CODE_COMPLETE_INFO) && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            try {
                if (mSsoHandler != null) {
                    mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the same response.data object both through Settings and as the in-memory current
     * user.
     */
    protected void saveUserInfo(LoginResponse response) {
        Settings.saveUser(response.data);
        Global.currentUser = response.data;
    }
}
