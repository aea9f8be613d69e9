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

    /**
     * Makes the user that the older sign-in stored (db.PersistenceUtils: login, registration,
     * social sign-up) the current user of the screens that read it here; its token is the session
     * the login reply gave. A null user signs out.
     */
    public static void setCurrentUser(me.syririx.bean.UserInfo info) {
        if (info == null) {
            Settings.setCurrentUid(0);
            currentUser = null;
            return;
        }
        User user = new User();
        user.id = String.valueOf(info.user_id);
        user.uid = info.user_id;
        user.username = info.username;
        user.nickname = info.nickname;
        user.avatar = info.avatar;
        user.description = info.description;
        user.mobile = info.mobile;
        user.credits_available = info.credits_available;
        user.credits_amount = info.credits_available;
        user.token = info.srf_auth;
        Settings.delUser(user.id);
        Settings.saveUser(user);
        Settings.setCurrentUid(user.uid);
        currentUser = user;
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
