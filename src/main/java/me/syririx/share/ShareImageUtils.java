/*
 * Shares a local image file to WeChat chat or WeChat Moments through the Umeng ShareAction API,
 * and saves bitmaps as JPEG files on external storage found by reading the mount table. One
 * instance is bound to an Activity and serves as the listener for both Umeng and Tencent
 * callbacks, each of which only shows a toast. The Moments path first compresses the image with
 * Luban and shares from the compression callback, while the chat path shares the file unchanged.
 */
package me.syririx.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import me.syririx.utils.Utils;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ShareImageUtils implements IUiListener, UMShareListener {

    public static final String TARGET_URL = "http://www.app.example";

    private Activity mContext;

    private KProgressHUD mProgressBar;

    public ShareImageUtils(Activity activity) {
        mContext = activity;
    }

    /**
     * Builds a spinner HUD labelled for long-image generation that the user can't cancel, dimming
     * the background by half.
     */
    private void configProgressBar() {
        mProgressBar = KProgressHUD.create(mContext);
        mProgressBar.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在生成长图...")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    public void shareToWechatCycle(String path){
        // Luban compresses asynchronously; the share happens in onSuccess with the compressed file
        // decoded to a Bitmap, and its outcome arrives at this object's UMShareListener methods.
        Luban.get(mContext).load(new File(path)).putGear(3).setCompressListener(new OnCompressListener() {
            public void onSuccess(File file) {
                UMImage image = new UMImage(mContext, BitmapFactory.decodeFile(file.getAbsolutePath()));
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(ShareImageUtils.this)
                        .withTargetUrl(TARGET_URL)
                        .withMedia(image)
                        .share();
            }
        }).launch();
    }


    public void shareToWechat(Activity context, final String path) {
        // This shares the file at path as is, without the Luban compression used for WEIXIN_CIRCLE.
        UMImage image = new UMImage(context, new File(path));
        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(this)
                .withTargetUrl(TARGET_URL)
                .withMedia(image)
                .share();
    }

    public void shareToQQ(Activity context, final String path) {
    }

    public void shareToQZone(Activity context, String path) {
    }

    public void shareToWeibo(Activity context, String path) {
    }


    public String saveBitmap(Activity context, Bitmap bitmap) {
        // Returns null when no external storage is found or writing fails. The mount table is
        // read once here and again for the path.
        if (TextUtils.isEmpty(getExternalStoragePath())) {
            Utils.showToast("无外置存储挂载");
            return null;
        }

        // Files are named by the current time in milliseconds, e.g. 1500000000000.jpg under
        // roobook in the external storage root, so two saves in the same millisecond map to one
        // name, which the delete below clears first.
        File targetFile = new File(getExternalStoragePath() + "/roobook/" + System.currentTimeMillis() + ".jpg");
        if (targetFile.exists())
            targetFile.delete();
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
            try {
                // JPEG at quality 90; the stream is closed in finally even when compress or flush
                // throws, and an IOException makes the method return null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return targetFile.getAbsolutePath();
    }

    /**
     * 获取外置存储
     *
     * @return 外置存储路径，null则表示没有外置存储
     */
    public String getExternalStoragePath() {
        String external_sd = null;
        // 取内置存储的路径
        String inter_sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Trailing slash removed so the path compares equal to a mount point written without one.
        if (inter_sd.endsWith("/")) {
            inter_sd = inter_sd.substring(0, inter_sd.length() - 1);
        }

        Process process = null;
        BufferedReader br = null;
        try {
            final Runtime runtime = Runtime.getRuntime();

            // Runs the mount command and reads its output line by line; any exception, including a
            // failed exec, is printed and the method returns whatever was found before it.
            process = runtime.exec("mount");
            final InputStream is = process.getInputStream();
            final InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                // Lines mentioning secure or asec are skipped; of the rest, only fat or fuse
                // mounts under /mnt/ count.
                if (!(line.contains("secure") || line.contains("asec"))) {
                    if (line.contains("fat") && line.contains("/mnt/")) {
                        // The second space-separated field is the mount point, e.g. "/dev/fuse
                        // /mnt/sdcard2 fuse rw 0 0" gives /mnt/sdcard2; it is kept unless it
                        // equals the internal path, and a later match overwrites an earlier one.
                        final String[] pars = line.split(" ");
                        if ((pars != null) && (pars.length > 1)) {
                            if (!inter_sd.trim().equals(pars[1].trim())) {
                                external_sd = pars[1];
                            }
                        }
                    } else if (line.contains("fuse") && line.contains("/mnt/")) {
                        final String[] pars = line.split(" ");
                        if ((pars != null) && (pars.length > 1)) {
                            if (!inter_sd.trim().equals(pars[1].trim())) {
                                external_sd = pars[1];
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Destroys the mount process after the reader is closed, on success or failure.
            if (process != null) {
                process.destroy();
            }
        }
        return external_sd;
    }

    /**
     * UMShareListener callbacks for the Umeng shares above, each mapped to a toast.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Utils.showToast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Utils.showToast("分享出错");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Utils.showToast("取消分享");
    }

    /**
     * IUiListener callbacks from the Tencent SDK, mapped to the same three toasts.
     */
    @Override
    public void onComplete(Object o) {
        Utils.showToast("分享成功");
    }

    @Override
    public void onError(UiError uiError) {
        Utils.showToast("分享出错");
    }

    @Override
    public void onCancel() {
        Utils.showToast("取消分享");
    }
}
