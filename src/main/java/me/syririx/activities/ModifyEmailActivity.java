/*
 * Edits the signed-in user's email. The current address is prefilled. The title-bar complete label
 * and the complete button both run the same path: check the address, hide the keyboard, and post
 * it with the token through a RequestServerTask. On success, the address is stored in
 * Global.currentUser, the saved user record is rewritten, a fragment-refresh Intent is posted on
 * EventBus, and the screen closes. The task's default error message is commit_failed.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import me.syririx.R;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.Settings;
import me.syririx.utils.Utils;

public class ModifyEmailActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.email_edit)
    EditText emailEdit;
    @Bind(R.id.modify_complete)
    Button modifyComplete;
    @Bind(R.id.right_text)
    TextView rightText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Exceptions from the base setup or initUI are only printed, so onCreate returns normally
        // even if the views were not set up.
        try {
            activity_layout_res = R.layout.activity_modify_email;
            super.onCreate(savedInstanceState);
            initUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        if (!TextUtils.isEmpty(Global.currentUser.email)) {
            emailEdit.setText(Global.currentUser.email.trim());
        }
        titleTextView.setText(getString(R.string.modify_email));
        modifyComplete.setOnClickListener(this);
        rightText.setText(getString(R.string.complete));
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids fall through to one handler, so either control submits the address.
            case R.id.right_text:
            case R.id.modify_complete:
                if (isInputValid()) {
                        Utils.closeInputMethod(ModifyEmailActivity.this, emailEdit);
                    // The trimmed value is captured as final, both for the task and for updating
                    // the in-memory user.
                    final String email = emailEdit.getText().toString().trim();
                    new RequestServerTask<BaseResponse>(BaseResponse.class, this,
                            getString(R.string.commit_pls_wait)) {
                        @Override
                        protected String requestServer() {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("token", Global.currentUser.token);
                            params.put("email", email);
                            return HttpUtil.post("http://api.test.service.example/user/modify/email", params);
                        }

                        @Override
                        protected void onSuccess(BaseResponse response) {
                            Utils.showToast(R.string.commit_success);
                            Global.currentUser.email = email;
                            // Deleting by uid before saving replaces the stored user, so the old
                            // email copy is not left behind.
                            Settings.delUser(String.valueOf(Global.currentUser.uid));
                            Settings.saveUser(Global.currentUser);
                            EventBus.getDefault().post(new Intent("me.syririx.action_fragment_refresh"));
                            ModifyEmailActivity.this.finish();
                        }
                    }.setDefaultErrMsg(R.string.commit_failed).start();
                }
                break;
        }
    }

    private boolean isInputValid() {
        boolean ans = true;
        String email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ans = false;
            Utils.showToast(R.string.email_can_not_empty);
        } else if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            ans = false;
            Utils.showToast(R.string.email_format_not_correct);
        }
        return ans;
    }
}
