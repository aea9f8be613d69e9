/*
 * Edits the signed-in user's self-description. The current text from Global.currentUser is trimmed
 * into the edit box. The complete button posts the trimmed new text with the user's token through
 * a RequestServerTask that shows a wait message. On success, the new value is written into
 * Global.currentUser, the stored user record is replaced, PersistenceUtils is updated, a
 * fragment-refresh Intent goes out on EventBus, and the screen closes. The default error message
 * is set to commit_failed.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import me.syririx.R;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.Settings;
import me.syririx.utils.Utils;

public class ModifyDescriptionActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.description_edit)
    EditText descriptionEdit;
    @Bind(R.id.modify_description_complete)
    Button modifyDescriptionComplete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_modify_description;
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        if (!TextUtils.isEmpty(Global.currentUser.description)) {
            descriptionEdit.setText(Global.currentUser.description.trim());
        }
        titleTextView.setText(getString(R.string.description));
        modifyDescriptionComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_description_complete:
                // The text is read once here and captured by the task, so edits made after the tap
                // do not change what is sent or saved.
                final String description = descriptionEdit.getText().toString().trim();
                // Validation rejects only text that is empty after trimming; an entry of three
                // spaces, for example, counts as empty.
                if (isInputValid()) {
                    new RequestServerTask<BaseResponse>(BaseResponse.class, this,
                            getString(R.string.commit_pls_wait)) {
                        @Override
                        protected String requestServer() {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("token", Global.currentUser.token);
                            params.put("description", description);
                            return HttpUtil.post("http://api.test.service.example/user/modifyDescription", params);
                        }

                        @Override
                        protected void onSuccess(BaseResponse rsp) {
                            Utils.showToast(R.string.commit_success);
                            Global.currentUser.description = description;
                            // The saved user is deleted by uid and then saved again from the
                            // updated in-memory object, so the stored copy carries the new
                            // description.
                            Settings.delUser(String.valueOf(Global.currentUser.uid));
                            Settings.saveUser(Global.currentUser);
                            PersistenceUtils.setDescription(description);
                            EventBus.getDefault().post(new Intent("me.syririx.action_fragment_refresh"));
                            ModifyDescriptionActivity.this.finish();
                        }
                    }.setDefaultErrMsg(R.string.commit_failed).start();
                }
                break;
        }
    }

    /**
     * This method shows the toast itself, so the caller only branches on the returned value.
     */
    private boolean isInputValid() {
        boolean result = true;
        String description = descriptionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            result = false;
            Utils.showToast(R.string.nick_can_not_empty);
        }
        return result;
    }
}
