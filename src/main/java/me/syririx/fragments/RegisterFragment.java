/*
 * Shows the registration form, checks the mobile number, verify code and password, and posts them
 * to the server. Tapping the verify code button requests an SMS, and on success the handler
 * disables the button and counts down once a second, re-enabling it at zero. On a successful
 * registration, and from the login link or notice text, a login-switch Intent is posted on the
 * EventBus. countDown is shared by the handler and the lifecycle methods, which cancel pending
 * ticks and reset it when the view or fragment goes away.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.model.LoginResponse;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.Utils;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.mobile_edit)
    EditText mobileEdit;
    @Bind(R.id.verify_code_edit)
    EditText verifyCodeEdit;
    @Bind(R.id.verify_code_button)
    TextView verifyCodeButton;
    @Bind(R.id.password_edit)
    EditText passwordEdit;
    @Bind(R.id.register_button)
    Button registerButton;
    @Bind(R.id.go_login)
    TextView goLogin;
    @Bind(R.id.notice_layout)
    LinearLayout noticeLayout;
    @Bind(R.id.notice_text)
    TextView noticeText;

    /**
     * Message codes for mHandler. countDown holds the seconds left and goes back to 60 whenever a
     * countdown ends, so the next one starts full.
     */
    private static final int MSG_COUNT_DOWN = 30;
    private static final int MSG_COUNT_DOWN_BEGIN = 31;
    private static final int MSG_COUNT_DOWN_FINISHED = 32;
    private int countDown = 60;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    // Ticks the verify code button once per second until the countdown reaches zero
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // BEGIN disables the button and sends the first tick at once. Each tick decrements
            // before showing the value, so the first label reads 59. At countDown 1 the tick shows
            // 0, stops rescheduling, restores the label, enables the button and resets to 60.
            switch (msg.what) {
                case MSG_COUNT_DOWN:
                    countDown--;
                    verifyCodeButton.setText(String.format(getString(R.string.count_down_time_left), countDown));
                    if (countDown > 0) {
                        sendEmptyMessageDelayed(MSG_COUNT_DOWN, 1000);
                    } else {
                        verifyCodeButton.setText(getString(R.string.get_verify_code));
                        verifyCodeButton.setEnabled(true);
                        countDown = 60;
                    }
                    break;
                case MSG_COUNT_DOWN_BEGIN:
                    verifyCodeButton.setEnabled(false);
                    sendEmptyMessage(MSG_COUNT_DOWN);
                    break;
            }
        }
    };

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        // All four clickable views share onClick, which dispatches on the view id.
        registerButton.setOnClickListener(this);
        noticeText.setOnClickListener(this);
        goLogin.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view starts with an enabled button, so the countdown starts full again.
        mHandler.removeCallbacksAndMessages(null);
        countDown = 60;
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_login:
            case R.id.notice_text://switch to login
            {
                EventBus.getDefault().post(new Intent("me.syririx.action_login_switch"));
            }
            break;
            case R.id.register_button:
            {
                // The request is sent only when all three length checks pass.
                if (isInputValid()) {
                    doRegister();
                }
            }
            break;
            case R.id.verify_code_button://get verify code
            {
                getVerifyCode();
            }
            break;
        }
    }

    private boolean isInputValid() {
        // The checks run in order and only the first failure is shown. With a valid mobile and a
        // code of the wrong length, only the invalid-code toast appears. Mobile and code must
        // match their lengths exactly; the password only needs the minimum.
        if (mobileEdit.getText().toString().length() != getResources().getInteger(R.integer.mobile_length)) {
            Utils.showToast(R.string.please_input_mobile_number);
        } else if (verifyCodeEdit.getText().toString().length() != getResources().getInteger(R.integer.verify_code_length)) {
            Utils.showToast(R.string.invalid_verify_code);
        } else if (passwordEdit.getText().toString().length() < getResources().getInteger(R.integer.min_password_length)) {
            Utils.showToast(R.string.password_too_short);
        } else {
            return true;
        }
        return false;
    }

    private void doRegister() {
        final Map<String, String> params = new HashMap<>();
        params.put("mobile", mobileEdit.getText().toString());
        params.put("password", passwordEdit.getText().toString());
        params.put("code", verifyCodeEdit.getText().toString());
        // The task gets the response class, this fragment and a progress message. requestServer
        // supplies the POST and onSuccess the reaction, and start launches it.
        new RequestServerTask<LoginResponse>(LoginResponse.class,RegisterFragment.this,getString(R.string.registering)) {
            @Override
            protected String requestServer() {
                return HttpUtil.post("https://api.test.app-backend.example/user/register", params);
            }

            @Override
            protected void onSuccess(LoginResponse response) {
                Utils.showToast(R.string.register_success);
                // After a successful registration the user is sent to the login screen through the
                // same switch Intent.
                EventBus.getDefault().post(new Intent("me.syririx.action_login_switch"));
            }
        }.start();
    }

    private void getVerifyCode() {
        final Map<String, String> params = new HashMap<>();
        params.put("mobile", mobileEdit.getText().toString());
        params.put("type", "register");
        new RequestServerTask<BaseResponse>(BaseResponse.class,RegisterFragment.this,getString(R.string.getting_registration_sms)) {
            @Override
            protected String requestServer() {
                return HttpUtil.post("https://api.test.app-backend.example/captcha/send", params);
            }

            @Override
            protected void onSuccess(BaseResponse response) {
                Utils.showToast(R.string.get_registration_sms_success);
                // The countdown starts only after the SMS request succeeds, so a failed request
                // leaves the button usable.
                mHandler.sendEmptyMessage(MSG_COUNT_DOWN_BEGIN);
            }
        }.setDefaultErrMsg(R.string.get_registration_sms_failed).start();
    }

    private void finishCountdown() {
        // This zeroes countDown and cancels queued ticks but does not re-enable the button.
        countDown = 0;
        mHandler.removeMessages(MSG_COUNT_DOWN);
    }

    @Override
    public void onDestroy() {
        // Stops any remaining ticks before the fragment is destroyed.
        finishCountdown();
        super.onDestroy();
    }
}
