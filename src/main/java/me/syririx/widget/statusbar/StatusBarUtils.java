package me.syririx.widget.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styles shared by the activities. Dark ("light status bar") icons need API 23; below
 * that the icons stay white, so a light bar is darkened a little instead.
 */
public class StatusBarUtils {

    // Laid over a transparent bar below API 23 so the white icons stay readable.
    private static final int FALLBACK_SCRIM = 0x33000000;
    // Used instead of white below API 23, for the same reason.
    private static final int FALLBACK_WHITE = 0xFFCCCCCC;

    /**
     * Transparent status bar with the content laid out under it. light asks for dark icons.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(light && !canUseDarkIcons() ? FALLBACK_SCRIM : Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setDarkIcons(window, light);
    }

    /**
     * Only switches the icon color, keeping the bar as it is. Where dark icons are not supported
     * and light is asked for, the bar gets a dark scrim instead.
     */
    public static void setLightStatusBarFallback(Activity activity, boolean light) {
        Window window = activity.getWindow();
        if (canUseDarkIcons()) {
            setDarkIcons(window, light);
        } else if (light && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(FALLBACK_SCRIM);
        }
    }

    /**
     * Opaque white status bar with dark icons; the content starts below the bar.
     */
    public static void setWhiteStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(canUseDarkIcons() ? Color.WHITE : FALLBACK_WHITE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setDarkIcons(window, true);
    }

    private static boolean canUseDarkIcons() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static void setDarkIcons(Window window, boolean dark) {
        if (!canUseDarkIcons()) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
