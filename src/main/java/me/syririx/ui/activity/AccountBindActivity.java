/*
 * Account binding screen: shows the stored mobile number, masked by PhoneMasker, and routes taps
 * to going back, social binding or mobile binding. The title is set once at creation, while the
 * number is refreshed on every resume.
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

import com.baoyz.treasure.Treasure;

import me.syririx.R;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.common.UserPrefs;
import me.syririx.component.filter.BindAccountManager;
import me.syririx.util.PhoneMasker;
import me.syririx.util.ToastUtils;
import me.syririx.widget.statusbar.StatusBarUtils;

public class AccountBindActivity extends BaseSwipeActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitleTv;
    @BindView(R.id.tv_mobile)
    TextView mMobileTv;

    public static void start(Context context) {
        Intent starter = new Intent(context, AccountBindActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        ButterKnife.bind(this);
        mToolbarTitleTv.setText(R.string.account_bind);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserPrefs userPrefs = Treasure.get(this, UserPrefs.class);
        // Rereading prefs on every resume means a number bound on a screen opened from here shows
        // as soon as the user returns.
        mMobileTv.setText(PhoneMasker.maskPhone(userPrefs.getMobile()));
    }

    @Override
    public void setTransparentStatusBar() {
        super.setTransparentStatusBar();
        StatusBarUtils.setWhiteStatusBar(AccountBindActivity.this);
    }

    @OnClick({R.id.toolbar_left, R.id.rl_bind_social, R.id.rl_bind_mobile})
    public void onViewClicked(View view) {
        // All three clickable views share this handler, which picks the action by the clicked
        // view's id; any other id does nothing.
        switch (view.getId()) {
            case R.id.toolbar_left:
                onBackPressed();
                break;
            case R.id.rl_bind_social:
                // Social binding opens without any bound-state check, unlike the mobile row below.
                SocialBindActivity.start(AccountBindActivity.this);
                break;
            case R.id.rl_bind_mobile:
                // When an account is already bound only a toast appears; PasswordActivity opens
                // only when isMobileBound() is false.
                BindAccountManager checker = new BindAccountManager();
                if (checker.isMobileBound()) {
                    ToastUtils.showShortToast(getString(R.string.mobile_already_bound));
                } else {
                    PasswordActivity.start(this, 1008);
                }
                break;
        }
    }

}
