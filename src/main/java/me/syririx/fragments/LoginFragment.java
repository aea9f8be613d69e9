/*
 * Handles mobile-and-password login inside a login activity. Clicking the log-in button checks
 * that both fields are non-empty, builds a parameter map and posts it to the login endpoint
 * through a RequestServerTask. On success it stores the user info and uid, then opens the main
 * activity and finishes the host activity. The register and read-text views post a switch action
 * on the EventBus instead. fromWhere is copied from the host activity and decides whether a
 * show-avatar event is also posted.
 */
package me.syririx.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import me.syririx.activities.NewLoginActivity;
import me.syririx.activities.NewMainActivity;
import me.syririx.model.LoginResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Constants;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.Settings;
import me.syririx.utils.Utils;

public class LoginFragment extends AuthenticatorFragment implements View.OnClickListener {

    @Bind(R.id.mobile_edit)
    EditText mobileEdit;
    @Bind(R.id.password_edit)
    EditText passwordEdit;
    @Bind(R.id.log_in_button)
    Button logInButton;
    @Bind(R.id.read_text)
    TextView readText;
    @Bind(R.id.go_register)
    TextView goRegister;
    @Bind(R.id.notice_layout)
    LinearLayout noticeLayout;

    /**
     * 是从哪个界面跳转过来的
     */
    private int fromWhere;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be a NewLoginActivity, or this cast throws a ClassCastException.
        fromWhere = ((NewLoginActivity) getActivity()).fromWhere;
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        // In debug builds the fields are prefilled and the cursor is moved to the end of the
        // mobile number.
        if (Global.DEBUG) {
            mobileEdit.setText("10000000000");
            passwordEdit.setText("YOUR_PASSWORD");
            Utils.moveCursorToLast(mobileEdit);
        }
        logInButton.setOnClickListener(this);
        readText.setOnClickListener(this);
        goRegister.setOnClickListener(this);
    }

    /**
     * TextUtils.isEmpty only checks for null or zero length, so a value made only of spaces still
     * counts as valid input.
     */
    private boolean isInputValid() {
        return !TextUtils.isEmpty(mobileEdit.getText().toString()) &&
                !TextUtils.isEmpty(passwordEdit.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.log_in_button:
                // If the input is invalid, the click does nothing and shows no message.
                if (isInputValid()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("mobile", mobileEdit.getText().toString());
                    params.put("password", passwordEdit.getText().toString());
                    params.put("platform", "android");
                    doLogin(params);
                }
                break;
            case R.id.go_register:
            // Both views fall through to the same case, so each posts an identical switch action
            // for a subscriber to handle.
            case R.id.read_text:
                EventBus.getDefault().post(new Intent("me.syririx.action_login_switch"));
                break;
        }
    }

    void doLogin(final Map<String, Object> params) {
        // The task is given LoginResponse.class, this fragment and a wait message; requestServer
        // returns the raw response text, and onSuccess receives a typed LoginResponse.
        new RequestServerTask<LoginResponse>(LoginResponse.class, this,
                getString(R.string.log_in_please_wait)) {

            @Override
            protected String requestServer() {
                return HttpUtil.post("https://api.test.inputapp.example/user/login", params);
            }

            @Override
            protected void onSuccess(LoginResponse data) {
                saveUserInfo(data);
                handleStartActivity();
            }
        }.setDefaultErrMsg(R.string.log_in_failed).start();
    }

    private void handleStartActivity() {
        // The avatar event is posted only when the login screen was opened from the main screen;
        // it is sent before the main activity starts.
        if (fromWhere == Constants.TYPE_FROM_MAIN_TO_LOGIN) {
            Intent intent = new Intent("me.syririx.event_show_user_avatar");
            EventBus.getDefault().post(intent);
        }
        startActivity(new Intent(getActivity(), NewMainActivity.class));
        // Finishing the host activity removes the login screen from the back stack, so pressing
        // Back from the main screen does not return here.
        getActivity().finish();
    }

    @Override
    protected void saveUserInfo(LoginResponse data) {
        // The base class's saving runs first, and only then is the returned uid recorded as the
        // current user.
        super.saveUserInfo(data);
        Settings.setCurrentUid(data.data.uid);
    }

}
