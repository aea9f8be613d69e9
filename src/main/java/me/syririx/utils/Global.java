package me.syririx.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;

import me.syririx.BuildConfig;
import me.syririx.common.App;
import me.syririx.model.User;

/**
 * Process-wide state of the older screens: the application context, one Gson, the signed-in user
 * (read from Settings), and the folder where screens cache their last JSON.
 */
public class Global {
    public static final boolean DEBUG = BuildConfig.DEBUG;

    /** The signed-in user, or null. Screens set it after login and clear it on logout. */
    public static User currentUser;

    /** Folder of the per-screen JSON caches; set by appInit. */
    public static File cacheJsonDir;

    private static Context sContext;
    private static Gson sGson;

    static {
        // Screens reached from the program's start never call appInit; the App is running by then.
        if (getContext() != null) {
            currentUser = Settings.getCurrentUser();
        }
    }

    /** Called once at start: keeps the application context, loads the current user and makes the cache folder. */
    public static void appInit(Context context) {
        sContext = context.getApplicationContext();
        if (currentUser == null) {
            currentUser = Settings.getCurrentUser();
        }
        initCacheDir(sContext);
    }

    private static void initCacheDir(Context context) {
        if (cacheJsonDir == null && context != null) {
            cacheJsonDir = new File(context.getCacheDir(), "json");
            if (!cacheJsonDir.exists()) {
                cacheJsonDir.mkdirs();
            }
        }
    }

    /** The application context; before appInit, the running App's. */
    public static Context getContext() {
        if (sContext == null && App.getInstance() != null) {
            sContext = App.getInstance();
            initCacheDir(sContext);
        }
        return sContext;
    }

    public static synchronized Gson getGson() {
        if (sGson == null) {
            sGson = new Gson();
        }
        return sGson;
    }

    /** The signed-in user's uid, or 0 when nobody is signed in. */
    public static long getCurrentUid() {
        return currentUser == null ? 0 : currentUser.uid;
    }
}
