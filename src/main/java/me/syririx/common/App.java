/*
 * Application subclass that sets up shared services once per process: it stores itself for
 * getInstance, then configures toasts, sharing, the network timeout, push, upgrade checks, the
 * album loader, default multi-state layouts, utilities and leak detection in that order.
 * attachBaseContext runs before onCreate and installs MultiDex first. getInstance returns null
 * until onCreate has run, and CommonParams and other callers rely on it through App.getInstance().
 */
package me.syririx.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.blankj.utilcode.utils.Utils;
import com.lzy.okgo.OkGo;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.util.List;

import me.syririx.R;
import me.syririx.component.album.GlideImageLoader;
import me.syririx.component.album.UCropCropper;
import me.syririx.ui.activity.MainActivity;
import me.syririx.ui.activity.ProfileActivity;
import me.syririx.util.ToastUtils;

/**
 * @describe 应用入口
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any setup call so that code reached from the calls below already sees a
        // non-null App.getInstance().
        instance = this;

        ToastUtils.init(this);

        configureShare();

        initNetwork();

        initPush();

        configureUpgrade();

        configureAlbum();

        configureMultiStateLayout();

        com.a.a.b_2.a(this);

        Utils.init(this);

        // LeakCanary runs its heap analysis in a separate process that also creates this
        // Application, so installing is skipped there.
        if (!com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this)) {
            com.squareup.leakcanary.LeakCanary.install(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here rather than in onCreate so classes from secondary dex files can load
        // before onCreate runs.
        MultiDex.install(this);
    }

    private static void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    private void initNetwork() {
        // The connect timeout is given in milliseconds, so 30000 is 30 seconds.
        OkGo.getInstance().setConnectTimeout(30000L);
    }

    private void configureMultiStateLayout() {
        cn.refactor.multistatelayout.MultiStateConfiguration.Builder builder = new cn.refactor.multistatelayout.MultiStateConfiguration.Builder();
        // Registers the shared layouts for the empty, no-network, loading and server-error states
        // through the static setConfiguration, so they apply library-wide rather than to a single
        // view.
        builder.setCommonEmptyLayout(R.layout.layout_common_no_data)
                .setCommonNetworkErrorLayout(R.layout.layout_common_no_network)
                .setCommonLoadingLayout(R.layout.layout_common_loading)
                .setCommonErrorLayout(R.layout.layout_common_server_error);
        MultiStateLayout.setConfiguration(builder);
    }

    private void configureShare() {
        PlatformConfig.setWeixin(AppConstants.WEIXIN_APP_ID, AppConstants.WEIXIN_APP_SECRET);
        PlatformConfig.setSinaWeibo(AppConstants.WEIBO_APP_KEY, AppConstants.WEIBO_APP_SECRET, AppConstants.WEIBO_REDIRECT_URL);
        PlatformConfig.setQQZone(AppConstants.QQ_APP_ID, AppConstants.QQ_APP_KEY);
        Config.isJumptoAppStore = true;
        // 新浪微博授权方式
        UMShareConfig config = new UMShareConfig();
        config.setSinaAuthType(1);
        UMShareAPI.get(App.this).setShareConfig(config);
    }

    private void configureAlbum() {
        com.bilibili.boxing.BoxingMediaLoader.getInstance().init(new GlideImageLoader());
        com.bilibili.boxing.BoxingCrop.getInstance().init(new UCropCropper());
    }

    private void configureUpgrade() {
        // The Beta fields are static settings that Bugly.init at the end of this method picks up,
        // so they must be assigned before that call; initDelay is 1000 ms.
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = false;
        Beta.initDelay = 1000L;
        Beta.largeIconId = R.mipmap.ic_launcher;
        Beta.smallIconId = R.mipmap.ic_launcher;
        Beta.defaultBannerId = R.mipmap.ic_launcher;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;
        // Limits where the upgrade prompt may show to MainActivity and ProfileActivity.
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.canShowUpgradeActs.add(ProfileActivity.class);
        Bugly.init(getApplicationContext(), AppConstants.BUGLY_APP_ID, false);
    }

    private void initPush() {
        // 小米推送
        if (isMainProcess()) {
            com.xiaomi.mipush.sdk.MiPushClient.registerPush(this, AppConstants.MI_APP_ID, AppConstants.MI_APP_KEY);
        }
        com.xiaomi.mipush.sdk.Logger.setLogger(this, new com.xiaomi.channel.commonutils.logger.LoggerInterface() {
            @Override
            public void setTag(String content) {
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d("MiPush-Syririx", content, t);
            }

            @Override
            public void log(String content) {
                Log.d("MiPush-Syririx", content);
            }
        });
    }

    private boolean isMainProcess() {
        // A process is the main one when its pid is this one and its name equals the package name,
        // the default name Android gives the main process.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
