/*
 * Registers through the page that NewLoginActivity shows under fragment tag "1" after
 * login_register is tapped. The main test asks for an SMS code and reads it back with lastCode. It
 * first submits a different code, expecting a toast and no login, then submits the right one. It
 * then expects a user row with the typed name, a matching stored user id and the hub started. The
 * other tests cover a mobile typed with spaces and the checks made before anything is sent.
 */
package me.syririx.fragments;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.NewLoginActivity;
import me.syririx.activities.NewMainActivity;
import me.syririx.activities.OldScreenTest;
import me.syririx.db.PersistenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Registering on the older login screen's register page, with the SMS code. */
public class NewRegisterFragmentTest extends OldScreenTest {

    @Test
    public void registersWithTheSmsCodeAndOpensTheHub() {
        // For a non-negative nanoTime the mobile lies between 13700000000 and 13799999999. For
        // example, nanoTime ending in 12345678 gives 13712345678, so numbers registered in earlier
        // runs are unlikely to repeat.
        String mobile = String.valueOf(13700000000L + System.nanoTime() % 100000000L);
        NewLoginActivity login = Screens.open(NewLoginActivity.class);
        Tap.on(login.findViewById(R.id.login_register));
        View page = login.getSupportFragmentManager().findFragmentByTag("1").getView();
        type(page, R.id.mobile_edit, mobile);
        Tap.on(page.findViewById(R.id.verify_code_button));
        await(() -> lastCode(mobile) != null);
        String code = lastCode(mobile);
        // The wrong code is whichever of "000000" and "111111" differs from the real one, so it
        // stays wrong even when the sent code is "000000".
        type(page, R.id.verify_code_edit, code.equals("000000") ? "111111" : "000000");
        type(page, R.id.password_edit, "secret1");
        type(page, R.id.name_edit, "读书人");
        Tap.on(page.findViewById(R.id.register_button));
        await(() -> ShadowToast.showedToast("验证码不正确"));
        assertFalse(PersistenceUtils.isLogin());

        // Only the code is retyped; the mobile, password and name stay as they were in the
        // rejected attempt.
        type(page, R.id.verify_code_edit, code);
        Tap.on(page.findViewById(R.id.register_button));
        await(PersistenceUtils::isLogin);
        JsonObject user = Replacement.server().store.where("users", "mobile", mobile).get(0);
        assertEquals("读书人", user.get("username").getAsString());
        assertEquals(user.get("id").getAsString(), PersistenceUtils.getUserId());
        assertEquals(NewMainActivity.class.getName(), Replacement.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void aMobileTypedWithSpacesGetsItsSmsCode() {
        String mobile = String.valueOf(13700000000L + System.nanoTime() % 100000000L);
        NewLoginActivity login = Screens.open(NewLoginActivity.class);
        Tap.on(login.findViewById(R.id.login_register));
        View page = login.getSupportFragmentManager().findFragmentByTag("1").getView();
        type(page, R.id.mobile_edit, " " + mobile + " ");
        Tap.on(page.findViewById(R.id.verify_code_button));
        // The code is looked up under the bare mobile, so this passes only if the page sends the
        // number without the surrounding spaces.
        await(() -> lastCode(mobile) != null);
    }

    @Test
    public void anIncompleteFormIsNotSent() {
        NewLoginActivity login = Screens.open(NewLoginActivity.class);
        Tap.on(login.findViewById(R.id.login_register));
        View page = login.getSupportFragmentManager().findFragmentByTag("1").getView();
        Tap.on(page.findViewById(R.id.verify_code_button));
        // With no mobile typed, the code button must refuse at once with this toast, which is read
        // without any wait.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(page, R.id.mobile_edit, "13700000001");
        type(page, R.id.verify_code_edit, "123456");
        type(page, R.id.password_edit, "secret1");
        type(page, R.id.name_edit, "我");
        Tap.on(page.findViewById(R.id.register_button));
        // The mobile, code and password all look valid, so the one-character nick must be what
        // stops the form, with the nick_too_short text.
        assertEquals(login.getString(R.string.nick_too_short), ShadowToast.getTextOfLatestToast());
    }
}
