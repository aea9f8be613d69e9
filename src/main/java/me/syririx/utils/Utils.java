package me.syririx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import me.syririx.activities.NewLoginActivity;
import me.syririx.db.PersistenceUtils;
import me.syririx.util.AppUtil;
import me.syririx.util.DeviceIdUtils;
import me.syririx.util.PhoneMasker;
import me.syririx.util.Sha1Utils;

/**
 * Helpers of the older screens: toasts, soft keyboard, login check, time texts, files, device id.
 */
public class Utils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static long lastClickTime;

    /*************************** toast *******************************/

    /** Shows a short toast; may be called from any thread. An empty text shows nothing. */
    public static void showToast(final CharSequence msg) {
        final Context context = Global.getContext();
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(int resId) {
        Context context = Global.getContext();
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    /*************************** lists *******************************/

    public static boolean isNullForList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNullForList(Object[] list) {
        return list == null || list.length == 0;
    }

    /*************************** keyboard *******************************/

    public static void closeInputMethod(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftkeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void moveCursorToLast(EditText editText) {
        if (editText != null && editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    /*************************** login *******************************/

    /** True when a user is signed in; otherwise opens the login screen and returns false. */
    public static boolean checkLogin(Activity activity) {
        return checkLogin(activity, false);
    }

    /** True when a user is signed in; with onlyCheck false, a signed-out user is sent to the login screen. */
    public static boolean checkLogin(Activity activity, boolean onlyCheck) {
        if (PersistenceUtils.isLogin()) {
            return true;
        }
        if (!onlyCheck && activity != null && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, NewLoginActivity.class));
        }
        return false;
    }

    /** True when the previous click came less than interval ms ago. */
    public static boolean isFastClick(int interval) {
        long now = System.currentTimeMillis();
        long delta = now - lastClickTime;
        lastClickTime = now;
        return delta >= 0 && delta < interval;
    }

    /*************************** time *******************************/

    /**
     * A creation time as the lists show it: 刚刚, N分钟前, N小时前, 昨天 HH:mm, or the date.
     * timeInSecond is in seconds since the epoch.
     */
    public static String getFormatTime(long timeInSecond) {
        long time = timeInSecond * 1000L;
        long now = System.currentTimeMillis();
        long delta = (now - time) / 1000L;
        if (delta < 60) {
            return "刚刚";
        }
        if (delta < 3600) {
            return (delta / 60) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean sameYear = today.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        int dayDiff = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff == 0) {
            return (delta / 3600) + "小时前";
        }
        if (sameYear && dayDiff == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        }
        if (sameYear) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** As getFormatTime(long), for a time in seconds given as text; other text comes back as it is. */
    public static String getFormatTime(String timeInSecond) {
        if (TextUtils.isEmpty(timeInSecond)) {
            return "";
        }
        try {
            return getFormatTime(Long.parseLong(timeInSecond.trim()));
        } catch (NumberFormatException e) {
            return timeInSecond;
        }
    }

    /** A time in seconds as yyyy-MM-dd. */
    public static String tranformDate(long timeInSecond) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeInSecond * 1000L));
    }

    public static String tranformDate(String timeInSecond) {
        if (TextUtils.isEmpty(timeInSecond)) {
            return "";
        }
        try {
            return tranformDate(Long.parseLong(timeInSecond.trim()));
        } catch (NumberFormatException e) {
            return timeInSecond;
        }
    }

    /** A time in milliseconds as yyyy-MM-dd HH:mm. */
    public static String getDatetimeStr(long timeInMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeInMillis));
    }

    /*************************** text *******************************/

    /** 13812345678 -> 138****5678. */
    public static String getFormatMobile(String mobile) {
        return PhoneMasker.maskPhone(mobile);
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && Pattern.matches("^1[3-9]\\d{9}$", mobile.trim());
    }

    public static String SHA1(String text) {
        return Sha1Utils.sha1(text);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /*************************** app and device *******************************/

    /** The device id sent as "mid"; the same one the program version sends. */
    public static String getUniquePsuedoID() {
        return DeviceIdUtils.getDeviceId();
    }

    public static String getVersionName(Context context) {
        return AppUtil.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return AppUtil.getVersionCode(context);
    }

    /*************************** streams and files *******************************/

    /** Reads the whole stream as UTF-8 text; the stream is left open. */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Saves the picture as a JPEG in the app's pictures folder and returns the file. */
    public static File saveFile(Context context, Bitmap bitmap) throws IOException {
        File dir = context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            closeQuietly(out);
        }
        return file;
    }

    /** As saveFile, returning the path, or null when the picture could not be written. */
    public static String saveFileToGetPath(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        try {
            return saveFile(context, bitmap).getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
