/*
 * Registers a new account from a mobile number, an SMS captcha, a password and a name. A
 * successful captcha request starts a countdown on countdownHandler that keeps the captcha button
 * disabled until it reaches zero; onDestroy stops it. The register button validates the fields
 * with checkInput and posts them, sending the password as a lowercase MD5 hex string. On success
 * it stores the returned user in UserPrefs and posts action_login_successful on the event bus. The
 * register callback requires the host activity to be a BaseSwipeActivity.
 */
package me.syririx.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;
import com.blankj.utilcode.utils.EncryptUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;

import org.greenrobot.eventbus.EventBus;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.UserPrefs;
import me.syririx.component.event.ActionEvent;
import me.syririx.model.BaseModel;
import me.syririx.model.LoginUserInfo;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.JsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.ui.activity.LoginActivity;
import me.syririx.util.ToastUtils;
import me.syririx.utils.Constants;

public class RegisterFragment extends BaseFragment {

    /**
     * Codes read by countdownHandler: MSG_COUNTDOWN is one tick and MSG_START_COUNTDOWN begins a
     * run.
     */
    private static final int MSG_COUNTDOWN = 30;

    private static final int MSG_START_COUNTDOWN = 31;

    private static final int MSG_RESET = 32;

    @BindView(R.id.et_mobile)
    EditText mMobileEt;

    @BindView(R.id.verify_code_button)
    TextView mVerifyCodeTv;

    @BindView(R.id.et_account)
    EditText mAccountEt;

    @BindView(R.id.et_password)
    EditText mPasswordEt;

    @BindView(R.id.et_captcha)
    EditText mCaptchaEt;

    /**
     * 倒计时剩余秒数
     */
    private int secondsLeft = Constants.SMS_COUNT_DOWN_TIME;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Removes queued ticks so the handler does not touch the captcha button after the fragment
        // is destroyed.
        stopCountdown();
        super.onDestroy();
    }

    @OnClick({R.id.verify_code_button, R.id.iv_close, R.id.btn_register, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.verify_code_button:
                // The captcha is requested only when the trimmed number is exactly 11 characters;
                // otherwise a toast shows and focus returns to the number field.
                if (!TextUtils.isEmpty(mMobileEt.getText().toString().trim()) && mMobileEt.getText().toString().trim().length() == 11) {
                    requestCaptcha();
                } else {
                    ToastUtils.showShortToast(R.string.input_valid_mobile_number);
                    mMobileEt.requestFocus();
                }
                break;
            case R.id.iv_close:
                getActivity().onBackPressed();
                break;
            case R.id.btn_register:
                // register() runs only after every checkInput rule passes.
                if (checkInput()) {
                    register();
                }
                break;
            case R.id.tv_login:
                // Switching to the login tab works only when the host is a LoginActivity; with any
                // other host the tap does nothing.
                if (getActivity() instanceof LoginActivity) {
                    ((LoginActivity) getActivity()).toggleTab();
                }
                break;

            default:
                break;
        }
    }

    private void register() {

        HttpParams params = new HttpParams();
        // Mobile, captcha and username are trimmed, but the password is hashed exactly as typed,
        // including any outer spaces, and sent as a lowercase MD5 hex string.
        params.put("mobile", mMobileEt.getText().toString().trim());
        params.put("password", EncryptUtils.encryptMD5ToString(mPasswordEt.getText().toString()).toLowerCase());
        params.put("captcha", mCaptchaEt.getText().toString().trim());
        params.put("username", mAccountEt.getText().toString().trim());

        OkGo.post(Urls.REGISTER)
                .tag(this)
                .params(params)

                .execute(new JsonCallback<HttpResponse<LoginUserInfo>>() {
                    @Override
                    public void onSuccess(HttpResponse<LoginUserInfo> model) {
                        handleResponse(model);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        // Hides the keyboard and shows progress before the request starts, and
                        // onAfter dismisses it; both casts require the host to be a
                        // BaseSwipeActivity.
                        super.onBefore(request);
                        ((BaseSwipeActivity) getActivity()).hideKeyboard();
                        ((BaseSwipeActivity) getActivity()).showProgress();
                    }

                    public void handleResponse(HttpResponse<LoginUserInfo> model) {
                        // A response with no data shows the server-down toast and stores nothing.
                        if (model.data == null) {
                            ToastUtils.showShortToast(R.string.server_down);
                        } else {
                            LoginUserInfo user = model.data;
                            // Stores the user, the profile fields and the auth and key values, and
                            // marks the session as logged in before the event goes out, so
                            // listeners such as RecordFragment read the new user from prefs.
                            UserPrefs userPrefs = Treasure.get(getActivity(), UserPrefs.class);
                            userPrefs.setUser(user);
                            userPrefs.setAvatar(user.avatar);
                            userPrefs.setUserName(user.username);
                            userPrefs.setUserId(String.valueOf(user.user_id));
                            userPrefs.setCredits(String.valueOf(user.credits_available));
                            userPrefs.setLogin(true);
                            userPrefs.setDescription(user.description);
                            userPrefs.setMobile(user.mobile);
                            // 设置auth和key
                            userPrefs.setSrfAuth(user.srf_auth);
                            userPrefs.setSrfKey(user.srf_key);

                            EventBus.getDefault().post(new ActionEvent("action_login_successful"));
                        }
                    }

                    @Override
                    public void onAfter(HttpResponse<LoginUserInfo> model, Exception e) {
                        // Runs on both success and failure, so the progress view is always
                        // dismissed.
                        super.onAfter(model, e);
                        ((BaseSwipeActivity) getActivity()).dismissProgress();
                    }
                });
    }

    private void requestCaptcha() {

        HttpParams params = new HttpParams();

        params.put("mobile", mMobileEt.getText().toString().trim());
        // Sends the trimmed number with send_type set to register; the DialogJsonCallback is given
        // the activity.
        params.put("send_type", "register");

        OkGo.post(Urls.GET_CAPTCHA)
                .tag(this)
                .params(params)

                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(getActivity()) {
                    @Override
                    public void onSuccess(HttpResponse<BaseModel> model) {
                        handleResponse(model);
                    }

                    public void handleResponse(HttpResponse<BaseModel> model) {
                        // Each step runs only if the one before it did not throw, so the countdown
                        // starts only after the toast and colour change succeed. Any exception is
                        // printed, not rethrown.
                        try {
                            ToastUtils.showShortToast(R.string.get_registration_sms_success);
                            mVerifyCodeTv.setTextColor(getResources().getColor(R.color.gray_unselected));
                            countdownHandler.sendEmptyMessage(MSG_START_COUNTDOWN);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                });
    }

    private void stopCountdown() {
        // Removes queued ticks so no further decrement or text update runs; secondsLeft is left at
        // 0 rather than reset.
        secondsLeft = 0;
        countdownHandler.removeMessages(MSG_COUNTDOWN);
    }

    private boolean checkInput() {
        // Rules run in order and stop at the first failure, each with its own toast. The mobile
        // length must equal mobile_length, the captcha length must equal verify_code_length, and
        // the password must be at least min_password_length. The name must be between
        // min_nick_length and max_nick_length inclusive, and all lengths are measured after
        // trimming.
        if (mMobileEt.getText().toString().trim().length() != getResources().getInteger(R.integer.mobile_length)) {
            ToastUtils.showShortToast(R.string.please_input_mobile_number);
            return false;
        }
        if (mCaptchaEt.getText().toString().trim().length() != getResources().getInteger(R.integer.verify_code_length)) {
            ToastUtils.showShortToast(R.string.invalid_verify_code);
            return false;
        }
        if (mPasswordEt.getText().toString().trim().length() < getResources().getInteger(R.integer.min_password_length)) {
            ToastUtils.showShortToast(R.string.password_too_short);
            return false;
        }
        String nickName = mAccountEt.getText().toString().trim();
        if (nickName.length() < getResources().getInteger(R.integer.min_nick_length)) {
            ToastUtils.showShortToast(R.string.nick_too_short);
            return false;
        }
        if (nickName.length() > getResources().getInteger(R.integer.max_nick_length)) {
            ToastUtils.showShortToast(R.string.nick_too_long);
            return false;
        }
        return true;
    }


    /**
     * Created with no looper, so it uses the looper of the thread that constructs the fragment.
     * Each tick decrements, shows the time and reschedules itself 1000 ms later while time
     * remains. Starting from 3, the button shows 2 at once, 1 a second later and 0 after two
     * seconds. In that last tick it also reverts to the get-captcha text and accent colour, is
     * enabled again, and secondsLeft is reset for the next run.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    secondsLeft--;
                    mVerifyCodeTv.setText(String.format(getString(R.string.count_down_time_left), secondsLeft));
                    if (secondsLeft > 0) {
                        sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    } else {
                        mVerifyCodeTv.setText(getString(R.string.get_captcha));
                        mVerifyCodeTv.setTextColor(getResources().getColor(R.color.colorAccent));
                        mVerifyCodeTv.setEnabled(true);
                        secondsLeft = Constants.SMS_COUNT_DOWN_TIME;
                    }
                    break;
                case MSG_START_COUNTDOWN:
                    // The button stays disabled for the whole run and is re-enabled only by the
                    // final tick.
                    mVerifyCodeTv.setEnabled(false);
                    sendEmptyMessage(MSG_COUNTDOWN);
                    break;
                default:
                    break;
            }
        }

    };
}
