/*
 * Lets the signed-in user preview a new avatar. The current avatar from Global.currentUser is
 * shown first. PhotoPickerActivity is then opened for one photo, and the first returned path is
 * kept in mPath and loaded into the image view. Pressing complete with no picked path just closes
 * the screen; with a path, it builds a token map and shows a non-cancellable spinner held in
 * kProgressHUD. doOkHttpResponse parses a JSON reply as BaseResponse, closes the screen on
 * success, toasts otherwise, and in every case dismisses the spinner if one exists.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.syririx.R;
import me.syririx.net.BaseResponse;
import me.syririx.utils.Global;
import me.syririx.utils.LogUtils;
import me.syririx.utils.Utils;

public class ModifyAvatarActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.user_avatar)
    ImageView userAvatar;
    @Bind(R.id.modify_avatar_button)
    Button modifyAvatarButton;
    @Bind(R.id.modify_complete_button)
    Button modifyCompleteButton;
    /**
     * Path of the photo chosen in the picker. It stays null until a picker result arrives, and
     * later results overwrite it only when they carry at least one path.
     */
    private String mPath;
    /**
     * Request code that onActivityResult matches to recognise the picker's reply.
     */
    private static final int PICK_PHOTO = 1;
    private KProgressHUD kProgressHUD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id is assigned before the base onCreate runs, and initUI comes after it
        // because initUI uses the view fields.
        activity_layout_res = R.layout.activity_modify_avatar;
        super.onCreate(savedInstanceState);
        initUI();
    }

    private void initUI() {
        // A null or empty avatar URL falls back to the bundled default image instead of asking
        // Glide to load nothing.
        if (!TextUtils.isEmpty(Global.currentUser.avatar)) {
            Glide.with(this).load(Global.currentUser.avatar).into(userAvatar);
        } else {
            userAvatar.setImageResource(R.drawable.default_avatar);
        }
        modifyAvatarButton.setOnClickListener(this);
        modifyCompleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_avatar_button:
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                // These extras ask the picker for the camera option, mode 0 and at most one photo.
                // onActivityResult later reads the picker's picker_result list.
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 0);
                intent.putExtra("max_num", 1);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.modify_complete_button:
                HashMap<String, Object> params = new HashMap<>();
                params.put("token", Global.currentUser.token);
                // With no picked photo there is nothing to submit, so the screen simply closes.
                if (!TextUtils.isEmpty(mPath)) {
                    File imageFile = new File(mPath);
                    kProgressHUD = KProgressHUD.create(ModifyAvatarActivity.this);
                    kProgressHUD
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setLabel(getString(R.string.commit_pls_wait))
                            .setCancellable(false)
                            .setAnimationSpeed(2)
                            .setDimAmount(0.5f)
                            .show();
                } else {
                    finish();
                }
                break;
        }

    }

    private void doOkHttpResponse(String result) {
        if (!TextUtils.isEmpty(result)) {
            LogUtils.kLog().d(result);
        }
        // resp stays null for an empty result. That case falls to the same failure toast as a
        // reply that fails to parse and is caught below.
        BaseResponse resp = null;
        try {
            if (!TextUtils.isEmpty(result)) {
                resp = Global.getGson().fromJson(result, BaseResponse.class);
            }
            if (resp != null && resp.success) {
                finish();
            } else {
                Utils.showToast("提交失败");
            }
        } catch (Exception e) {
            Utils.showToast("提交失败");
        } finally {
            if (kProgressHUD != null) {
                kProgressHUD.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request code, is ignored and leaves mPath and the preview
        // unchanged.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            showAvatar(data.getStringArrayListExtra("picker_result"));
        }
    }

    private void showAvatar(ArrayList<String> photos) {
        if (photos != null && photos.size() > 0) {
            mPath = photos.get(0);
        }
        // This checks mPath rather than the list, so an empty result reloads an earlier pick if
        // there was one.
        if (!TextUtils.isEmpty(mPath)) {
            Glide.with(ModifyAvatarActivity.this).load(mPath).into(userAvatar);
        }
    }
}
