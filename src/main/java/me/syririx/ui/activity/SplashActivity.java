/*
 * Shows a splash image, then after a fixed delay moves to either the guide or the main screen and
 * closes itself. The choice is made when the delayed task runs, from stored settings. The guide
 * opens if it has never been used, or if the stored version code no longer matches the installed
 * one.
 */
package me.syririx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.treasure.Treasure;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.SettingsPrefs;
import me.syririx.util.AppUtil;

public class SplashActivity extends BaseSwipeActivity {

    private static final int TRANSITION_DELAY_MS = 300;
    private static final int LAUNCH_DELAY_MS = 500;

    @BindView(R.id.iv_bg)
    ImageView mBgIv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        setSwipeBackEnable(false);
        launchNextScreenDelayed();
    }

    private void launchNextScreenDelayed() {
        // Posting on the image view runs the task on the main thread after LAUNCH_DELAY_MS, so
        // startActivity and finish run there.
        mBgIv.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The comparison is between strings. A stored "12" checked against an installed
                // version 13 becomes "13", which differs, so the guide is shown again after an
                // update.
                boolean hasVersionChanged = !Treasure.get(SplashActivity.this, SettingsPrefs.class).getVersionCode().equals(String.valueOf(AppUtil.getVersionCode(SplashActivity.this)));

                if (!Treasure.get(SplashActivity.this, SettingsPrefs.class).isGuideUsed() || hasVersionChanged) {
                    startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    SplashActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    SplashActivity.this.finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    SplashActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    SplashActivity.this.finish();
                }
            }
        }, LAUNCH_DELAY_MS);
    }

}
