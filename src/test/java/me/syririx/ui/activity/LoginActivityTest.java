/*
 * Drives LoginActivity and the screens it opens through Robolectric, and checks what each login or
 * register path leaves in the stored preferences and in the server store. Every test starts signed
 * out. openLogin builds a visible activity whose boolean extra decides whether a finished login
 * goes on to MainActivity. Text is typed into fields by id and buttons are clicked, then the test
 * waits for a toast, a login state or a started intent before it asserts. The register tests find
 * the shown RegisterFragment and read the SMS code the server recorded for the mobile.
 */
package me.syririx.ui.activity;

import static me.syririx.Replacement.await;
import static me.syririx.ui.activity.Clicks.click;
import static me.syririx.ui.activity.Clicks.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.List;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.common.App;
import me.syririx.ui.fragment.RegisterFragment;
import me.syririx.util.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Logging in with a mobile or a social account, registering, and returning after it. */
public class LoginActivityTest extends AppTest {

    @Before
    public void signedOut() {
        LoginUtils.logout();
    }

    private static LoginActivity openLogin(boolean navigateToMain) {
        // The "arg.bol" extra carries navigateToMain. With true, a successful login is expected to
        // start MainActivity; with false, it is expected only to finish, as the first two tests
        // assert.
        Intent intent = new Intent(App.getInstance(), LoginActivity.class).putExtra("arg.bol", navigateToMain);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be found and clicked at once.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Polls until the latest toast's text equals the given text. equals is called on the expected
     * string, so a null before any toast just reads as not yet.
     */
    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mobileLoginChecksThePasswordThenStoresTheUserAndReturns() {
        JsonObject user = Replacement.newUser("ada");
        String mobile = user.get("mobile").getAsString();
        LoginActivity login = openLogin(false);
        type(login.findViewById(android.R.id.content), R.id.et_account, mobile);
        type(login.findViewById(android.R.id.content), R.id.et_password, "654321");
        click(login, R.id.btn_login);
        // A password other than Replacement.PASSWORD is rejected. The test waits for the error
        // toast, then checks that nothing was stored and that the screen stays open.
        awaitToast("手机号或密码错误");
        assertFalse(LoginUtils.isLoggedIn());
        assertFalse(login.isFinishing());

        // Only the password is retyped; the account field keeps the mobile typed before.
        type(login.findViewById(android.R.id.content), R.id.et_password, Replacement.PASSWORD);
        click(login, R.id.btn_login);
        // On success, the name, id, mobile and srf_auth from the server's user record end up in
        // the preferences read through prefs().
        await(LoginUtils::isLoggedIn);
        assertEquals("ada", prefs().getUserName());
        assertEquals(user.get("id").getAsString(), prefs().getUserId());
        assertEquals(mobile, prefs().getMobile());
        assertEquals(user.get("srf_auth").getAsString(), prefs().getSrfAuth());
        assertTrue(login.isFinishing());
        // Opened with false, the finished login starts no further screen.
        assertEquals(null, Replacement.nextStarted(login));
    }

    @Test
    public void emptyFieldsSendNothingAndLoginFromTheStartGoesToMain() {
        JsonObject user = Replacement.newUser("bo");
        LoginActivity login = openLogin(true);
        type(login.findViewById(android.R.id.content), R.id.et_account, user.get("mobile").getAsString());
        click(login, R.id.btn_login);
        // With the password left empty, the click should make no request. Draining the main looper
        // lets any posted work run before the check that the user record gained no srf_auth.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(user.has("srf_auth"));

        type(login.findViewById(android.R.id.content), R.id.et_password, Replacement.PASSWORD);
        click(login, R.id.btn_login);
        // Opened with true, a successful login finishes the screen and starts MainActivity.
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(),
                Replacement.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void registerWithTheSmsCode() {
        LoginActivity login = openLogin(false);
        // Switching to register adds a RegisterFragment. Idling the main looper lets the fragment
        // transaction complete before registerForm looks for it.
        click(login, R.id.tv_register);
        shadowOf(Looper.getMainLooper()).idle();
        View form = registerForm(login);
        String mobile = "13912345678";
        type(form, R.id.et_mobile, mobile);
        click(form, R.id.verify_code_button);
        // Waits until the server store holds at least one captcha row for this mobile.
        await(() -> !Replacement.server().store.where("captchas", "mobile", mobile).isEmpty());
        List<JsonObject> sent = Replacement.server().store.where("captchas", "mobile", mobile);
        // More than one code may be recorded for a mobile, so the newest one, last in the list, is
        // the one to type.
        String code = sent.get(sent.size() - 1).get("code").getAsString();
        type(form, R.id.et_account, "cleo");
        type(form, R.id.et_password, "secret1");

        // Picks a code that surely differs from the real one: if the server sent 000000, 111111 is
        // typed, otherwise 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(form, R.id.et_captcha, wrong);
        click(form, R.id.btn_register);
        awaitToast("验证码不正确");
        assertFalse(LoginUtils.isLoggedIn());

        type(form, R.id.et_captcha, code);
        click(form, R.id.btn_register);
        await(LoginUtils::isLoggedIn);
        assertEquals("cleo", prefs().getUserName());
        // The new user's server id must match the id saved in preferences.
        JsonObject stored = Replacement.server().store.where("users", "mobile", mobile).get(0);
        assertEquals(prefs().getUserId(), stored.get("id").getAsString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerChecksTheFormBeforeSending() {
        LoginActivity login = openLogin(false);
        click(login, R.id.tv_register);
        shadowOf(Looper.getMainLooper()).idle();
        View form = registerForm(login);
        // An empty mobile is refused before any request, which is why the toast can be checked
        // without waiting. The nickname and password checks below are checked the same way.
        click(form, R.id.verify_code_button);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_mobile, "13912345679");
        type(form, R.id.et_captcha, "123456");
        type(form, R.id.et_password, "secret1");
        // A one-letter nickname is too short, while the three-letter one passes. A five-character
        // password is too short, while the seven-character one passes.
        type(form, R.id.et_account, "d");
        click(form, R.id.btn_register);
        assertEquals("昵称太短", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_account, "dan");
        type(form, R.id.et_password, "12345");
        click(form, R.id.btn_register);
        assertEquals("密码太短", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the root view of the register form after asserting that the RegisterFragment is not
     * hidden. It fails the test if no RegisterFragment has been added.
     */
    private static View registerForm(LoginActivity login) {
        for (Object fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RegisterFragment) {
                assertFalse(((RegisterFragment) fragment).isHidden());
                return ((RegisterFragment) fragment).getView();
            }
        }
        throw new AssertionError("register not shown");
    }

    @Test
    public void firstQqLoginAsksForAUsernameThenSignsInDirectly() {
        LoginActivity login = openLogin(false);
        click(login, R.id.iv_qq);
        // The QQ button starts ThirdAccountLoginActivity only after an asynchronous step, so the
        // test waits until an intent is queued before taking it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = Replacement.nextStarted(login);
        assertEquals(ThirdAccountLoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(LoginUtils.isLoggedIn());

        // The second screen is built from the very intent LoginActivity started, so it receives
        // whatever extras LoginActivity put into it.
        ThirdAccountLoginActivity third = Robolectric.buildActivity(ThirdAccountLoginActivity.class, next).setup().get();
        EditText username = (EditText) third.findViewById(R.id.et_username);
        // A username of only spaces is rejected like an empty one.
        username.setText("  ");
        click(third, R.id.btn_login);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        username.setText("qq reader");
        click(third, R.id.btn_login);
        await(LoginUtils::isLoggedIn);
        assertTrue(third.isFinishing());
        // Completing the social login finishes both ThirdAccountLoginActivity and the
        // LoginActivity beneath it.
        assertTrue(login.isFinishing());
        String userId = prefs().getUserId();
        // The chosen username, with its inner space kept, is saved on the server user record whose
        // id is now in preferences.
        assertEquals("qq reader", Replacement.server().store.get("users", userId).get("username").getAsString());

        // A second QQ login after logging out finds the bound account. It signs in as the same
        // user without opening ThirdAccountLoginActivity.
        LoginUtils.logout();
        LoginActivity again = openLogin(false);
        click(again, R.id.iv_qq);
        await(LoginUtils::isLoggedIn);
        assertEquals(userId, prefs().getUserId());
        assertEquals(null, Replacement.nextStarted(again));
    }

    @Test
    public void wechatLoginReadsTheNicknameThenAsksForAUsername() {
        LoginActivity login = openLogin(false);
        click(login, R.id.iv_wx);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        ThirdAccountLoginActivity third = Robolectric.buildActivity(ThirdAccountLoginActivity.class,
                Replacement.nextStarted(login)).setup().get();
        // For WeChat the username field comes prefilled with a nickname, so clicking login without
        // editing it is enough.
        assertEquals("微信用户", ((TextView) third.findViewById(R.id.et_username)).getText().toString());
        click(third, R.id.btn_login);
        await(LoginUtils::isLoggedIn);
        // The created user is bound in the binds collection with from set to weixin.
        assertEquals("weixin", Replacement.server().store.where("binds", "user_id", prefs().getUserId())
                .get(0).get("from").getAsString());
    }
}
