/* Stand-in for the smoothcamera core (the device camera is not rebuilt): only the members the project calls. */
package me.syririx.widget.smoothcamera.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.syririx.model.AddDigestBean;
import me.syririx.model.CameraModel;
import me.syririx.utils.Constants;
import me.syririx.widget.smoothcamera.Photo;
import me.syririx.widget.smoothcamera.view.CropPhotoActivity;

/**
 * Stand-in for the smoothcamera core (the device camera is not rebuilt): it keeps the open camera
 * screens, "takes" a picture by handing over the JPEG named by the system property
 * "syririx.camera.picture" (or a generated page of the screen's size), and opens the crop screen
 * with it, the way the camera did after a shot.
 */
public class CameraManager {

    /** Same property as the CameraView stand-in: a picture file the camera hands over. */
    public static final String PICTURE_PROPERTY = "syririx.camera.picture";

    /**
     * Intent extra keys under which processPhotoItem passes the digest bean and the source code to
     * CropPhotoActivity.
     */
    static final String EXTRA_ADD_DIGEST = "me.syririx.argument.adddigest";
    static final String EXTRA_FROM_WHERE = "me.syririx.argument.fromwhere";

    /**
     * A single process-wide instance, created lazily. getInstance is synchronized, so concurrent
     * first calls still create only one.
     */
    private static CameraManager mInstance;

    /**
     * Screens registered through addActivity, so close can finish them together; null entries and
     * duplicates are not added.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    private CameraManager() {
    }

    public static synchronized CameraManager getInstance() {
        if (mInstance == null) {
            mInstance = new CameraManager();
        }
        return mInstance;
    }

    /**
     * 新建摘录：用共享的摘录数据（没有时新建一份）打开相机
     */
    public void openCamera(Activity activity) {
        openCamera(activity, currentBean(), 0);
    }

    /**
     * 继续添加摘录：continueAdd 为真时沿用 CameraModel 里保留了书籍信息的摘录数据
     */
    public void openCamera(Activity activity, boolean continueAdd) {
        // When continueAdd is false, a fresh bean is used without being stored in CameraModel, so
        // the shared bean is left unchanged.
        AddDigestBean bean = continueAdd ? currentBean() : new AddDigestBean();
        openCamera(activity, bean, 0);
    }

    /**
     * 为某个来源打开相机，如 209：替换一条摘录的配图，裁剪后把结果发回并关闭
     */
    public void openCamera(Activity activity, int whereFrom) {
        // For the modify-image source, no bean is attached to the crop intent; every other source
        // uses the shared bean.
        openCamera(activity, whereFrom == Constants.TYPE_FROM_MODIFY_IMAGE_DIGEST ? null : currentBean(), whereFrom);
    }

    /**
     * 给某本书添加摘录
     */
    public void openCameraWithBookId(Activity activity, long bookId) {
        AddDigestBean bean = new AddDigestBean();
        bean.bookId = bookId;
        bean.excerptedBookId = bookId;
        // The new bean also becomes the shared one, so later openCamera(activity) calls carry on
        // with this book.
        CameraModel.mAddDigestBean = bean;
        openCamera(activity, bean, 0);
    }

    /**
     * 把一张照片交给裁剪页
     */
    public void processPhotoItem(Activity activity, Photo photo, AddDigestBean bean, int whereFrom) {
        if (activity == null || photo == null || photo.getImageUri() == null) {
            return;
        }
        String path = photo.getImageUri();
        // Strings starting with file: or content: are parsed as Uris, and anything else is treated
        // as a file path; for example, "/cache/a.jpg" becomes a file Uri for that path.
        Uri uri = path.startsWith("file:") || path.startsWith("content:") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(activity, CropPhotoActivity.class);
        intent.setData(uri);
        if (bean != null) {
            intent.putExtra(EXTRA_ADD_DIGEST, bean);
        }
        intent.putExtra(EXTRA_FROM_WHERE, whereFrom);
        activity.startActivity(intent);
    }

    public void processPhotoItem(Activity activity, Photo photo) {
        processPhotoItem(activity, photo, currentBean(), 0);
    }

    /**
     * 关闭所有相机相关的页面
     */
    public void close() {
        // Iterates over a copy taken before clearing, so a screen that calls removeActivity while
        // finishing does not change the list being walked.
        List<Activity> activities = new ArrayList<>(mActivities);
        mActivities.clear();
        for (Activity activity : activities) {
            // Screens that are already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 摘录流程结束：关闭相机相关的页面并释放相机
     */
    public void release() {
        close();
    }

    public void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public boolean hasOpenActivity() {
        return !mActivities.isEmpty();
    }

    private AddDigestBean currentBean() {
        // Creates and stores the shared bean on first use, so callers always get a non-null bean.
        if (CameraModel.mAddDigestBean == null) {
            CameraModel.mAddDigestBean = new AddDigestBean();
        }
        return CameraModel.mAddDigestBean;
    }

    private void openCamera(Activity activity, AddDigestBean bean, int whereFrom) {
        if (activity == null) {
            return;
        }
        // The picture is produced synchronously. A null file means writing failed, and in that
        // case the crop screen is not opened.
        File picture = takePicture(activity);
        if (picture != null) {
            processPhotoItem(activity, new Photo(picture.getAbsolutePath(), System.currentTimeMillis()), bean, whereFrom);
        }
    }

    /**
     * "拍照"：把给定的图片（或生成的一页）写成缓存目录里的 JPEG
     */
    private File takePicture(Context context) {
        Bitmap bitmap = null;
        String given = System.getProperty(PICTURE_PROPERTY);
        // The property must name an existing file. If it is unset, not a file, or cannot be
        // decoded, a generated page is used instead.
        if (given != null && new File(given).isFile()) {
            bitmap = BitmapFactory.decodeFile(given);
        }
        if (bitmap == null) {
            bitmap = generatePage(context);
        }
        // The external cache directory is preferred, with the internal cache as the fallback; the
        // current time in milliseconds makes each file name unique per shot.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure returns null, which stops openCamera before cropping.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** A page of the screen's size: light paper with grey lines of "text". */
    private Bitmap generatePage(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The page is at least 320 by 480 pixels, even if the display metrics report less.
        int width = Math.max(dm.widthPixels, 320);
        int height = Math.max(dm.heightPixels, 480);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(250, 246, 236));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(120, 120, 120));
        int margin = width / 10;
        int lineHeight = Math.max(height / 30, 8);
        // Grey bars, each half a line height tall, start one margin down and repeat every two line
        // heights until they are within a margin of the bottom. For example, a height of 900 gives
        // a lineHeight of 30, so a bar every 60 px.
        for (int y = margin; y < height - margin; y += lineHeight * 2) {
            canvas.drawRect(margin, y, width - margin, y + lineHeight / 2, paint);
        }
        return bitmap;
    }
}
