/*
 * Handles a profile reply for a NewProfileFragment. On success with data, it stores credits and
 * binding data in PersistenceUtils, redraws the fragment and broadcasts the binding refresh
 * action. Failures and exceptions leave the screen as it was.
 */
package me.syririx.fragments;

import android.content.Intent;

import de.greenrobot.event.EventBus;

import me.syririx.db.PersistenceUtils;
import me.syririx.net.okhttp.callback.HttpCallback;
import me.syririx.response.ProfileResp;

class ProfileRefreshCallback extends HttpCallback<ProfileResp> {
    final NewProfileFragment fragment;

    ProfileRefreshCallback(final NewProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRespSuccess(ProfileResp resp) {
        try {
            if (resp.data != null) {
                PersistenceUtils.setCredits(String.valueOf(resp.data.credits_available));
                // The cache is cleared before storing the new bindings, the same order
                // syncUserInfo uses.
                PersistenceUtils.clearBindingDataCache();
                PersistenceUtils.setBindingData(resp.data.binds);
                fragment.refresh();
                EventBus.getDefault().post(new Intent("me.syririx.refreshsocialbinding"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRespFailure(ProfileResp resp) {

    }
}
