/*
 * Opens the QQ sign-up screen with a fresh openid and token through initArguments. It first taps
 * register with no nickname and expects a toast, then types one and registers. After that it
 * expects a session, a binds row for the openid from "qq" owned by the signed-in user, and the
 * screen closing.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.common.App;
import me.syririx.db.PersistenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Finishing a QQ sign-up with a chosen nickname (ThirdPartyLoginFragment). */
public class ThirdPartyActivityTest extends OldScreenTest {

    @Test
    public void aNicknameRegistersTheSocialAccount() {
        // nanoTime makes the openid differ per run, so the binds lookup finds only this run's row.
        String openid = "qq-" + System.nanoTime();
        Intent intent = new Intent(App.getInstance(), ThirdPartyActivity.class);
        // The fifth argument is null here.
        ThirdPartyActivity.initArguments(intent, "qq", openid, "qq-token", null);
        ThirdPartyActivity screen = Screens.open(ThirdPartyActivity.class, intent);
        Tap.on(screen.findViewById(R.id.btn_regiest));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        // The last four characters of the openid are added to the nickname so that each run asks
        // for a different name.
        type(screen.getWindow().getDecorView(), R.id.et_nickname, "企鹅读者" + openid.substring(openid.length() - 4));
        Tap.on(screen.findViewById(R.id.btn_regiest));
        // Registering signs the user in, so the test waits on the session instead of a toast.
        await(PersistenceUtils::isLogin);
        JsonObject bind = Replacement.server().store.where("binds", "openid", openid).get(0);
        assertEquals("qq", bind.get("from").getAsString());
        // The bind's user id must match the session's, which ties the new account to this QQ
        // openid.
        assertEquals(bind.get("user_id").getAsString(), PersistenceUtils.getUserId());
        assertTrue(screen.isFinishing());
    }
}
