/*
 * Lets the user change their nickname. The edit box starts with the stored username. On confirm,
 * an unchanged name just closes the screen. A changed, non-empty name is sent to the server, and
 * on success it is stored locally and announced with a refresh event on the default EventBus
 * before the activity finishes.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.finalteam.okhttpfinal.HttpRequest;

import butterknife.Bind;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import me.syririx.R;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Utils;

public class ModifyNicknameActivity extends BaseActivity {

    @Bind(R.id.nick_edit) EditText nickEdit;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_modify_nickname;
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI(){
        // Prefilled with the stored name, so the unchanged case can be detected at submit by plain
        // comparison.
        nickEdit.setText(PersistenceUtils.getUsername());
        titleTextView.setText(getString(R.string.modify_nickname));
    }

    /**
     * 点击提交按钮
     */
    @OnClick(R.id.btn_ok)
    void onModifyNickComplete(){
        // Trimmed, so a name that differs only by surrounding spaces counts as unchanged.
        final String nick = nickEdit.getText().toString().trim();
        // An unchanged name skips the request but still follows the success path: toast, store,
        // refresh event, finish.
        if (PersistenceUtils.getUsername().equals(nick)) {
            Utils.showToast(getString(R.string.modify_complete));
            // 更新持久化
            PersistenceUtils.setUsername(nick);
            // 刷新Fragment
            EventBus.getDefault().post(new Intent("me.syririx.action_fragment_refresh"));
            finish();
        } else {
            // An empty name shows a toast and sends nothing.
            if (isInputValid()) {
                RequestParams requestParams = new RequestParams();
                requestParams.addFormDataPart("username",nick); //用户名
                // The name is stored and the refresh posted only after the server accepts it. A
                // failure response leaves the screen open with no further action.
                HttpRequest.post("http://api.new.readnotes.example/user/up_username", requestParams, new HttpCallback<BaseResp>(this) {
                    @Override
                    public void onRespSuccess(BaseResp baseResp) {
                        try {
                            Utils.showToast(R.string.commit_success);
                            // 更新持久化
                            PersistenceUtils.setUsername(nick);
                            // 刷新Fragment
                            EventBus.getDefault().post(new Intent("me.syririx.action_fragment_refresh"));
                            ModifyNicknameActivity.this.finish();
                        }catch (Exception ignored){

                        }
                    }

                    @Override
                    public void onRespFailure(BaseResp baseResp) {

                    }
                });
            }
        }
    }

    /**
     * 判断是否输出为空
     */
    private boolean isInputValid(){
        boolean result = true;
        if (TextUtils.isEmpty(nickEdit.getText().toString().trim())) {
            result = false;
            Utils.showToast(R.string.nick_can_not_empty);
        }
        return result;
    }
}
