/*
 * Hosts a login fragment and a register fragment in one container, and switches between them by
 * hiding one and showing or adding the other. onCreate reads whether a successful login should
 * open the main screen, then adds the login fragment. toggleTab flips between the two. A login
 * success event either starts the main activity and finishes, or just finishes, with fade
 * animations.
 */
package me.syririx.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.base.BaseFragment;
import me.syririx.base.BaseSwipeActivity;
import me.syririx.component.event.ActionEvent;
import me.syririx.ui.fragment.LoginFragment;
import me.syririx.ui.fragment.RegisterFragment;
import me.syririx.util.FragmentTransactions;

public class LoginActivity extends BaseSwipeActivity {

    /**
     * Index into mFragments of the visible fragment. It starts at 0, which matches the login
     * fragment that initFragments adds first.
     */
    private int mCurrentIndex;

    private ArrayList<BaseFragment> mFragments = new ArrayList<>();

    /**
     * Read from the "arg.bol" extra, and false when the caller used the one-argument start.
     */
    private boolean mNavigateToMain;

    private static final int TAB_LOGIN = 0;
    private static final int TAB_REGISTER = 1;

    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean navigateToMain) {

        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("arg.bol", navigateToMain);
        context.startActivity(intent);
        ((BaseSwipeActivity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_container);
        ButterKnife.bind(this);
        readExtras();
        initFragments();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to the login fragment only while it is the current tab; while register is
        // showing they stop here.
        if (mCurrentIndex == TAB_LOGIN) {
            mFragments.get(TAB_LOGIN).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setTransparentStatusBar() {
        com.jaeger.library.StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    @Override
    public void onEvent(ActionEvent event) {
        super.onEvent(event);
        if ("action_login_successful".equals(event.getAction())) {

            if (mNavigateToMain) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    public void toggleTab() {

        // Toggle next fragment
        selectTab(mCurrentIndex == TAB_LOGIN ? TAB_REGISTER : TAB_LOGIN);
    }

    private void readExtras() {
        mNavigateToMain = getIntent().getBooleanExtra("arg.bol", false);
    }

    private void initFragments() {

        setSwipeBackEnable(false);

        mFragments.add(LoginFragment.newInstance());
        mFragments.add(RegisterFragment.newInstance());
        // Only the login fragment is added now; the register fragment is added on the first switch
        // to it.
        FragmentTransactions.addFragment(getSupportFragmentManager(), mFragments.get(0), R.id.fragment_container);
    }

    private void selectTab(int index) {

        // Selecting the tab that is already current returns early, so no empty transaction is
        // made.
        if (index == mCurrentIndex) {
            return;
        }

        BaseFragment target = mFragments.get(index);
        BaseFragment current = mFragments.get(mCurrentIndex);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Example: the first toggle from 0 hides login and adds register. Later toggles only hide
        // and show, so both fragments stay added.
        if (!target.isAdded()) {
            ft.hide(current)
                    .add(R.id.fragment_container, target)
                    .commitAllowingStateLoss();

        } else {
            ft.hide(current)
                    .show(target)
                    .commitAllowingStateLoss();
        }
        mCurrentIndex = index;
    }
}
