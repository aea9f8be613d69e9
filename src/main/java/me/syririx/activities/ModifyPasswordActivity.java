/*
 * Changes the signed-in user's password. Either the bottom button or the toolbar's right text
 * triggers the same check in isInputValid. A mismatch between the new and confirm fields shows an
 * animated warning, which the handler hides four seconds later. A valid form is posted with the
 * current user's token. On success the stored user is deleted, Global.currentUser is cleared and
 * the login screen replaces this one.
 */
package me.syririx.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Constants;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.Settings;
import me.syririx.utils.Utils;

/**
 * 修改密码
 */

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.toast_text) TextView toastText;
    @Bind(R.id.oldpassword_edit) EditText oldpasswordEdit;
    @Bind(R.id.newpassword_edit) EditText newpasswordEdit;
    @Bind(R.id.confirm_edit) EditText confirmEdit;
    @Bind(R.id.modify_complete) Button modifyComplete;
    @Bind(R.id.right_text) TextView right_text; //右上角完成按钮

    /**
     * Main-thread handler whose only job is to hide the inline warning when the delayed CODE_TOAST
     * message from doToast arrives.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case Constants.CODE_TOAST:
                    toastText.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_modify_password;
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI(){
        titleTextView.setText(getString(R.string.modify_password));
        // Both buttons share this listener and are told apart by id in onClick.
        modifyComplete.setOnClickListener(this);
        right_text.setVisibility(View.VISIBLE);
        right_text.setText(getString(R.string.complete));
        right_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_complete:
            // Falls through, so both ids run the same submit code.
            case R.id.right_text:
                if (isInputValid()) {
                    // Read into finals at tap time for use inside the request; neither value is
                    // trimmed.
                    final String password = newpasswordEdit.getText().toString();
                    final String oldPassword = oldpasswordEdit.getText().toString();
                    new RequestServerTask<BaseResponse>(BaseResponse.class,this,getString(R.string.commit_pls_wait)) {
                        @Override
                        protected String requestServer() {
                            String url = "http://api.test.readnotes.example/user/modify/password";
                            Map<String, Object> params = new HashMap<String, Object>();
                            // Requires a signed-in user, because Global.currentUser is
                            // dereferenced here.
                            params.put("token", Global.currentUser.token);
                            params.put("oldPassword",oldPassword);
                            params.put("password",password);
                            return HttpUtil.post(url, params);
                        }

                        @Override
                        protected void onSuccess(BaseResponse result) {
                            Utils.showToast(R.string.commit_success);
                            // 通知用户变更
                            EventBus.getDefault().post(new Intent("me.syririx.action_user_change"));
                            // 退出清楚缓存
                            Settings.delUser(String.valueOf(Global.currentUser.id));
                            Global.currentUser = null;
                            Intent intent = new Intent(ModifyPasswordActivity.this,NewLoginActivity.class);
                            ModifyPasswordActivity.this.startActivity(intent);
                            ModifyPasswordActivity.this.finish();
                        }
                    }.setDefaultErrMsg(R.string.commit_failed).start();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 判断输入是否有效
     */
    private boolean isInputValid(){
        // The checks run in order, and the first failing one shows its message: empty old
        // password, then both new fields empty, then a mismatch. Example: new "abc" with an empty
        // confirm field reaches the mismatch branch, because the empty-password message needs both
        // fields empty.
        boolean result = false;
        String oldpassword = oldpasswordEdit.getText().toString();
        String newpassword = newpasswordEdit.getText().toString();
        String confirmpassword = confirmEdit.getText().toString();
        if (TextUtils.isEmpty(oldpassword)) {
            Utils.showToast(R.string.old_password_can_not_empty);
        }else if(TextUtils.isEmpty(newpassword) && TextUtils.isEmpty(confirmpassword)){
            Utils.showToast(R.string.pls_input_new_password);
        }else if(newpassword.equals(confirmpassword)){
            result = true;
        }else {
            result = false;
            doToast();
        }
        return result;
    }

    /**
     * 执行ToastText动画
     */
    private void doToast(){
        // The mismatch is shown twice: as a toast, and as the inline text that the toast_anim
        // animator plays on.
        Utils.showToast(getString(R.string.new_password_not_same));
        toastText.setText(getString(R.string.new_password_not_same));
        toastText.setVisibility(View.VISIBLE);
        Animator animator = AnimatorInflater.loadAnimator(this, R.animator.toast_anim);
        animator.setTarget(toastText);
        animator.start();
        // After 4000 ms the handler sets the warning back to invisible; each call queues its own
        // message.
        mHandler.sendEmptyMessageDelayed(Constants.CODE_TOAST, 4000);
    }
}
