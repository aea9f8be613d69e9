/*
 * Shows a three-page onboarding pager of full-screen images, with a GuideIndicatorView following
 * the pages, and fades in a go button on the last page. Tapping the button records the app's
 * version code and a guide-used flag in SettingsPrefs, then opens MainActivity with a cross-fade
 * and finishes, so back does not return here. Swipe-back is turned off and the status bar is made
 * translucent over the images.
 */
package me.syririx.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.treasure.Treasure;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.SettingsPrefs;
import me.syririx.util.AppUtil;
import me.syririx.widget.statusbar.StatusBarUtils;
import me.syririx.widget.guideindicator.GuideIndicatorEntity;
import me.syririx.widget.guideindicator.GuideIndicatorView;

public class GuideActivity extends BaseSwipeActivity {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.btn_go)
    Button mGoBtn;
    @BindView(R.id.giv)
    GuideIndicatorView mGiv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void setTransparentStatusBar() {
        // Replaces the base status bar handling entirely, with no super call, so the images draw
        // under a translucent bar.
        StatusBarUtils.setLightStatusBarFallback(this, true);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    private void initViews() {
        // Turned off so a swipe gesture cannot close the guide.
        setSwipeBackEnable(false);
        final List<Integer> images = new ArrayList<>();
        images.add(R.drawable.img_guide_1);
        images.add(R.drawable.img_guide_2);
        images.add(R.drawable.img_guide_3);

        // Must have as many entries as images, because onPageSelected treats the last indicator
        // index as the last page.
        final List<GuideIndicatorEntity> indicatorEntities = new ArrayList<>();
        indicatorEntities.add(new GuideIndicatorEntity(R.drawable.ic_guide_shu_s, R.drawable.ic_guide_shu_u));
        indicatorEntities.add(new GuideIndicatorEntity(R.drawable.ic_guide_ru_s, R.drawable.ic_guide_ru_u));
        indicatorEntities.add(new GuideIndicatorEntity(R.drawable.ic_guide_fa_s, R.drawable.ic_guide_fa_u));

        mGiv.setIndicatorEntities(indicatorEntities);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the ImageViews themselves, returned as the keys from instantiateItem.
                return view == object;
            }

            // PagerAdapter's own destroyItem versions throw when called, so both overloads are
            // overridden, here with empty bodies.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {}

            @Override
            public void destroyItem(View container, int position, Object object) {}

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated with a null parent, so the layout's root must be an ImageView or the
                // cast fails.
                ImageView iv = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_fullscreen_image, null);
                Glide.with(container.getContext()).load(images.get(position)).dontAnimate().centerCrop().into(iv);
                container.addView(iv);
                return iv;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // With three entries, only position 2 shows the button; going back to 0 or 1 hides
                // it, and each return to 2 replays the one-second fade from transparent to opaque.
                if (position == indicatorEntities.size() - 1) {
                    mGoBtn.setVisibility(View.VISIBLE);
                    ObjectAnimator oa = ObjectAnimator.ofFloat(mGoBtn, "alpha", 0f, 1f);
                    oa.setInterpolator(new AccelerateInterpolator());
                    oa.setDuration(1000);
                    oa.start();
                } else {
                    mGoBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        mGiv.setupViewPager(mViewPager);
    }

    @OnClick(R.id.btn_go)
    public void onViewClicked() {
        // The version code is stored as a string, and both writes happen before MainActivity
        // starts.
        Treasure.get(this, SettingsPrefs.class).setVersionCode(String.valueOf(AppUtil.getVersionCode(this)));
        Treasure.get(this, SettingsPrefs.class).setGuideUsed(true);

        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
