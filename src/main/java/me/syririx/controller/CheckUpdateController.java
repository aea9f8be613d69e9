/*
 * Shows update prompts and carries out the update. The forced prompt has only an update button; it
 * downloads the apk itself under a progress dialog and starts the installer only when the archive
 * has this app's package name and the same signatures, while back finishes the activity. The
 * optional prompt adds a cancel button and hands the URL to DownloadService. Both dialogs live in
 * shared fields, which release dismisses and clears.
 */
package me.syririx.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import java.io.File;
import java.util.Arrays;

import me.syririx.R;
import me.syririx.service.DownloadService;
import me.syririx.utils.Utils;
import me.syririx.widget.simpledialog.SimpleDialog;

/**
 * 检查应用是否需要升级
 */
public class CheckUpdateController {
    private Activity mActivity;
    /**
     * Latest prompt only: each forceUpdate or needUpdate call replaces it, and the back-key
     * listener and release act on whichever is current.
     */
    private SimpleDialog mSimpleDialog;
    /**
     * Set by downloadApk and read by its callbacks; null before that and after release.
     */
    private ProgressDialog pd;

    /**
     * Built once per controller and attached only to forced-update prompts.
     */
    private DialogOnKeyListener mOnKeyListener;

    public CheckUpdateController(Activity activity) {
        mActivity = activity;
        mOnKeyListener = new DialogOnKeyListener();
    }

    /**
     * 处理强制升级逻辑
     *
     * @param downloadUrl 下载链接
     * @param version     版本号
     * @param content     升级内容
     */
    public void forceUpdate(final String downloadUrl, String version, String content) {
        mSimpleDialog = new SimpleDialog(mActivity);
        mSimpleDialog.setAnimationEnable(true);
        mSimpleDialog.setTitleVisibility(View.VISIBLE);
        // The title resource is used as a format string with the version as its only argument.
        mSimpleDialog.setTitleText(String.format(mActivity.getString(R.string.update_new_version), version));
        mSimpleDialog.setContentText(content);
        mSimpleDialog.setContentTextGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // No cancel button and no touch-outside dismissal, so the only ways out are update or
        // back.
        mSimpleDialog.setNegativeButtonVisibility(View.GONE);
        mSimpleDialog.setCanceledOnTouchOutside(false);
        mSimpleDialog.setOnPositiveListener(mActivity.getString(R.string.update), new SimpleDialog.OnPositiveListener() {
            @Override
            public void onClick(SimpleDialog dialog) {
                dialog.dismiss();
                // downloadApk does nothing for an empty URL, so the dialog then just closes.
                downloadApk(downloadUrl);
            }
        });
        mSimpleDialog.setOnKeyListener(mOnKeyListener);
        mSimpleDialog.show();
    }

    /**
     * 处理升级逻辑
     */
    public void needUpdate(final String downloadUrl, String version, String content) {
        mSimpleDialog = new SimpleDialog(mActivity);
        mSimpleDialog.setAnimationEnable(true);
        mSimpleDialog.setTitleVisibility(View.VISIBLE);
        mSimpleDialog.setTitleText(String.format(mActivity.getString(R.string.update_new_version), version));
        mSimpleDialog.setContentText(content);
        mSimpleDialog.setContentTextGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mSimpleDialog.setCanceledOnTouchOutside(false);
        mSimpleDialog.setOnPositiveListener(mActivity.getString(R.string.update), new SimpleDialog.OnPositiveListener() {
            @Override
            public void onClick(SimpleDialog dialog) {
                dialog.dismiss();

                // Unlike the forced path, an empty URL here shows the sys_err toast.
                if (TextUtils.isEmpty(downloadUrl)) {
                    Utils.showToast(R.string.sys_err);
                } else {
                    // The URL goes to DownloadService through a static method, not the Intent, so
                    // it is set before startService.
                    DownloadService.initDownloadUrl(downloadUrl);
                    mActivity.startService(new Intent(mActivity, DownloadService.class));
                }
            }
        });

        // Cancel just closes the prompt.
        mSimpleDialog.setOnNegativeListener(mActivity.getString(R.string.cancel), new SimpleDialog.OnNegativeListener() {
            @Override
            public void onClick(SimpleDialog dialog) {
                dialog.dismiss();
            }
        });
        mSimpleDialog.show();
    }

    private String getHandleDesc(String desp) {
        return (!TextUtils.isEmpty(desp) ? "\n" + desp : "");
    }

    public void settingsNeedUpdate(String downloadUrl, String version, String content) {
        // Same optional prompt as needUpdate, with the arguments passed through.
        needUpdate(downloadUrl, version, content);
    }

    //下载apk
    private void downloadApk(final String downloadUrl) {
        // An empty URL does nothing: no progress dialog and no download.
        if (!TextUtils.isEmpty(downloadUrl)) {
            pd = new ProgressDialog(mActivity);
            pd.setTitle(mActivity.getString(R.string.update));
            pd.setMessage("正在下载...");
            // Not cancelable, so it stays until onDone or release dismisses it.
            pd.setCancelable(false);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setMax(100);
            pd.show();

            // Named with the current time in milliseconds in the external storage root, so each
            // download gets a fresh file.
            final File file = new File(Environment
                    .getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/"
                    + System.currentTimeMillis() + "syririx.apk");

            HttpRequest.download(downloadUrl, file, new FileDownloadCallback() {
                @Override
                public void onProgress(int progress, long speed) {
                    super.onProgress(progress, speed);
                    // pd may already be null if release ran during the download.
                    if (pd != null) {
                        pd.setProgress(progress);
                    }
                }

                @Override
                public void onDone() {
                    super.onDone();
                    // Only an archive passing the package and signature check is installed;
                    // otherwise the file is deleted and the sys_err toast shown.
                    if (isSignedLikeThisApp(file)) {
                        installApk(file);
                    } else {
                        file.delete();
                        Utils.showToast(R.string.sys_err);
                    }
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 下载的apk须与当前应用包名一致且签名相同
     */
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = mActivity.getPackageManager();
            // Reads the package name and signatures from the file without installing it; null
            // means it could not be parsed as a package.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !mActivity.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same count and order, with each pair equal by
            // Signature.equals.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 下载好的apk，开始安装
     */
    private void installApk(File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // A file Uri with the package-archive MIME type targets the system package installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }

    /**
     * 资源释放
     */
    public void release() {
        // Each field is nulled after dismissal, so a second call does nothing.
        if (mSimpleDialog != null) {
            mSimpleDialog.dismiss();
            mSimpleDialog = null;
        }

        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }

    /**
     * 监听按键事件
     */
    public class DialogOnKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    //按下了返回键
                    if (event.getRepeatCount() == 0) {
                        // Key repeats are ignored; the first back event closes the prompt and
                        // finishes the activity, so backing out of a forced update leaves the
                        // screen.
                        mSimpleDialog.dismiss();
                        mActivity.finish();
                    }
                    break;
            }
            // Returns false so the dialog's default key handling still runs.
            return false;
        }
    }
}
