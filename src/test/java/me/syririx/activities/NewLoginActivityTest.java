/*
 * Tests the older login screen, whose form is in the fragment tagged "0". A wrong password is
 * refused by the server and leaves no session. The right one stores the user id, the name and the
 * server's srf_auth in PersistenceUtils and Global.currentUser, and then starts NewMainActivity. A
 * short mobile number is refused on the screen, with the toast read at once. The
 * enter-without-login button ends an existing session and starts the hub.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.db.PersistenceUtils;
import me.syririx.utils.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The older login screen (NewLoginActivity): signing in, or going in without. */
public class NewLoginActivityTest extends OldScreenTest {

    @Test
    public void signingInKeepsTheSessionAndOpensTheHub() {
        JsonObject user = Replacement.newUser("lin");
        NewLoginActivity login = Screens.open(NewLoginActivity.class);
        // The fields are inside the fragment tagged "0", so they are looked up from its view, not
        // from the activity.
        View page = login.getSupportFragmentManager().findFragmentByTag("0").getView();
        type(page, R.id.mobile_edit, user.get("mobile").getAsString());
        // 654321 is not Replacement.PASSWORD, so the server refuses this sign-in.
        type(page, R.id.password_edit, "654321");
        Tap.on(page.findViewById(R.id.log_in_button));
        await(() -> ShadowToast.showedToast("手机号或密码错误"));
        assertFalse(PersistenceUtils.isLogin());

        type(page, R.id.password_edit, Replacement.PASSWORD);
        Tap.on(page.findViewById(R.id.log_in_button));
        // isLogin is polled because the session is saved only when the server's answer arrives.
        await(() -> PersistenceUtils.isLogin());
        assertEquals(user.get("id").getAsString(), PersistenceUtils.getUserId());
        assertEquals("lin", PersistenceUtils.getUsername());
        // The session the server gave is the one that the older screens send (and Global's user).
        assertEquals(user.get("srf_auth").getAsString(), PersistenceUtils.getSrfAuth());
        assertEquals(user.get("srf_auth").getAsString(), Global.currentUser.token);
        assertEquals(NewMainActivity.class.getName(), Replacement.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void aShortMobileIsNotSent() {
        View page = Screens.open(NewLoginActivity.class).getSupportFragmentManager().findFragmentByTag("0").getView();
        // Seven digits is too short for a mobile number, so the screen's own check shows the toast
        // at once without a wait.
        type(page, R.id.mobile_edit, "1380000");
        type(page, R.id.password_edit, Replacement.PASSWORD);
        Tap.on(page.findViewById(R.id.log_in_button));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goingInWithoutSigningInOpensTheHubSignedOut() {
        // Signing in first creates a session, so the test shows that the button ends it.
        signIn("mo");
        NewLoginActivity login = Screens.open(NewLoginActivity.class);
        Tap.on(login.findViewById(R.id.btn_enter_not_login));
        assertFalse(PersistenceUtils.isLogin());
        // Going in without signing in also leaves no user in Global.
        assertEquals(null, Global.currentUser);
        assertEquals(NewMainActivity.class.getName(), Replacement.nextStarted(login).getComponent().getClassName());
    }
}
