/*
 * Settings screen with a toolbar back button and two rows that open the username and password
 * screens. Clicks on all three arrive at one onViewClicked, which switches on the view id.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.widget.statusbar.StatusBarUtils;

public class BasicInformationActivity extends BaseSwipeActivity {

    @BindView(R.id.tv_toolbar_title) TextView mToolbarTitleTv;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BasicInformationActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);
        ButterKnife.bind(this);

        mToolbarTitleTv.setText(R.string.settings);
    }

    @Override
    public void setTransparentStatusBar() {
        // Calls the base transparent setup first, then applies the white status bar styling on
        // top.
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(this);
    }

    @OnClick({R.id.toolbar_left, R.id.rl_username, R.id.rl_password})
    public void onViewClicked(View view) {
        // Only the three ids listed in @OnClick reach here, so every click matches a case.
        switch (view.getId()) {
            case R.id.toolbar_left:
                onBackPressed();
                break;
            case R.id.rl_username:
                UsernameActivity.start(this);
                break;
            case R.id.rl_password:
                PasswordActivity.start(this, 1006);
                break;
        }
    }
}
