/*
 * Lets the user change their user name: the screen opens with the name stored in UserPrefs already
 * in the edit field, and the confirm button posts the trimmed entry to the server. Only after the
 * request succeeds is the new name written back to UserPrefs and an "action_update_username"
 * ActionEvent posted on the default EventBus, so other listeners can refresh. A blank entry never
 * reaches the network.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.common.UserPrefs;
import me.syririx.model.BaseModel;
import me.syririx.net.DialogJsonCallback;
import me.syririx.net.Urls;
import me.syririx.net.response.HttpResponse;
import me.syririx.util.EditTextUtils;
import me.syririx.util.ToastUtils;
import me.syririx.widget.statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

public class UsernameActivity extends BaseSwipeActivity {

    /**
     * No extras are passed, because onCreate reads the current name from preferences itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UsernameActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.et_account)
    EditText mAccountEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_username);
        // Binding must come after setContentView because the bound views are looked up in the
        // inflated layout. Until this call both view fields are null.
        ButterKnife.bind(this);

        mToolbarTitleTv.setText(R.string.update_username);
        UserPrefs prefs = Treasure.get(this, UserPrefs.class);
        mAccountEt.setText(prefs.getUserName());
        mAccountEt.requestFocus();
        // Focus and the cursor at the end let the user edit the existing name at once.
        EditTextUtils.moveCursorToEnd(mAccountEt);
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @OnClick({R.id.toolbar_left, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                onBackPressed();
                break;
            case R.id.btn_ok:
                // Whitespace-only input counts as empty, so "   " trims to "" and only shows a
                // toast. Otherwise the same trimmed text is sent, so "bob " is saved as "bob".
                if (TextUtils.isEmpty(mAccountEt.getText().toString().trim())) {
                    ToastUtils.showShortToast(R.string.msg_username_cannot_empty);
                } else {
                    updateUsername(mAccountEt.getText().toString().trim());
                }
                break;
        }
    }

    private void updateUsername(final String username) {
        HttpParams params = new HttpParams();
        params.put("username", username);
        // Tagging the request with the activity lets OkGo find it later by that tag.
        OkGo.post(Urls.UPDATE_USERNAME)
                .tag(this)
                .params(params)
                .execute(new DialogJsonCallback<HttpResponse<BaseModel>>(this) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        hideKeyboard();
                    }

                    @Override
                    public void onSuccess(HttpResponse<BaseModel> response) {
                        // The username captured from the call is stored only here, so a failed
                        // request leaves the saved name unchanged.
                        UserPrefs prefs = Treasure.get(UsernameActivity.this, UserPrefs.class);
                        prefs.setUserName(username);

                        // Listeners can tell this event apart only by its action string, so any
                        // subscriber must match this exact text.
                        ActionEvent event = new ActionEvent("action_update_username");
                        EventBus.getDefault().post(event);
                        ToastUtils.showShortToast(R.string.update_ok);
                    }
                });
    }
}
