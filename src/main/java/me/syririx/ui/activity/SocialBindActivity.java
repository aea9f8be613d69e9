/*
 * Shows whether QQ, Weibo and WeChat accounts are bound to the user and lets each be bound or
 * unbound. Tapping a bound platform's row asks for confirmation and posts its stored account id to
 * the unbind URL; tapping an unbound one starts Umeng OAuth, whose listener reads the platform's
 * user id and token from the result map and posts them to the bind URL. Each successful response
 * updates BindAccountManager and redraws the rows through refreshBindStatus. onActivityResult
 * forwards to UMShareAPI so the OAuth flow can deliver its result.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.filter.BindAccountManager;
import me.syririx.model.BaseModel;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.util.ToastUtils;
import me.syririx.widget.dialog.SimpleDialog;
import me.syririx.widget.statusbar.StatusBarUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 第三方账号绑定
 */

public class SocialBindActivity extends BaseSwipeActivity {
    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.tv_qq_status)
    TextView mQQStatusTv;
    @BindView(R.id.tv_weibo_status)
    TextView mWeiboStatusTv;
    @BindView(R.id.tv_wechat_status)
    TextView mWechatStatusTv;

    /**
     * Local record of bound accounts, queried by the platform strings "qq", "weibo" and "weixin";
     * the same strings are sent as bind_type, so they must stay in step.
     */
    BindAccountManager accountStore = new BindAccountManager();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SocialBindActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_bind);
        ButterKnife.bind(this);
        refreshBindStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so Umeng can complete the auth started in onViewClicked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void refreshBindStatus() {
        mToolbarTitleTv.setText(R.string.social_bind);
        // Each row shows bound or unbound text, and its colour is gray_primary when bound and
        // gray_hint when not.
        boolean qqBound = accountStore.isBound("qq");
        boolean weiboBound = accountStore.isBound("weibo");
        boolean wechatBound = accountStore.isBound("weixin");
        mQQStatusTv.setText(qqBound ? R.string.bound : R.string.unbound);
        mWeiboStatusTv.setText(weiboBound ? R.string.bound : R.string.unbound);
        mWechatStatusTv.setText(wechatBound ? R.string.bound : R.string.unbound);
        mQQStatusTv.setTextColor(qqBound ? getResources().getColor(R.color.gray_primary) : getResources().getColor(R.color.gray_hint));
        mWeiboStatusTv.setTextColor(weiboBound ? getResources().getColor(R.color.gray_primary) : getResources().getColor(R.color.gray_hint));
        mWechatStatusTv.setTextColor(wechatBound ? getResources().getColor(R.color.gray_primary) : getResources().getColor(R.color.gray_hint));
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @OnClick({R.id.toolbar_left, R.id.rl_wechat, R.id.rl_weibo, R.id.rl_qq})
    public void onViewClicked(View view) {
        // Each platform row toggles: a bound platform goes to confirmUnbind with its stored
        // account id, an unbound one starts OAuth with the matching SHARE_MEDIA value. The WeChat
        // row uses the key "weixin" and SHARE_MEDIA.WEIXIN.
        switch (view.getId()) {
            case R.id.rl_wechat:
                if (accountStore.isBound("weixin")) {
                    confirmUnbind(accountStore.getBindAccountId("weixin"), "weixin");
                } else {
                    UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, authListener);
                }
                break;
            case R.id.rl_weibo:
                if (accountStore.isBound("weibo")) {
                    confirmUnbind(accountStore.getBindAccountId("weibo"), "weibo");
                } else {
                    UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.SINA, authListener);
                }
                break;
            case R.id.rl_qq:
                if (accountStore.isBound("qq")) {
                    confirmUnbind(accountStore.getBindAccountId("qq"), "qq");
                } else {
                    UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.QQ, authListener);
                }
                break;
            case R.id.toolbar_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Created once with the activity and shared by all three platforms' OAuth calls; the callbacks
     * only show toasts, except onComplete, which also starts the bind request.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            ToastUtils.showShortToast(R.string.auth_start);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The success toast comes before the result map is read, so if reading it or starting
            // the request throws, auth_fail follows it; a null map is one such case.
            ToastUtils.showShortToast(R.string.auth_success);
            try {
                // Platforms are matched by enum name, and each names its fields differently: QQ
                // uses openid and accessToken, Weibo uid and accessToken, and WeChat openid,
                // access_token and unionid.
                if (SHARE_MEDIA.QQ.name().equals(platform.name())) {
                    String openId = data.get("openid");
                    String token = data.get("accessToken");
                    bindAccount("qq", openId, token, null);
                } else if (SHARE_MEDIA.SINA.name().equals(platform.name())) {
                    String openId = data.get("uid");
                    String token = data.get("accessToken");
                    bindAccount("weibo", openId, token, null);
                } else if (SHARE_MEDIA.WEIXIN.name().equals(platform.name())) {
                    String openId = data.get("openid");
                    String token = data.get("access_token");
                    String unionid = data.get("unionid");
                    bindAccount("weixin", openId, token, unionid);
                }
            } catch (Exception e) {
                ToastUtils.showShortToast(R.string.auth_fail);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showShortToast(R.string.auth_fail);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showShortToast(R.string.auth_cancel);
        }
    };

    //弹框确认是否解绑第三方账号
    private void confirmUnbind(final String accountId, String platform) {
        // Unbinding goes ahead only if isMobileBound() is true or more than one account is bound.
        // Otherwise a toast says a single account cannot be unbound.
        if (accountStore == null || accountStore.isMobileBound() || accountStore.getBindCount() > 1) {
            // An unknown platform leaves the label empty, so the message ends with only the
            // question mark.
            String label = "";
            // The label only names the platform in the prompt; the id to unbind comes from the
            // caller.
            if ("weixin".equalsIgnoreCase(platform)) {
                label = getString(R.string.wechat);
            } else if ("weibo".equalsIgnoreCase(platform)) {
                label = getString(R.string.weibo);
            } else if ("qq".equalsIgnoreCase(platform)) {
                label = getString(R.string.qq);
            }
            final SimpleDialog dialog = new SimpleDialog(this);
            dialog.setAnimateEnabled(true);
            // The message is the unbind prompt, the platform label, then a full-width question
            // mark.
            dialog.setContentText(getString(R.string.unbound_social_account_msg) + label + "？");
            dialog.setPositiveButton(getString(R.string.ok), new SimpleDialog.OnPositiveClickListener() {
                @Override
                public void onClick(SimpleDialog dialog) {
                    dialog.dismiss();
                    // accountId was captured when the dialog was built, so the account confirmed
                    // is the one unbound.
                    unbindAccount(accountId);
                }
            });
            dialog.setNegativeButton(getString(R.string.cancel), new SimpleDialog.OnNegativeClickListener() {
                @Override
                public void onClick(SimpleDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // The toast is shown instead of a dialog, so no request is sent.
            ToastUtils.showShortToast(getString(R.string.just_one_account_cant_unbind));
        }
    }

    /**
     * 第三方账户解绑
     */
    private void unbindAccount(final String id) {
        // Posts the account id; on success the id is removed from accountStore and the rows are
        // redrawn. Nothing is handled on failure here, so the row keeps showing bound.
        HttpParams params = new HttpParams();
        params.put("id", id);
        OkGo.post(Urls.UNBIND_SOCIAL_ACCOUNT).tag(this).params(params).execute(new JsonCallback<HttpResponse<BaseModel>>() {
            @Override
            public void onSuccess(HttpResponse<BaseModel> response) {
                ToastUtils.showShortToast(getString(R.string.social_account_unbind_successful));
                //移除id对应的绑定的账号
                accountStore.removeAccount(id);
                //重新刷新页面数据
                refreshBindStatus();
            }
        });
    }

    /**
     * 第三方账号绑定
     */
    private void bindAccount(final String bindType, String openid, String token, String unionid) {
        HttpParams params = new HttpParams();
        params.put("bind_type", bindType);
        params.put("openid", openid);
        params.put("token", token);
        // unionid is sent only for WeChat; the other platforms pass null and leave the parameter
        // out.
        if ("weixin".equalsIgnoreCase(bindType)) {
            params.put("unionid", unionid);
        }
        OkGo.post(Urls.BIND_SOCIAL_ACCOUNT).tag(this).params(params).execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {
            @Override
            public void onFailure(HttpResponse<BaseModel> resp) {
                // Defers to DialogJsonCallback; accountStore is left unchanged, so the row keeps
                // showing unbound.
                super.onFailure(resp);
            }

            @Override
            public void onSuccess(HttpResponse<BaseModel> resp) {
                // resp.id is stored below with bindType; confirmUnbind later reads an id back
                // through getBindAccountId and sends it to unbindAccount.
                ToastUtils.showShortToast(getString(R.string.social_account_bind_successful));
                //绑定好了之后存入 id > bindType
                accountStore.addAccount(resp.id, bindType);
                refreshBindStatus();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Also defers to the parent; nothing local changes on a request error.
                super.onError(call, response, e);
            }
        });
    }
}
