/*
 * Logs the user in from the mobile and password fields. A tap on the login button first checks the
 * input on the device, then posts the form. Only an answer carrying user data stores the user and
 * broadcasts success over the EventBus; an answer without data shows a system-error toast. The
 * other two buttons post the switch action to the host or open the password-reset screen, and keep
 * no state here.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.toolsfinal.coder.MD5Coder;

import de.greenrobot.event.EventBus;

import me.syririx.R;
import me.syririx.activities.ResetPasswordGetCodeActivity;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.LoginResp;
import me.syririx.utils.Utils;

/**
 * The login page of NewLoginActivity, beside NewRegisterFragment: log in with mobile and password
 * (user/login). On success the user is stored and "me.syririx.login.success" is posted, on which
 * the activity opens the main screen. "Go register" posts the login-switch action, as the register
 * page's "go login" does.
 */
public class NewLoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText mobileEdit;
    private EditText passwordEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_login, container, false);
    }

    @Override
    protected void initUI(View contentView) {
        super.initUI(contentView);
        // The two fields are kept because both the check and the request read them at tap time.
        mobileEdit = (EditText) contentView.findViewById(R.id.mobile_edit);
        passwordEdit = (EditText) contentView.findViewById(R.id.password_edit);
        contentView.findViewById(R.id.log_in_button).setOnClickListener(this);
        contentView.findViewById(R.id.go_register).setOnClickListener(this);
        contentView.findViewById(R.id.forget_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.log_in_button:
                // A failed check has already shown its toast, so nothing is sent.
                if (isInputValid()) {
                    doLogin();
                }
                break;
            case R.id.go_register:
                // The action travels as an Intent's action string on the EventBus, and nothing
                // here waits for an answer.
                EventBus.getDefault().post(new Intent("me.syririx.action_login_switch"));
                break;
            case R.id.forget_password:
                startActivity(new Intent(getActivity(), ResetPasswordGetCodeActivity.class));
                break;
        }
    }

    private boolean isInputValid() {
        // The mobile number, trimmed at both ends, must have exactly the length set in the
        // mobile_length resource; the password need only be non-empty. The checks run in order, so
        // only the first failing one shows its toast.
        if (mobileEdit.getText().toString().trim().length() != getResources().getInteger(R.integer.mobile_length)) {
            Utils.showToast(R.string.please_input_mobile_number);
        } else if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
            Utils.showToast(R.string.password_too_short);
        } else {
            return true;
        }
        return false;
    }

    private void doLogin() {
        RequestParams params = new RequestParams();
        // Trimmed the same way as in the check, so the number sent is the one that passed.
        params.addFormDataPart("mobile", mobileEdit.getText().toString().trim());
        // Hashed the way the register page sends it.
        params.addFormDataPart("password", MD5Coder.getMD5Code(passwordEdit.getText().toString()));
        params.addFormDataPart("login_type", "local");
        HttpRequest.post("https://api.app.example/user/login", params,
                new HttpCallback<LoginResp>(getActivity(), getString(R.string.logging_in)) {
            @Override
            public void onRespSuccess(LoginResp loginResp) {
                // A success answer without user data is treated as a failure, and nothing is
                // stored.
                if (loginResp.data == null) {
                    Utils.showToast(R.string.sys_err);
                    return;
                }
                Utils.showToast(R.string.login_success);
                // The user is stored before the success event is posted, so whatever reacts to the
                // event finds the user already saved.
                PersistenceUtils.setUser(loginResp.data);
                EventBus.getDefault().post(new Intent("me.syririx.login.success"));
            }

            @Override
            public void onRespFailure(LoginResp loginResp) {
            }
        });
    }
}
