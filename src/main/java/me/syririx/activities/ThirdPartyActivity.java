/*
 * Hosts the third-party login fragment. initArguments writes the login type, openid, access token
 * and unionid into an Intent, and initFragment reads them back under the same keys. It passes them
 * to ThirdPartyLoginFragment.newInstance and puts that fragment in fragment_container.
 * initStatusBar replaces the base status bar setup with a translucent one in red_new.
 */
package me.syririx.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import me.syririx.R;
import me.syririx.fragments.ThirdPartyLoginFragment;
import me.syririx.utils.StatusBarCompat;

public class ThirdPartyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already has this layout when its onCreate
        // runs.
        activity_layout_res = R.layout.activity_third_party_login;
        super.onCreate(savedInstanceState);

        initFragment();
    }


    private void initFragment() {

        // Any key not written by initArguments reads back as null and is passed to the fragment as
        // null.
        String loginType = getIntent().getStringExtra("loginType");
        String openid = getIntent().getStringExtra("openid");
        String token = getIntent().getStringExtra("accessToken");
        String unionId = getIntent().getStringExtra("unionid");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ThirdPartyLoginFragment thirdPartyLoginFragment = ThirdPartyLoginFragment.newInstance(loginType, openid, token, unionId);
        // replace removes anything already in the container, so only this fragment is shown.
        ft.replace(R.id.fragment_container, thirdPartyLoginFragment);

        ft.commit();
    }


    @Override
    public void initStatusBar() {
        StatusBarCompat.setTranslucent(this, R.color.red_new);
    }


    /**
     * 传递参数
     *
     * @param intent
     * @param loginType
     * @param openid
     * @param accessToken
     * @param unionid
     */
    public static void initArguments(Intent intent, String loginType, String openid, String accessToken, String unionid) {
        // These keys must match the ones read in initFragment exactly.
        intent.putExtra("loginType", loginType);
        intent.putExtra("openid", openid);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("unionid", unionid);
    }

}
