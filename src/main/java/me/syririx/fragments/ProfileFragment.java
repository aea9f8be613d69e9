/*
 * Shows the signed-in user's avatar, nickname and description from Global.currentUser, opens
 * account, base-info and settings screens from its rows, and lets the user replace the avatar.
 * initUI creates a scratch folder on external storage, draws the profile, wires the click
 * listeners and starts a server sync whose result overwrites Global.currentUser and redraws.
 * Tapping the avatar opens a dialog; its camera or gallery choice returns through
 * onActivityResult, which sends the image to cropping, then compression, then uploadImg. mTempDir,
 * mCurrentPhotoPath and dialog are set in one callback and read in a later one, so initUI and
 * showDialog must run before the handlers that use them.
 */
package me.syririx.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.van.fanyu.library.Compresser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.syririx.R;
import me.syririx.activities.AccountActivity;
import me.syririx.activities.BaseInfoActivity;
import me.syririx.activities.ChatMessageActivity;
import me.syririx.activities.PhotoPickerActivity;
import me.syririx.activities.SettingsActivity;
import me.syririx.model.LoginResponse;
import me.syririx.model.UploadResponse;
import me.syririx.net.BaseResponse;
import me.syririx.net.RequestServerTask;
import me.syririx.utils.Global;
import me.syririx.utils.HttpUtil;
import me.syririx.utils.LogUtils;
import me.syririx.utils.Settings;
import me.syririx.utils.Utils;
import me.syririx.widget.CircleImageView;
import me.syririx.widget.crop.Crop;
import me.syririx.widget.crop.util.FileUtils;

/**
 * Serves as the click listener both for its own rows and for the buttons of the avatar dialog, so
 * onClick dispatches purely on view id.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The two request codes and Crop.REQUEST_CROP are case labels of one switch in
     * onActivityResult, so all three must stay distinct.
     */
    public static final int REQUEST_CAMERA = 1;
    private static final int PICK_PHOTO = 2;
    File tempFile;
    @Bind(R.id.user_avatar)
    CircleImageView userAvatar;
    @Bind(R.id.user_nick)
    TextView userNick;
    @Bind(R.id.user_desc)
    TextView userDesc;
    @Bind(R.id.user_account_layout)
    LinearLayout userAccountLayout;
    @Bind(R.id.user_baseinfo_layout)
    LinearLayout userBaseinfoLayout;
    @Bind(R.id.user_message_layout)
    LinearLayout userMessageLayout;
    @Bind(R.id.user_setting_layout)
    LinearLayout userSettingLayout;
    /**
     * Replaced by showDialog on each avatar tap and dismissed by the take_photo, take_gally and
     * cancel branches of onClick, which only fire from buttons inside that dialog.
     */
    private Dialog dialog;
    /**
     * Recorded in showCamera and read back when the REQUEST_CAMERA result arrives; that branch
     * takes the image path from here rather than from the result intent.
     */
    private String mCurrentPhotoPath;
    /**
     * Holds camera shots and crop output; created in initUI and removed in onDestroyView.
     */
    private File mTempDir;
    /**
     * Kept so doResult can dismiss the spinner that uploadImg shows.
     */
    private KProgressHUD kProgressHUD;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are cleared, so nothing later in teardown may
        // touch userAvatar or the other bound views.
        ButterKnife.unbind(this);
        // Deleting the folder discards any camera or crop files still in it; initUI creates it
        // again when the view is rebuilt.
        if (mTempDir.exists()) {
            FileUtils.deleteFile(mTempDir);
        }
    }

    @Override
    protected void initUI(View view) {
        super.initUI(view);
        // The folder must exist before showCamera or beginCrop build file URIs inside it.
        mTempDir = new File(Environment.getExternalStorageDirectory(), "syririx_temp");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }
        // The cached Global.currentUser is drawn at once; syncUserInfo redraws later with server
        // data.
        refresh();
        userAvatar.setOnClickListener(this);
        userAccountLayout.setOnClickListener(this);
        userBaseinfoLayout.setOnClickListener(this);
        // The messages row is hidden and gets no listener, so its onClick branch is not reached
        // from this screen.
        userMessageLayout.setVisibility(View.GONE);
        userSettingLayout.setOnClickListener(this);

        //同步信息
        syncUserInfo();

    }

    /**
     * Posts the current token with withExcerptTotal set to 1 and, on a successful reply, replaces
     * Global.currentUser with the returned user.
     */
    private void syncUserInfo() {
        new RequestServerTask<LoginResponse>(LoginResponse.class) {
            @Override
            protected String requestServer() {
                Map<String, Object> requestMap = new HashMap<>();
                requestMap.put("token", Global.currentUser.token);
                requestMap.put("withExcerptTotal", 1);
                return HttpUtil.post("https://api.test.example/user/profile", requestMap);
            }

            @Override
            protected void onSuccess(LoginResponse result) {
                // A reply with success false leaves the cached user and the screen unchanged.
                if (result.success) {
                    // The returned user object lacks the session token in this flow, so the old
                    // token is saved before the swap and copied back; the stored copy is then
                    // deleted and rewritten under the same uid.
                    String token = Global.currentUser.token;
                    Global.currentUser = result.data;
                    Global.currentUser.token = token;
                    Settings.delUser(String.valueOf(Global.currentUser.uid));
                    Settings.saveUser(Global.currentUser);
                    // The request can finish after the view is gone; a null getView() means the
                    // bound views are released, so refresh is skipped.
                    if (getView() != null) {
                        ProfileFragment.this.refresh();
                    }
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.user_avatar:
                showDialog();
                break;
            // take_photo, take_gally and cancel belong to the dialog built in showDialog; each
            // dismisses it before acting.
            case R.id.take_photo:
                dialog.dismiss();
                showCamera();
                break;
            case R.id.take_gally:
                dialog.dismiss();
                // The picker is asked for at most one photo with its camera tile hidden; chosen
                // paths come back under picker_result in onActivityResult.
                intent = new Intent(getActivity(), PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", false);
                intent.putExtra("select_mode", 0);
                intent.putExtra("max_num", 1);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.user_account_layout:
                startActivity(new Intent(getActivity(), AccountActivity.class));
                break;
            case R.id.user_baseinfo_layout:
                startActivity(new Intent(getActivity(), BaseInfoActivity.class));
                break;
            case R.id.user_message_layout:
                startActivity(new Intent(getActivity(), ChatMessageActivity.class));
                break;
            case R.id.user_setting_layout:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
        }
    }

    private void showCamera() {
        // With EXTRA_OUTPUT set the camera writes the full image to the given file, named
        // Temp_camera plus the current milliseconds plus .png.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app handles the capture intent; then only a toast
        // is shown and no path is recorded.
        if (intent.resolveActivity(this.getActivity().getPackageManager()) != null) {
            String tempfile = "Temp_camera" + String.valueOf(System.currentTimeMillis()) + ".png";
            Uri target = Uri.fromFile(new File(mTempDir, tempfile));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
            mCurrentPhotoPath = target.getPath();
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Utils.showToast(R.string.msg_no_camera);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // A cancelled capture or a missing path is ignored, and no crop starts.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(mCurrentPhotoPath)) {
                    Uri target = Uri.fromFile(new File(mCurrentPhotoPath));
                    beginCrop(target);
                }
                break;
            case PICK_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first path is used, matching max_num 1 in the request; a null or
                    // empty list is ignored.
                    ArrayList<String> photos = intent.getStringArrayListExtra("picker_result");
                    if (photos != null && photos.size() > 0) {
                        Uri target = Uri.fromFile(new File(photos.get(0)));
                        beginCrop(target);
                    }
                }
                break;
            case Crop.REQUEST_CROP:
                LogUtils.kLog().e("REQUEST_CROP");
                if (resultCode == Activity.RESULT_OK) {
                    LogUtils.kLog().e("RESULT_OK");
                    // On success the cropped file from Crop.getOutput goes through Compresser with
                    // quality 75, and the path it reports is handed to uploadImg.
                    new Compresser(75, Crop.getOutput(intent).getPath()).doCompress(new Compresser.CompleteListener() {
                        @Override
                        public void onSuccess(String newPath) {
                            LogUtils.kLog().e("new Path:" + newPath);
                            uploadImg(newPath);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Shows a spinner the user cannot cancel over a half-dimmed screen; the handle is kept in
     * kProgressHUD so doResult can dismiss it.
     */
    private void uploadImg(String img) {
        new File(img);
        kProgressHUD = KProgressHUD.create(getActivity());
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(getString(R.string.commit_pls_wait)).setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f).show();
    }

    /**
     * The parameter named url carries the server's reply text, which is parsed as JSON into an
     * UploadResponse; an accepted reply with a non-empty url leads to a second request that sets
     * that url as the avatar.
     */
    private void doResult(String url) {
        if (!TextUtils.isEmpty(url)) {
            LogUtils.kLog().d(url);
        }
        try {
            UploadResponse resp = null;
            if (!TextUtils.isEmpty(url)) {
                resp = Global.getGson().fromJson(url, UploadResponse.class);
            }
            // Outcomes: result 1 continues; result 0 shows the server's msg; any other result, an
            // empty reply or a null parse shows the generic failure toast, e.g. result 2 lands in
            // the else branch.
            if (resp == null || resp.result != 1) {
                if (resp != null && resp.result == 0) {
                    Utils.showToast(resp.msg);
                } else {
                    Utils.showToast("提交失败1");
                }
                return;
            }
            // An accepted upload that returns no url still fails, with its own toast.
            final String avatar = resp.url;
            if (!TextUtils.isEmpty(avatar)) {
                new RequestServerTask<BaseResponse>(BaseResponse.class) {
                    @Override
                    protected String requestServer() {
                        Map<String, Object> requestMap = new HashMap<>();
                        requestMap.put("token", Global.currentUser.token);
                        requestMap.put("avatar", avatar);
                        return HttpUtil.post("https://api.test.example/user/modify/avatar", requestMap);
                    }

                    @Override
                    protected void onSuccess(BaseResponse result) {
                        // The cached user gets the new avatar, its stored copy is rewritten under
                        // the same uid, and the screen is redrawn.
                        Global.currentUser.avatar = avatar;
                        Settings.delUser(String.valueOf(Global.currentUser.uid));
                        Settings.saveUser(Global.currentUser);
                        ProfileFragment.this.refresh();
                    }
                }.start();
            } else {
                Utils.showToast("提交失败2");
            }
        } catch (Exception e) {
            Utils.showToast("提交失败1");
        } finally {
            if (kProgressHUD != null) {
                kProgressHUD.dismiss();
            }
        }
    }

    private void beginCrop(Uri source) {
        // Crop output goes to a fresh Temp_ plus milliseconds .png in mTempDir, and its result is
        // handled under Crop.REQUEST_CROP in onActivityResult.
        String tempfile = "Temp_" + String.valueOf(System.currentTimeMillis()) + ".png";
        Uri target = Uri.fromFile(new File(mTempDir, tempfile));
        new Crop(source).output(target).setCropType(true).start(getActivity(), this);
    }


    private void showDialog() {
        // A new dialog is built on every avatar tap, with this fragment as listener of its three
        // buttons, and replaces the previous dialog field.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_photo, null);
        Button takePhoto = (Button) view.findViewById(R.id.take_photo);
        Button takeGally = (Button) view.findViewById(R.id.take_gally);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        takePhoto.setOnClickListener(this);
        takeGally.setOnClickListener(this);
        cancel.setOnClickListener(this);
        dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围框解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        if (intent.getAction().equals("me.syririx.action_fragment_refresh")) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if (!TextUtils.isEmpty(Global.currentUser.avatar)) {
            Glide.with(this).load(Global.currentUser.avatar).into(userAvatar);
        } else {
            userAvatar.setImageResource(R.drawable.default_avatar);
        }
        if (!TextUtils.isEmpty(Global.currentUser.username)) {

        }
        userNick.setText(Global.currentUser.username);
        if (!TextUtils.isEmpty(Global.currentUser.description)) {

        }
        userDesc.setText(Global.currentUser.description);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
