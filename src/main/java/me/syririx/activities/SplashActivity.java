/*
 * Launch screen that sets up app globals, plays a short intro and then opens the guide, login or
 * main screen. onCreate chooses the intro by device model, and a delayed post sends handler
 * message 1 or 0 after TIME_FIRST. For the listed models, message 1 waits a further 3000 ms. For
 * all others, message 0 runs a 4000 ms fade and zoom whose end triggers routing. Both paths use
 * the same routing rule: the guide is shown unless the guide flag is set and the installed version
 * code is no higher than the stored one. Otherwise a logged-in user goes to the main screen and
 * anyone else to login. onDestroy clears the handler so no delayed step runs after the screen is
 * gone.
 */
package me.syririx.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import me.syririx.R;
import me.syririx.db.PersistenceUtils;
import me.syririx.utils.Global;
import me.syririx.utils.Utils;

/**
 * Splash页
 */
public class SplashActivity extends Activity{

    @Bind(R.id.ll_overlay)
    LinearLayout ll_overlay;

    @Bind(R.id.iv_bg)
    ImageView iv_bg;

    @Bind(R.id.ll_logo)
    LinearLayout ll_logo;

    private static final int TIME_TOTAL = 5000;

    /**
     * Delay in milliseconds between onCreate and the handler message that starts the second stage.
     */
    private static final int TIME_FIRST = 1000;

    /**
     * Built with the no-argument constructor, so it runs on the thread that creates the activity.
     * Message 0 leads to the animated intro and message 1 to the plain timed one.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                startAnimation();

            } else if (1 == msg.what) {
                startAnimationForSmartisan();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // Runs before anything else in onCreate, and so before any routing decision.
        Global.appInit(this);


        getDeviceInfo(this);

        // Worked timing: on a listed model routing starts about 1000 + 3000 = 4000 ms after
        // onCreate; otherwise about 1000 ms plus the 4000 ms fade, so about 5000 ms.
        if(isSmartisanJianGuo()){
            ll_overlay.setVisibility(View.GONE);

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mHandler.sendEmptyMessage(1);
                }
            }, TIME_FIRST);
        }else {
            // The logo fades in from 0 to 1 over 800 ms, and fillAfter keeps it fully visible once
            // the fade ends.
            AlphaAnimation alg = new AlphaAnimation(0.0f, 1.0f);
            alg.setDuration(800);
            alg.setFillAfter(true);
            alg.setInterpolator(new AccelerateDecelerateInterpolator()); //设置加速器
            ll_logo.startAnimation(alg);

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, TIME_FIRST);
        }
    }



    /**
     * 坚果动画
     */
    private void startAnimationForSmartisan() {

        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // If reading the version code throws, the value stays 0, so the check below
                // compares 0 with the stored version.
                int versionCode = 0;

                try {
                    versionCode = Utils.getVersionCode(SplashActivity.this);
                } catch (Exception e) {
                }

                // Example: with the guide flag true, installed 12 and stored 12 skips the guide,
                // while installed 13 and stored 12 shows it again.
                if (PersistenceUtils.getGuideConfig() == true && versionCode <= PersistenceUtils.getVersion()) {

                    if (PersistenceUtils.isLogin()) {

                        startActivity(new Intent(SplashActivity.this, NewMainActivity.class));

                        finish();
                        System.gc();
                    } else {

                        Intent intent = new Intent(SplashActivity.this, NewLoginActivity.class);
                        // Login is opened with the login_enter_main extra set to true.
                        intent.putExtra("me.syririx.argument.login_enter_main", true);

                        startActivity(intent);

                        finish();
                        System.gc();
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));

                    finish();
                }
            }
        }, 3000);
    }

    /**
     * 动画
     */
    private void startAnimation() {

        // The overlay fades from 1 to 0 over 4000 ms. Routing is in onAnimationEnd, so leaving the
        // screen waits for the fade to finish.
        AlphaAnimation alg = new AlphaAnimation(1.0f, 0.0f);
        alg.setDuration(4000);
        alg.setFillAfter(true);
        alg.setInterpolator(new AccelerateDecelerateInterpolator()); //设置加速器
        alg.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                int versionCode = 0;

                try {
                    versionCode = Utils.getVersionCode(SplashActivity.this);
                } catch (Exception e) {
                }

                if (PersistenceUtils.getGuideConfig() == true && versionCode <= PersistenceUtils.getVersion()) {



                    if (PersistenceUtils.isLogin()) {

                        startActivity(new Intent(SplashActivity.this, NewMainActivity.class));

                        finish();
                        System.gc();
                    } else {

                        Intent intent = new Intent(SplashActivity.this, NewLoginActivity.class);
                        intent.putExtra("me.syririx.argument.login_enter_main", true);

                        startActivity(intent);

                        finish();
                        System.gc();
                    }
                } else {    //首次进入或升级后进入应用

                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));

                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        ll_overlay.startAnimation(alg);

        // The background zooms from 1.0 to 1.15 around its center over the same 4000 ms, so both
        // animations end together.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(4000);
        scaleAnimation.setFillAfter(true);
        iv_bg.startAnimation(scaleAnimation);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A null token removes every pending runnable and message, so a delayed step cannot start
        // navigation after destruction.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }


    /**
     * 根据设备型号判断是否是坚果系列
     * @return  true：是；false：否
     */
    public boolean isSmartisanJianGuo() {
        // Build.MODEL is compared ignoring case against four fixed model strings; any other model
        // takes the default intro.
        if ("YQ601".equalsIgnoreCase(android.os.Build.MODEL)
                || "YQ603".equalsIgnoreCase(android.os.Build.MODEL)
                || "YQ605".equalsIgnoreCase(android.os.Build.MODEL)
                || "YQ607".equalsIgnoreCase(android.os.Build.MODEL)
                ){

            return true;
        }

        return false;
    }


    /**
     * 获取设备唯一识别码
     * @param context
     * @return
     */
    public static String getDeviceInfo(Context context) {

        // Builds a JSON object holding mac and device_id. device_id is the phone's device id when
        // READ_PHONE_STATE is granted, else the MAC address, else ANDROID_ID. Any exception along
        // the way makes the method return null.
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);


            String device_id = null;

            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }

            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            // TextUtils.isEmpty treats both null and "" as empty, so either one moves on to the
            // next source.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 权限检查
     * @param context
     * @param permission
     * @return
     */
    @SuppressLint("NewApi")
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        // From API 23 the runtime grant is checked on the context; older versions ask the
        // PackageManager whether this package holds the permission.
        if (Build.VERSION.SDK_INT >= 23) {
            result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }

        return result;
    }



}
