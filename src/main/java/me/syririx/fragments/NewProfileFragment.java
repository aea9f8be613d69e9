/*
 * Runs the user profile screen: it shows cached user details, keeps them in step with the server,
 * and handles the menu, avatar change, update check and logout. initUI creates a temp folder,
 * fills the views from PersistenceUtils through refresh, wires clicks and starts a profile fetch
 * whose result is stored and shown by refresh. Each onResume fetches the unread-notice count and
 * follow counts. An avatar change is a chain: picker dialog, camera or gallery, crop, compression,
 * upload, with mCurrentPhotoPath and mTempDir carried between steps. Logout notifies the server
 * first, then clears local state and opens login.
 */
package me.syririx.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.StringHttpRequestCallback;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.van.fanyu.library.Compresser;

import okhttp3.Headers;

import java.io.File;
import java.util.ArrayList;

import me.syririx.R;
import me.syririx.activities.AboutUsActivity;
import me.syririx.activities.BaseInfoActivity;
import me.syririx.activities.BindingAccountActivity;
import me.syririx.activities.ExportExcerptLogListActivity;
import me.syririx.activities.FeedBackActivity;
import me.syririx.activities.FollowListActivity;
import me.syririx.activities.FollowerListActivity;
import me.syririx.activities.MessageCenterActivity;
import me.syririx.activities.NewLoginActivity;
import me.syririx.activities.PhotoPickerActivity;
import me.syririx.bean.UserFollow;
import me.syririx.controller.CheckUpdateController;
import me.syririx.db.PersistenceUtils;
import me.syririx.net.RequestParams;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.CheckVersionResp;
import me.syririx.response.GetNoticeNumResp;
import me.syririx.response.ProfileResp;
import me.syririx.response.UploadAvatarResp;
import me.syririx.response.UserFollowResp;
import me.syririx.response.base.BaseResp;
import me.syririx.utils.Constants;
import me.syririx.utils.LogUtils;
import me.syririx.utils.Utils;
import me.syririx.widget.crop.Crop;
import me.syririx.widget.crop.util.FileUtils;
import me.syririx.widget.simpledialog.SimpleDialog;

/**
 * A single onClick serves both the bound menu layouts and the three buttons of the photo dialog,
 * dispatching on view id.
 */
public class NewProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used to post the delayed avatar reload after an upload and the delayed logout after the push
     * request finishes.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the dialog built by showDialog. The take_photo, take_gally and cancel cases dismiss
     * it, so they rely on showDialog having run first.
     */
    private Dialog dialog;
    /**
     * The bound fields have no access modifier so the binder in this package can assign them. They
     * are null before binding and after onDestroyView unbinds them.
     */
    @Bind(R.id.user_avatar)
    ImageView userAvatar;
    @Bind(R.id.user_nick)
    TextView userNick;
    @Bind(R.id.user_desc)
    TextView userDesc;
    @Bind(R.id.tv_credits)
    TextView tv_credits;
    /**
     * Shown only while the server reports a positive unread-notice count.
     */
    @Bind(R.id.iv_notice_num)
    ImageView iv_notice_num;

    @Bind(R.id.ll_follow)
    LinearLayout mFollowLayout;
    @Bind(R.id.ll_followers)
    LinearLayout mFollowersLayout;
    /**
     * The text in these two views also serves as the last shown counts. syncLoadUserFollowInfo
     * compares new counts against it.
     */
    @Bind(R.id.tv_follows)
    TextView mFollowsTv;
    @Bind(R.id.tv_followers)
    TextView mFollowersTv;

    @Bind(R.id.user_credit_layout)
    LinearLayout userCreaditLayout;
    @Bind(R.id.user_baseinfo_layout)
    LinearLayout userBaseinfoLayout;
    @Bind(R.id.user_message_layout)
    LinearLayout userMessageLayout;
    @Bind(R.id.wenku_layout)
    LinearLayout wenkuLayout;

    @Bind(R.id.user_about_us_layout)
    LinearLayout userAboutUsLayout;
    @Bind(R.id.user_feedback_layout)
    LinearLayout userFeedbackLayout;
    @Bind(R.id.user_logout_layout)
    LinearLayout userLogoutLayout;
    @Bind(R.id.user_update_layout)
    LinearLayout userUpdateLayout;

    @Bind(R.id.ll_bind_account)
    LinearLayout bindAccountLayout;


    /**
     * These request codes tell results apart in onActivityResult, so they must differ from each
     * other and from Crop.REQUEST_CROP.
     */
    private static final int PICK_PHOTO = 2;
    public static final int REQUEST_CAMERA = 1;
    /**
     * A new controller is created on each update check. The old one is released first, and the
     * current one is released again when the view or fragment is destroyed.
     */
    private CheckUpdateController mCheckController;
    /**
     * showCamera sets this to the file the camera writes to. onActivityResult reads it back to
     * crop that file.
     */
    private String mCurrentPhotoPath;
    /**
     * Holds both the camera captures and the crop outputs. It is set up in initUI and deleted with
     * its contents in onDestroyView.
     */
    private File mTempDir;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_new_profile, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume. This keeps the unread dot and the follow counts
        // current after returning from the screens this fragment opens.
        reqGetUnreadMessage();
        syncLoadUserFollowInfo();
    }

    @Override
    public void onDestroyView() {
        // The update controller is released before the view is torn down.
        if (mCheckController != null) {
            mCheckController.release();
        }
        super.onDestroyView();
        // After unbind, every bound field is null, which is why the network callbacks check them
        // before use.
        ButterKnife.unbind(this);
        // Removes every camera and crop file kept for this view. The next initUI creates the
        // folder again.
        if (mTempDir.exists()) {
            FileUtils.deleteFile(mTempDir);
        }
    }


    @Override
    protected void initUI(View rootView) {
        super.initUI(rootView);
        // The folder sits at the root of external storage. An existing folder is reused as is.
        mTempDir = new File(Environment.getExternalStorageDirectory(), "syririx_temp");
        if (!mTempDir.exists()) {
            mTempDir.mkdirs();
        }

        // Cached values are shown at once, before syncUserInfo's network result arrives and calls
        // refresh again.
        refresh();
        userAvatar.setOnClickListener(this);
        userCreaditLayout.setOnClickListener(this);
        userBaseinfoLayout.setOnClickListener(this);
        userMessageLayout.setOnClickListener(this);
        userAboutUsLayout.setOnClickListener(this);
        userFeedbackLayout.setOnClickListener(this);
        userLogoutLayout.setOnClickListener(this);
        userUpdateLayout.setOnClickListener(this);
        wenkuLayout.setOnClickListener(this);
        mFollowersLayout.setOnClickListener(this);
        mFollowLayout.setOnClickListener(this);

        bindAccountLayout.setOnClickListener(this);
        syncUserInfo();

    }

    /**
     * Posts the stored user id and parses the reply with Gson. On success with data, it stores the
     * reply in PersistenceUtils, redraws from that cache and broadcasts a binding refresh. The
     * nickname is not among the stored values, so refresh keeps showing the cached username.
     */
    private void syncUserInfo() {
        RequestParams params = new RequestParams();
        params.addFormDataPart("user_id", PersistenceUtils.getUserId());
        HttpRequest.post("http://api.app.example/user/profile", params, new StringHttpRequestCallback() {
            @Override
            public void onResponse(String response, Headers header) {
                super.onResponse(response, header);
                Gson gson = new Gson();
                ProfileResp resp = gson.fromJson(response, ProfileResp.class);
                // A reply flagged as failed shows a network error toast and leaves the cache
                // untouched.
                if (!resp.success) {
                    Utils.showToast(R.string.network_error);
                    return;
                }
                if (resp.data != null) {
                    PersistenceUtils.setAvatar(resp.data.avatar, true);
                    // Credits are stored as text, which is what refresh later puts into
                    // tv_credits.
                    PersistenceUtils.setCredits(String.valueOf(resp.data.credits_available));
                    PersistenceUtils.setDescription(resp.data.description);
                    // The clear comes before the set. Swapping the two would wipe the bindings
                    // just stored.
                    PersistenceUtils.clearBindingDataCache();
                    PersistenceUtils.setBindingData(resp.data.binds);
                    PersistenceUtils.setMobile(resp.data.mobile);
                    PersistenceUtils.setMobileBindStatus(String.valueOf(resp.data.bind_mobile));
                    // The outer instance is named because this runs inside the anonymous callback.
                    // refresh then reads back the values stored just above.
                    NewProfileFragment.this.refresh();
                    // Any EventBus subscriber handling this action is told that binding data in
                    // the cache changed.
                    EventBus.getDefault().post(new Intent("me.syririx.refreshsocialbinding"));
                }
            }
        });

    }

    /**
     * Requests the follow and follower counts with an empty form.
     */
    private void syncLoadUserFollowInfo() {
        RequestParams params = new RequestParams();
        HttpRequest.post("http://api.app.example/member/user_follow_count", params, new HttpCallback<UserFollowResp>() {
            @Override
            public void onRespSuccess(UserFollowResp resp) {
                // The reply can arrive after onDestroyView has nulled the views. In that case it
                // is dropped.
                if (mFollowsTv == null || mFollowersTv == null) {
                    return;
                }
                UserFollow data = resp.data;
                if (data != null) {
                    // Views are rewritten and faded in when either count differs from the shown
                    // text, or either count is zero. Example: showing "3" and "5", a reply of 3
                    // and 5 changes nothing. A reply of 4 and 5 sets both views and animates. A
                    // reply of 0 and 5 always re-sets and animates, even if "0" is already shown.
                    if (!String.valueOf(data.follow_num).equals(mFollowsTv.getText().toString()) ||
                            !String.valueOf(data.fans_num).equals(mFollowersTv.getText().toString()) ||
                            "0".equals(String.valueOf(data.follow_num)) || "0".equals(String.valueOf(data.fans_num))) {
                        mFollowsTv.setVisibility(View.VISIBLE);
                        mFollowersTv.setVisibility(View.VISIBLE);
                        mFollowsTv.setText(String.valueOf(data.follow_num));
                        mFollowersTv.setText(String.valueOf(data.fans_num));
                        startAnimation();
                    }
                }

            }

            // On failure both counts show 0 and no fade runs.
            @Override
            public void onRespFailure(UserFollowResp resp) {
                mFollowsTv.setVisibility(View.VISIBLE);
                mFollowersTv.setVisibility(View.VISIBLE);
                mFollowsTv.setText(String.valueOf(0));
                mFollowersTv.setText(String.valueOf(0));
            }
        });
    }

    /**
     * Fades both count views from fully clear to fully opaque over 750 ms. setFillAfter keeps them
     * opaque once the fade ends, and the one animation object drives both views so they fade
     * together.
     */
    private void startAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(750);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        mFollowsTv.startAnimation(alphaAnimation);
        mFollowersTv.startAnimation(alphaAnimation);
    }


    @Override
    public void onClick(View v) {
        // Cases cover both the layout views and the dialog buttons. An id with no case, such as
        // the credit layout, does nothing.
        switch (v.getId()) {
            //修改头像
            case R.id.user_avatar:
                showDialog();
                break;
            //粉丝列表
            case R.id.ll_followers:
                FollowerListActivity.start(getActivity(), PersistenceUtils.getUserId());
                break;
            //关注列表
            case R.id.ll_follow:
                FollowListActivity.start(getActivity(), PersistenceUtils.getUserId());
                break;
            //关于我们
            case R.id.user_about_us_layout:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            //意见反馈
            case R.id.user_feedback_layout:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            //拍照
            case R.id.take_photo:
                // The dialog closes before the permission check, whether or not the camera is then
                // opened.
                dialog.dismiss();
                checkCameraPermission();
                break;
            //相册
            case R.id.take_gally:
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), PhotoPickerActivity.class);
                // Asks the picker for at most one photo, without its camera entry. The chosen path
                // comes back to onActivityResult under PICK_PHOTO.
                intent.putExtra("is_show_camera", false);
                intent.putExtra("select_mode", 0);
                intent.putExtra("max_num", 1);
                startActivityForResult(intent, PICK_PHOTO);
                break;
            //取消
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.user_baseinfo_layout:
                startActivity(new Intent(getActivity(), BaseInfoActivity.class));
                break;
            //绑定账号
            case R.id.ll_bind_account:
                startActivity(new Intent(getActivity(), BindingAccountActivity.class));
                break;
            //消息中心
            case R.id.user_message_layout:
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                break;
            case R.id.wenku_layout:
                startActivity(new Intent(getActivity(), ExportExcerptLogListActivity.class));
                break;
            case R.id.user_update_layout:
                reqUpdateVersion();
                break;
            case R.id.user_logout_layout:
                showDlgVerifyLogout();
                break;
            default:
                break;
        }
    }

    private void checkCameraPermission() {
        // Below API 23 the permission is granted at install, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult under Constants.REQUEST_CAMERA.
                // That is a different constant from this class's REQUEST_CAMERA, which tags the
                // camera activity's result.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, Constants.REQUEST_CAMERA);
            } else {
                showCamera();
            }
        } else {
            showCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is checked. A denial simply
        // does nothing.
        if (requestCode == Constants.REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showCamera();
        }
    }

    /**
     * Asks the server for version data. The reply picks a forced update, an optional update or a
     * "latest" toast.
     */
    private void reqUpdateVersion() {

        HttpRequest.post("http://api.app.example/common/version", new RequestParams(), new HttpCallback<CheckVersionResp>(getActivity()) {
            @Override
            public void onRespSuccess(CheckVersionResp resp) {
                try {
                    CheckVersionResp.Version data = resp.data;
                    if (data != null) {
                        // The previous controller is released before a new one replaces it, so
                        // only one is alive after each check.
                        if (mCheckController != null) {
                            mCheckController.release();
                        }
                        mCheckController = new CheckUpdateController(getActivity());
                        // mustUpdate is checked first. Example: mustUpdate 0 and needUpdate 1
                        // leads to needUpdate. Both 0 leads to the toast. Any value other than 1
                        // counts as no.
                        if (data.mustUpdate == 1) {
                            mCheckController.forceUpdate(data.downloadUrl, data.newVersion, data.whatsNew);
                        } else if (data.needUpdate == 1){
                            mCheckController.needUpdate(data.downloadUrl, data.newVersion, data.whatsNew);
                        }else {
                            Utils.showToast(getString(R.string.current_version_latest));
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply or starting the controller is shown as
                    // "already latest".
                    Utils.showToast(getString(R.string.current_version_latest));
                }
            }

            @Override
            public void onRespFailure(CheckVersionResp resp) {

            }
        });

    }


    /**
     * 打开摄像头
     */
    private void showCamera() {
        // The capture intent writes the photo to the file given in EXTRA_OUTPUT.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // A null result means no installed app handles image capture, so a toast shows instead.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // 保存photo的文件保存在手机指定的存储设备上
            File photoFile = null;

            // The millisecond timestamp gives each capture its own file name inside mTempDir.
            String path = "Temp_camera" + String.valueOf(System.currentTimeMillis()) + ".png";
            photoFile = new File(mTempDir, path);
            Uri tempUri = Uri.fromFile(photoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            // 记录路径，最后在裁剪的时候还会使用。
            mCurrentPhotoPath = tempUri.getPath();
            // 启动手机上的摄像头。
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } else {
            Utils.showToast(R.string.msg_no_camera);
        }
    }


    /**
     * 在这里接受启动的其他Activity的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Three stages feed each other here. A camera or gallery result starts a crop, and the
        // crop result is compressed and uploaded.
        if (requestCode == REQUEST_CAMERA) {
            // 来自摄像机的返回值。
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(mCurrentPhotoPath)) {
                Uri sourceUri = Uri.fromFile(new File(mCurrentPhotoPath));
                beginCrop(sourceUri);
            }
        } else if (requestCode == PICK_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns its choices as a list under "picker_result". Only the first
                // path is cropped.
                ArrayList<String> photoList = result.getStringArrayListExtra("picker_result");
                if (photoList != null && photoList.size() > 0) {
                    // 通过路径来构建一个URI，再调用裁剪代码
                    beginCrop(Uri.fromFile(new File(photoList.get(0))));
                }
            }
        } else if (requestCode == Crop.REQUEST_CROP) {
            LogUtils.kLog().e("REQUEST_CROP");
            // A cancelled crop only logs and stops.
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.kLog().e("RESULT_OK");
                // This is the output URI chosen in beginCrop, inside mTempDir.
                Uri imgUrl = Crop.getOutput(result);
                // The cropped file is compressed, and the upload starts only once the compressor
                // reports the path of the new file.
                Compresser nativeUtil = new Compresser(75, imgUrl.getPath());
                nativeUtil.doCompress(new Compresser.CompleteListener() {

                    @Override
                    public void onSuccess(final String newPath) {
                        LogUtils.kLog().e("new Path:" + newPath);
                        uploadImg(newPath);
                    }
                });


            }
        }
    }

    /**
     * Sends the compressed file as the multipart field "image". On success it stores the returned
     * avatar address, and half a second later reloads the avatar view from it.
     */
    private void uploadImg(String newPath) {
        File file = new File(newPath);
        RequestParams params = new RequestParams();
        params.addFormDataPart("image", file);
        HttpRequest.post("http://api.app.example/user/up_avatar", params, new HttpCallback<UploadAvatarResp>(getActivity(), getString(R.string.submit_loading)) {
            @Override
            public void onRespSuccess(UploadAvatarResp resp) {
                // Any exception in the success path is only printed, so a failed save or reload
                // leaves the old avatar shown.
                try {
                    Utils.showToast(getString(R.string.avatar_edit_success));
                    if (resp.data != null) {
                        PersistenceUtils.setAvatar(resp.data.avatar, true);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshAvatar();
                            }
                        }, 500);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRespFailure(UploadAvatarResp resp) {

            }
        });
    }


    /**
     * 实现裁剪的功能~
     */
    private void beginCrop(Uri source) {
        // The crop is written to a new timestamped file in mTempDir. Passing this fragment to
        // start sends the result to this fragment's onActivityResult under Crop.REQUEST_CROP.
        String path = "Temp_" + String.valueOf(System.currentTimeMillis()) + ".png";
        Uri outputUri = Uri.fromFile(new File(mTempDir, path));
        Crop crop = new Crop(source);
        crop.output(outputUri).setCropType(true).setPortrait(true).start(getActivity(), NewProfileFragment.this);
    }

    /**
     * 底部弹框 选择图片
     */

    private void showDialog() {
        // The dialog's buttons use this fragment as listener, so their clicks reach the
        // take_photo, take_gally and cancel cases in onClick.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_choose_photo, null);
        Button take_photo = (Button) view.findViewById(R.id.take_photo);
        Button take_gally = (Button) view.findViewById(R.id.take_gally);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        take_photo.setOnClickListener(this);
        take_gally.setOnClickListener(this);
        cancel.setOnClickListener(this);


        dialog = new Dialog(getActivity(),
                R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置窗口弹出动画
        window.setWindowAnimations(R.style.menu_animstyle);
        // 设置窗口的位置及大小
        WindowManager.LayoutParams wl = window.getAttributes();
        // A y equal to the full display height pushes the window to the bottom edge. Width spans
        // the screen and height wraps the buttons.
        wl.x = 0;
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the changed attributes to the dialog window before it shows.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * An intent carrying the refresh action redraws the profile from the cache. Other actions are
     * left to the parent handler.
     */
    @Override
    public void onEventMainThread(Intent intent) {
        super.onEventMainThread(intent);
        if (intent.getAction().equals("me.syririx.action_fragment_refresh")) {
            refresh();
        }
    }

    /**
     * Skips the redraw when the activity is gone or finishing, or when the views are unbound.
     * Otherwise it loads the avatar and sets the nickname, description and credits from
     * PersistenceUtils.
     */
    @Override
    public void refresh() {
        if (getActivity() == null || getActivity().isFinishing() || userNick == null) {
            return;
        }
        if (userAvatar != null) {
            // A fixed query suffix is added to the stored avatar address. The default avatar shows
            // until the load completes.
            Glide.with(this).load(PersistenceUtils.getAvatar() + "?imageView2/2/w/100/q/85/webp").asBitmap().placeholder(R.drawable.ic_def_avatar).centerCrop().into(new BitmapImageViewTarget(userAvatar) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(NewProfileFragment.this.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    userAvatar.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
        userNick.setText(PersistenceUtils.getUsername());
        userDesc.setText(PersistenceUtils.getDescription());
        tv_credits.setText(PersistenceUtils.getCredits());
    }

    /**
     * Reloads only the avatar, the same way refresh does, and leaves the text views as they are.
     */
    private void refreshAvatar() {
        if (userAvatar != null) {
            Glide.with(this).load(PersistenceUtils.getAvatar() + "?imageView2/2/w/100/q/85/webp").asBitmap().placeholder(R.drawable.ic_def_avatar).centerCrop().into(new BitmapImageViewTarget(userAvatar) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(NewProfileFragment.this.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    userAvatar.setImageDrawable(circularBitmapDrawable);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // release can be reached both from onDestroyView and from here for the same controller.
        if (mCheckController != null) {
            mCheckController.release();
        }
        super.onDestroy();
    }

    /**
     * Asks for confirmation. OK closes the dialog and starts configServerPush, while cancel only
     * closes it. Any exception while building the dialog is printed and no dialog shows.
     */
    private void showDlgVerifyLogout() {

        try {
            SimpleDialog dialog = new SimpleDialog(getActivity());
            dialog.setAnimationEnable(true);
            dialog.setContentText(getString(R.string.info_back_logout));
            dialog.setOnPositiveListener(getString(R.string.ok), new SimpleDialog.OnPositiveListener() {
                @Override
                public void onClick(SimpleDialog dialog) {
                    dialog.dismiss();
                    configServerPush();
                }
            });
            dialog.setOnNegativeListener(getString(R.string.cancel), new SimpleDialog.OnNegativeListener() {
                @Override
                public void onClick(SimpleDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server to stop push for this device, sending the stored registration id, the
     * device pseudo-ID as alias, and type "logout".
     */
    private void configServerPush() {
        RequestParams params = new RequestParams();
        params.addFormDataPart("xm_id", PersistenceUtils.getRegId());
        params.addFormDataPart("alias", Utils.getUniquePsuedoID());
        params.addFormDataPart("token", "");
        params.addFormDataPart("type", "logout");
        HttpRequest.post("http://api.app.example/common/config_push", params, new HttpCallback<BaseResp>(getActivity()) {
            @Override
            public void onRespSuccess(BaseResp resp) {

            }

            @Override
            public void onRespFailure(BaseResp resp) {

            }

            // onFinish runs after success or failure alike, so logout always follows, 150 ms
            // later.
            @Override
            public void onFinish() {
                super.onFinish();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        logout();
                    }
                }, 150);
            }
        });

    }

    /**
     * Announces the user change on EventBus and clears stored login data. It then opens the login
     * screen with the main-screen flag set, and finishes the host activity so Back does not return
     * here.
     */
    private void logout() {
        EventBus.getDefault().post(new Intent("me.syririx.action_user_change"));
        PersistenceUtils.logout();
        Intent intent = new Intent(getActivity(), NewLoginActivity.class);
        intent.putExtra("me.syririx.argument.login_enter_main", true);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Parses total_num as an integer and shows the dot when it is above zero. Example: "3" shows
     * it, and "0" hides it. Any exception, such as null data, non-numeric text or an unbound view,
     * leaves the dot unchanged.
     */
    private void reqGetUnreadMessage() {
        HttpRequest.post("http://api.app.example/message/get_notice_num", new RequestParams(), new HttpCallback<GetNoticeNumResp>() {
            @Override
            public void onRespSuccess(GetNoticeNumResp resp) {
                try {
                    int totalNum = Integer.valueOf(resp.data.total_num);
                    iv_notice_num.setVisibility(totalNum > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {

                }
            }

            @Override
            public void onRespFailure(GetNoticeNumResp resp) {

            }
        });
    }

}
