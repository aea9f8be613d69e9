/*
 * Runs two phone-plus-captcha flows chosen by the origin extra: binding a mobile number (1008), or
 * setting a new password (1007 or any other value, with 1006 as the default). The user first
 * requests an SMS captcha, which starts a one-second Handler countdown that disables the captcha
 * button. validateInput then gates the submit, which posts the mobile number, the captcha and a
 * lower-case MD5 of the password. A successful submit logs out, posts an action_goto_login event
 * and unwinds the activity stack to LoginActivity. origin is read once in onCreate and reused for
 * the title, the submit endpoint and the captcha send_type.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.EncryptUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.ActivityStack;
import me.syririx.component.event.ActionEvent;
import me.syririx.util.LoginUtils;
import me.syririx.util.ToastUtils;
import me.syririx.model.BaseModel;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.utils.Constants;
import me.syririx.widget.statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码/绑定手机号
 */
public class PasswordActivity extends BaseSwipeActivity {

    @BindView(R.id.et_mobile)
    EditText mMobileEt;
    @BindView(R.id.et_captcha)
    EditText mCaptchaEt;
    @BindView(R.id.et_password)
    EditText mPasswordEt;
    @BindView(R.id.et_password_again)
    EditText mPasswordAgainEt;
    @BindView(R.id.verify_code_button)
    TextView mVerifyCodeTv;
    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;

    /**
     * Message codes for countdownHandler: a start message disables the button, then one tick
     * message per second updates it.
     */
    private static final int MSG_COUNT_DOWN = 30; // 倒计时
    private static final int MSG_START_COUNTDOWN = 31; // 开始倒计时
    private static final int MSG_RESERVED = 32;

    /**
     * Seconds still to show on the captcha button. Each tick lowers it, and it is reset only when
     * the countdown reaches 0.
     */
    private int secondsLeft = Constants.SMS_COUNT_DOWN_TIME;
    private int origin; // 密码来源

    public static void start(Context context, int origin) {
        Intent starter = new Intent(context, PasswordActivity.class);
        starter.putExtra("arg.origin", origin);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        ButterKnife.bind(this);
        // readExtras must run before the title choice below, because origin is still 0 until then.
        readExtras();

        if (1008 == origin) {
            mToolbarTitleTv.setText(R.string.bind_mobile);
        } else if (1007 == origin) {
            mToolbarTitleTv.setText(R.string.found_password);
        } else {
            mToolbarTitleTv.setText(R.string.update_password);
        }
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @OnClick({R.id.toolbar_left, R.id.btn_ok, R.id.verify_code_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                onBackPressed();
                break;
            case R.id.btn_ok:
                if (validateInput()) {
                    // Origin 1007 and any other value both submit through updatePassword; only
                    // 1008 goes to bindMobile.
                    if (1008 == origin) {
                        bindMobile();
                    } else if (1007 == origin) {
                        updatePassword();
                    } else {
                        updatePassword();
                    }
                }
                break;
            case R.id.verify_code_button:
                // Requesting a captcha only needs a trimmed mobile number of exactly 11
                // characters; the fuller checks wait for submit.
                if (!TextUtils.isEmpty(mMobileEt.getText().toString().trim()) && mMobileEt.getText().toString().trim().length() == 11) {
                    requestCaptcha();
                } else {
                    ToastUtils.showShortToast(R.string.input_valid_mobile_number);
                    mMobileEt.requestFocus();
                }
                break;
            default:
                    break;
        }
    }

    private void readExtras() {
        // 默认为修改密码
        origin = getIntent().getIntExtra("arg.origin", 1006);
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast: mobile
     * length, captcha length, the minimum length of each password, then equality. For example,
     * "abc123" and "abc124" pass the length checks when the minimum is 6 or less, then fail on the
     * match and show password_not_match.
     */
    private boolean validateInput() {
        if (mMobileEt.getText().toString().trim().length() != getResources().getInteger(R.integer.mobile_length)) {
            ToastUtils.showShortToast(R.string.please_input_mobile_number);
            return false;
        }

        if (mCaptchaEt.getText().toString().trim().length() != getResources().getInteger(R.integer.verify_code_length)) {
            ToastUtils.showShortToast(R.string.invalid_verify_code);
            return false;
        }

        String curPwd = mPasswordEt.getText().toString().trim();
        if (curPwd.length() < getResources().getInteger(R.integer.min_password_length)) {
            ToastUtils.showShortToast(R.string.password_too_short);
            return false;
        }

        String newPwd = mPasswordAgainEt.getText().toString().trim();
        if (newPwd.length() < getResources().getInteger(R.integer.min_password_length)) {
            ToastUtils.showShortToast(R.string.password_too_short);
            return false;
        }

        if (!curPwd.equals(newPwd)) {
            ToastUtils.showShortToast(R.string.password_not_match);
            return false;
        }

        return true;
    }

    /**
     * 绑定手机号
     */
    private void bindMobile() {
        HttpParams params = new HttpParams();
        params.put("captcha", mCaptchaEt.getText().toString().trim());
        params.put("mobile", mMobileEt.getText().toString().trim());
        // The confirmation field is the one hashed; validateInput has already made it equal to the
        // first field. The password is sent as a lower-case MD5 hex string, not as plain text.
        params.put("password", EncryptUtils.encryptMD5ToString(mPasswordAgainEt.getText().toString().trim()).toLowerCase());
        OkGo.post(Urls.BIND_MOBILE).tag(this).params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {

                    @Override
                    public void onSuccess(HttpResponse<BaseModel> model) {
                        ToastUtils.showShortToast(R.string.bind_mobile_ok);
                        // Success ends the session: logout, then an action_goto_login event
                        // carrying arg.bol set to true, then ActivityStack unwinds to
                        // LoginActivity.
                        LoginUtils.logout();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("arg.bol", true);
                        ActionEvent event = new ActionEvent("action_goto_login", bundle);
                        EventBus.getDefault().post(event);
                        ActivityStack.getInstance().finishToActivity(LoginActivity.class);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // hideKeyboard runs in onBefore, before the request is sent and after the
                        // base class's own setup.
                        hideKeyboard();
                    }
                });
    }

    /**
     * 更新密码
     */
    private void updatePassword() {
        HttpParams params = new HttpParams();
        params.put("captcha", mCaptchaEt.getText().toString().trim());
        params.put("mobile", mMobileEt.getText().toString().trim());
        // Same parameters and hashing as bindMobile; only the endpoint and the success toast
        // differ.
        params.put("password", EncryptUtils.encryptMD5ToString(mPasswordAgainEt.getText().toString().trim()).toLowerCase());
        OkGo.post(Urls.UPDATE_PASSWORD).tag(this).params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {

                    @Override
                    public void onSuccess(HttpResponse<BaseModel> model) {
                        ToastUtils.showShortToast(R.string.update_password_ok);
                        LoginUtils.logout();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("arg.bol", true);
                        ActionEvent event = new ActionEvent("action_goto_login", bundle);
                        EventBus.getDefault().post(event);
                        ActivityStack.getInstance().finishToActivity(LoginActivity.class);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        hideKeyboard();
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void requestCaptcha() {
        HttpParams params = new HttpParams();
        params.put("mobile", mMobileEt.getText().toString().trim());
        // send_type tells the captcha endpoint which flow the code is for; origin 1007 and the
        // default both ask for find_password.
        if (1008 == origin) {
            params.put("send_type", "bind_mobile");
        } else if (1007 == origin) {
            params.put("send_type", "find_password");
        } else {
            params.put("send_type", "find_password");
        }
        OkGo.post(Urls.GET_CAPTCHA).tag(this).params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {

                    @Override
                    public void onSuccess(HttpResponse<BaseModel> model) {
                        // Any exception from the toast, the colour change or the handler call is
                        // printed and swallowed, in which case the countdown may not start.
                        try {
                            ToastUtils.showShortToast(R.string.get_registration_sms_success);
                            mVerifyCodeTv.setTextColor(getResources().getColor(R.color.gray_unselected));
                            // The button is greyed here but is disabled only when the handler
                            // processes the start message.
                            countdownHandler.sendEmptyMessage(MSG_START_COUNTDOWN);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Pending delayed ticks are dropped before destruction, so no later tick touches the
        // destroyed views.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Created while the activity is built on the main thread, so it runs on the main looper and
     * can update views directly.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNT_DOWN:
                    // 把剩余的秒数减一，然后显示给用户。
                    secondsLeft--;
                    // Each tick shows the value after it is lowered. Starting from 3, the label
                    // shows 2 at once, 1 after a second and 0 after two seconds, and then the
                    // button is restored.
                    mVerifyCodeTv.setText(String.format(getString(R.string.count_down_time_left), secondsLeft));
                    if (secondsLeft > 0) {
                        // 发送一个延迟消息，一秒钟后再执行
                        sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                    } else {
                        mVerifyCodeTv.setText(getString(R.string.get_captcha));
                        mVerifyCodeTv.setTextColor(getResources().getColor(R.color.colorAccent));
                        mVerifyCodeTv.setEnabled(true);
                        // The reset lets the next captcha request count down from the full time
                        // again.
                        secondsLeft = Constants.SMS_COUNT_DOWN_TIME;
                    }
                    break;

                case MSG_START_COUNTDOWN:
                    mVerifyCodeTv.setEnabled(false);
                    // The first tick is sent without delay so that the label changes at once.
                    sendEmptyMessage(MSG_COUNT_DOWN);
                    break;

				default:
					break;
            }
        }
    };
}
