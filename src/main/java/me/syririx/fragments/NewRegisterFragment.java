/*
 * Runs the registration screen. It checks the mobile number, verification code, password and
 * nickname, asks the server for an SMS code, posts the registration form, and on success stores
 * the returned user, opens the main activity and finishes the host. A Handler drives the resend
 * countdown: a begin message disables the code button, then one-second ticks lower countDown from
 * 60 until it reaches zero, restore the button and reset the counter. Pending messages are removed
 * in onDestroyView and onDestroy so that ticks stop once the views are unbound. The other buttons
 * post a login-switch Intent on EventBus, or log out and enter the main screen.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.toolsfinal.coder.MD5Coder;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import me.syririx.R;
import me.syririx.activities.NewMainActivity;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.LoginResp;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Utils;

public class NewRegisterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Message codes for mHandler. Only their distinctness matters to the switch.
     */
    private static final int MSG_COUNT_DOWN = 0x1e;
    private static final int MSG_COUNT_DOWN_BEGIN = 0x1f;
    private static final int MSG_COUNT_DOWN_FINISHED = 0x20;

    @Bind(R.id.mobile_edit)
    EditText mobileEdit;
    @Bind(R.id.verify_code_edit)
    EditText verifyCodeEdit;
    @Bind(R.id.verify_code_button)
    TextView verifyCodeButton;
    @Bind(R.id.password_edit)
    EditText passwordEdit;
    @Bind(R.id.name_edit)
    EditText nameEdit;
    @Bind(R.id.register_button)
    Button registerButton;
    @Bind(R.id.go_login)
    LinearLayout goLogin;
    /** 点击免登录跳转 */
    @Bind(R.id.iv_enter_not_login)
    LinearLayout iv_enter_not_login;
    /**
     * Seconds left before the code can be requested again. Each tick decrements before drawing, so
     * the label shows 59 down to 1, and the value is reset to 60 when it reaches zero.
     */
    private int countDown = 60;//倒计时间
    /**
     * Every branch writes to verifyCodeButton, so no message may be delivered after the views are
     * unbound. The teardown methods remove pending messages for this reason.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The button is disabled before the first tick, which is sent at once, so a second
                // SMS request cannot be made while counting down.
                case MSG_COUNT_DOWN_BEGIN:
                    verifyCodeButton.setEnabled(false);
                    sendEmptyMessage(MSG_COUNT_DOWN);
                    break;
                case MSG_COUNT_DOWN:
                    countDown--;
                    verifyCodeButton.setText(String.format(getString(R.string.count_down_time_left), countDown));
                    // Example: when countDown is 1, the tick lowers it to 0, the else branch
                    // replaces the "0" label with the request text, and no further tick is
                    // scheduled.
                    if (countDown > 0) {
                        // 剩余时间还超过0，继续倒计时
                        sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);//1000毫秒
                    } else {
                        verifyCodeButton.setText(getString(R.string.get_verify_code));
                        verifyCodeButton.setEnabled(true);
                        countDown = 60;
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_register, container, false);
    }

    @Override
    protected void initUI(View contentView) {
        super.initUI(contentView);
        // This fragment is the listener for all four views, and onClick dispatches on the view id.
        registerButton.setOnClickListener(this);
        goLogin.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);
        iv_enter_not_login.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending ticks are dropped before unbinding, because a delayed tick would otherwise reach
        // a null button. The counter is reset so that a recreated view starts a full countdown.
        mHandler.removeMessages(MSG_COUNT_DOWN_BEGIN);
        mHandler.removeMessages(MSG_COUNT_DOWN);
        countDown = 60;
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_button:
                if(isInputValid()){
                    doRegister();
                }
                break;
            case R.id.go_login:
                EventBus.getDefault().post(new Intent("me.syririx.action_login_switch"));
                break;
            case R.id.verify_code_button:
                // The code request only needs the trimmed number to be exactly 11 characters. A
                // failure shows a toast and moves focus back to the mobile field.
                if(TextUtils.isEmpty(mobileEdit.getText().toString().trim()) || !(mobileEdit.getText().toString().trim().length() == 11)){
                    Utils.showToast(R.string.input_valid_mobile_number);
                    mobileEdit.requestFocus();
                }else{
                    getVerifyCode();
                }
                break;
            case R.id.iv_enter_not_login:
                // The user enters the main screen without an account. Logout runs first, and
                // finishing the host keeps this screen off the back stack.
                PersistenceUtils.logout();
                startActivity(new Intent(getActivity(), NewMainActivity.class));
                getActivity().finish();
                break;
        }
    }

    /**
     * Checks run in order: mobile, code, password, then nickname. Only the first failure is shown
     * as a toast, and the method returns true only if every check passes, with limits read from
     * integer resources. Example: a valid mobile, code and password with a nickname under
     * min_nick_length gives nick_too_short and false.
     */
    private boolean isInputValid() {
        if (mobileEdit.getText().toString().trim().length() != getResources().getInteger(R.integer.mobile_length)) {
            Utils.showToast(R.string.please_input_mobile_number);
        } else if (verifyCodeEdit.getText().toString().trim().length() != getResources().getInteger(R.integer.verify_code_length)) {
            Utils.showToast(R.string.invalid_verify_code);
        } else if (passwordEdit.getText().toString().trim().length() < getResources().getInteger(R.integer.min_password_length)) {
            Utils.showToast(R.string.password_too_short);
        } else {
            String nick = nameEdit.getText().toString().trim();
            if (nick.length() < getResources().getInteger(R.integer.min_nick_length)) {
                Utils.showToast(R.string.nick_too_short);
            } else if (nick.length() > getResources().getInteger(R.integer.max_nick_length)) {
                Utils.showToast(R.string.nick_too_long);
            } else {
                return true;
            }
        }
        return false;
    }

    private void doRegister() {
        RequestParams params = new RequestParams();
        params.addFormDataPart("mobile", mobileEdit.getText().toString().trim());
        // The password is sent as an MD5 digest of the untrimmed text, so surrounding spaces
        // change the hash. The other fields are trimmed.
        params.addFormDataPart("password", MD5Coder.getMD5Code(passwordEdit.getText().toString()));
        params.addFormDataPart("captcha", verifyCodeEdit.getText().toString().trim());
        params.addFormDataPart("username", nameEdit.getText().toString().trim());
        HttpRequest.post("https://api.app.example/user/register", params, new HttpCallback<LoginResp>() {


            @Override
            public void onRespSuccess(LoginResp loginResp) {
                // Exceptions are only printed. For example, getActivity() returns null if the
                // fragment is detached before the response arrives, and the resulting error is
                // caught here.
                try {
                    // A success response without user data is shown as a system error, and the
                    // user stays on this screen.
                    if (loginResp.data == null) {
                        Utils.showToast(R.string.sys_err);
                    } else {
                        Utils.showToast(R.string.register_success);
                        PersistenceUtils.setUser(loginResp.data);
                        Intent intent = new Intent(NewRegisterFragment.this.getActivity(), NewMainActivity.class);
                        NewRegisterFragment.this.startActivity(intent);
                        NewRegisterFragment.this.getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(LoginResp loginResp) {
            }
        });
    }

    private void getVerifyCode() {
        RequestParams params = new RequestParams();
        params.addFormDataPart("mobile", mobileEdit.getText().toString().trim());
        params.addFormDataPart("send_type", "register");
        // This callback gets the activity and a progress message, unlike the register callback,
        // which gets neither.
        HttpRequest.post("https://api.app.example/user/send_msg", params, new HttpCallback<BaseResp>(getActivity(), getString(R.string.getting_registration_sms)) {

            @Override
            public void onRespSuccess(BaseResp baseResp) {
                try {
                    Utils.showToast(R.string.get_registration_sms_success);
                    // The view may have been unbound while the request was in flight. In that case
                    // the toast still shows but no countdown starts.
                    if (verifyCodeButton != null) {
                        NewRegisterFragment.this.mHandler.sendEmptyMessage(MSG_COUNT_DOWN_BEGIN);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRespFailure(BaseResp baseResp) {
            }
        });
    }

    /**
     * Zeroes the counter and drops queued messages, so no tick reaches the views after
     * destruction.
     */
    private void finishCountdown() {
        countDown = 0;
        mHandler.removeMessages(MSG_COUNT_DOWN);
        mHandler.removeMessages(MSG_COUNT_DOWN_BEGIN);
    }

    @Override
    public void onDestroy() {
        // The countdown is stopped before the superclass teardown runs.
        finishCountdown();
        super.onDestroy();
    }
}
