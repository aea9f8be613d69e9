/*
 * Shows toasts through an Application context stored by init, which must run before any other
 * call. showIntegralToast inflates a custom layout and shows it centered for a short duration.
 */
package me.syririx.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import me.syririx.R;
import me.syririx.common.App;

/**
 * Toast utils.
 */
public class ToastUtils {

    /**
     * Holds the Application rather than an Activity, so the static field does not keep a screen
     * alive. That is why the lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application appContext;

    /**
     * 初始化全局变量，建议在Application中初始化
     *
     * @param context 全局上下文
     */
    public static void init(Application context) {
        appContext = context;
    }

    public static void showShortToast(String msg) {
        // appContext must have been set by init, or this call fails.
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }


    public static void showShortToast(@StringRes int strRes) {
        showShortToast(appContext.getString(strRes));
    }

    public static void showLongToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
    }


    public static void showLongToast(@StringRes int strRes) {
        showLongToast(appContext.getString(strRes));
    }

    public static void showIntegralToast(int integral) {
        View view = LayoutInflater.from(App.getInstance())
                .inflate(R.layout.layout_integral_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_text);
        // msg_get_integral is used as a format string, with integral as its only argument.
        textView.setText(String.format(App.getInstance().getString(R.string.msg_get_integral), integral));

        // Uses appContext, while the view is inflated from App.getInstance(), so both init and App
        // must be ready.
        Toast toast = new Toast(appContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
