/*
 * Hosts a login screen and a register screen as two fragments sharing one container. Only one is
 * visible at a time: switchFragment hides the current fragment and shows the target, creating it
 * on first use. onCreate, button clicks and EventBus intents all go through switchFragment, and
 * currentFragmentIndex records which fragment is showing. onActivityResult is forwarded only while
 * the login fragment is showing. A login-success event opens the main activity and closes this
 * one.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;

import de.greenrobot.event.EventBus;

import me.syririx.R;
import me.syririx.db.PersistenceUtils;
import me.syririx.fragments.NewLoginFragment;
import me.syririx.fragments.NewRegisterFragment;
import me.syririx.utils.Constants;
import me.syririx.utils.StatusBarCompat;

public class NewLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts at -1 (nothing shown) so the first switchFragment(0) from onCreate is never skipped
     * as a no-op.
     */
    private int currentFragmentIndex = -1;
    /**
     * Caches fragments by index (0 login, 1 register), so switching back reuses the same instance
     * instead of building a new one.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>(2);
    public int fromWhere;

    public boolean loginEnterToMain = false;


    /**
     * 绑定布局文件中的资源
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_new_login;
        super.onCreate(savedInstanceState);
        parseArguments();
        switchFragment(0);
    }

    private void parseArguments() {
        if (getIntent() != null) {
            loginEnterToMain = getIntent().getBooleanExtra("me.syririx.argument.login_enter_main", false);
        }
    }


    /**
     * 将获取到的结果返回给LoginFragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cast holds because index 0 is only ever filled with a NewLoginFragment.
        if (currentFragmentIndex == 0)
            ((NewLoginFragment) fragments.get(currentFragmentIndex)).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter_not_login:
                // Clears the stored login before entering main, and finish() keeps back navigation
                // from returning here.
                PersistenceUtils.logout();
                startActivity(new Intent(this, NewMainActivity.class));
                finish();
                break;
            case R.id.login_login:
                switchFragment(0);
                break;
            case R.id.login_register:
                switchFragment(1);
                break;
        }
    }

    /**
     * 切换到 登录界面还是注册界面
     */
    private void switchFragment(int index) {

        if (currentFragmentIndex != index) {
            Fragment currentFragment, targetFragment = null;

            // On the first call get(-1) returns null, so nothing is hidden.
            currentFragment = fragments.get(currentFragmentIndex);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (currentFragment != null)
                ft.hide(currentFragment);

            currentFragmentIndex = index;
            targetFragment = fragments.get(currentFragmentIndex);

            if (targetFragment == null) {
                switch (currentFragmentIndex) {
                    case 0:
                        targetFragment = new NewLoginFragment();
                        break;
                    case 1:
                        targetFragment = new NewRegisterFragment();
                        break;
                }
                fragments.put(currentFragmentIndex, targetFragment);
            }
            if (targetFragment != null) {
                // Skips re-adding a cached fragment; the tag is the index as text, e.g. "1" for
                // register.
                if (!targetFragment.isAdded())
                    ft.add(R.id.fragment_container, targetFragment, String.valueOf(currentFragmentIndex));
                ft.show(targetFragment);
            }
            // Allows the switch even after state is saved, such as from an event callback, but the
            // change is lost if the activity is restored.
            ft.commitAllowingStateLoss();
        }
    }


    @Override
    public void onEventMainThread(Intent event) {
        if (event.getAction().equals("me.syririx.action_login_switch")) {
            // Toggles between the two screens: 0 becomes 1, and 1 becomes 0.
            switch (currentFragmentIndex) {
                case 0:
                    switchFragment(1);
                    break;
                case 1:
                    switchFragment(0);
                    break;
            }
        }
        if ("me.syririx.action_go_login".equals(event.getAction())) {
            fromWhere = Constants.TYPE_FROM_MAIN_TO_LOGIN;
            // Overwrites the flag read from the launch intent, defaulting to false when the extra
            // is absent.
            loginEnterToMain = event.getBooleanExtra("me.syririx.argument.login_enter_main", false);
        }
        if ("me.syririx.login.success".equals(event.getAction())) {
            startActivity(new Intent(this, NewMainActivity.class));
            // Notifies other subscribers that login led into main before this activity finishes.
            EventBus.getDefault().post(new Intent("me.syririx.loginenteredmain"));
            finish();
        }
    }

    @Override
    public void initStatusBar() {
        StatusBarCompat.setTransparent(this);
    }
}
