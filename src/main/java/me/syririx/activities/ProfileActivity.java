/*
 * Settings screen shell. After the base setup it puts the user_settings string in the toolbar
 * title and hosts a NewProfileFragment in fragment_container. Its click and EventObject handlers
 * do nothing, and intents go on to the base handler.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import me.syririx.R;
import me.syririx.event.EventObject;
import me.syririx.fragments.NewProfileFragment;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.toolbar_title)
    TextView mTitleTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity_layout_res = R.layout.activity_profile;

        super.onCreate(savedInstanceState);

        // 初始化界面
        initUI();
        // 初始化数据
        initData();
    }

    private void initData() {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        NewProfileFragment profileFragment = new NewProfileFragment();
        // replace removes any fragment already in the container, so each run of onCreate leaves
        // exactly one NewProfileFragment there.
        ft.replace(R.id.fragment_container, profileFragment);
        ft.commit();
    }

    private void initUI() {
        // 设置标题
        mTitleTv.setText(R.string.user_settings);
    }


    public void onEventMainThread(EventObject object) {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onEventMainThread(Intent ev) {
        super.onEventMainThread(ev);
    }
}
