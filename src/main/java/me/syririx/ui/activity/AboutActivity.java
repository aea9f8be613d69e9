/*
 * Shows the About screen: the toolbar is titled with the about_us string, the app's version name
 * is displayed, and the toolbar's left control goes back.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.util.AppUtil;
import me.syririx.widget.statusbar.StatusBarUtils;

/**
 * 关于我们
 */

public class AboutActivity extends BaseSwipeActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.tv_version)
    TextView mVersionTv;

    public static void start(Context context) {
        Intent starter = new Intent(context, AboutActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it;
        // initViews then relies on those fields being filled.
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        // Runs after the base status bar setup, so the white style is applied last.
        StatusBarUtils.setWhiteStatusBar(AboutActivity.this);
    }

    private void initViews() {
        mToolbarTitleTv.setText(R.string.about_us);
        mVersionTv.setText(AppUtil.getVersionName(this));
    }

    @OnClick(R.id.toolbar_left)
    public void back() {
        onBackPressed();
    }
}
