/*
 * Exercises PasswordActivity in its three modes, each reached from a different screen and told
 * apart by its toolbar title. The modes are changing the password from BasicInformationActivity,
 * resetting it from LoginActivity, and binding a mobile through ProfileActivity and
 * AccountBindActivity. fill requests an SMS code, reads the last code the server recorded for the
 * mobile and fills in the form. The tests then check toasts and the user record, comparing
 * passwords as lowercase MD5 hex.
 */
package me.syririx.ui.activity;

import static me.syririx.Replacement.await;
import static me.syririx.ui.activity.Clicks.click;
import static me.syririx.ui.activity.Clicks.lastCode;
import static me.syririx.ui.activity.Clicks.next;
import static me.syririx.ui.activity.Clicks.prefs;
import static me.syririx.ui.activity.Clicks.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.utils.EncryptUtils;
import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.common.App;
import me.syririx.util.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** SMS codes, changing and resetting the password, binding a mobile. */
public class PasswordActivityTest extends AppTest {

    @Before
    public void signedOut() {
        LoginUtils.logout();
    }

    /**
     * Lowercases the MD5 hex so that it can be compared with the password field on the user
     * record.
     */
    private static String md5(String password) {
        return EncryptUtils.encryptMD5ToString(password).toLowerCase();
    }

    private static void fill(PasswordActivity screen, String mobile, String password, String again) {
        type(screen, R.id.et_mobile, mobile);
        click(screen, R.id.verify_code_button);
        // Waits for both the stored code and the sent toast, then types the newest code for the
        // mobile.
        await(() -> lastCode(mobile) != null && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.et_captcha, lastCode(mobile));
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_password_again, again);
    }

    @Test
    public void changePasswordWithTheCodeThenLogInAgain() {
        JsonObject me = Replacement.signIn("gil");
        String mobile = me.get("mobile").getAsString();
        BasicInformationActivity settings = Robolectric.buildActivity(BasicInformationActivity.class).setup().get();
        click(settings, R.id.rl_password);
        PasswordActivity screen = next(settings, PasswordActivity.class);
        assertEquals("修改密码", ((TextView) screen.findViewById(R.id.tv_toolbar_title)).getText().toString());

        // The two passwords differ, so submitting is refused with a mismatch toast.
        fill(screen, mobile, "newpass1", "newpass2");
        click(screen, R.id.btn_ok);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_password_again, "newpass1");
        click(screen, R.id.btn_ok);
        // A successful change logs the user out. The assertion reads me directly, so it passes
        // only if the record signIn returned reflects the server's update.
        await(() -> !LoginUtils.isLoggedIn());
        assertEquals(md5("newpass1"), me.get("password").getAsString());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetAForgottenPasswordRejectsAnUnknownMobileAndAWrongCode() {
        JsonObject me = Replacement.newUser("hal");
        String mobile = me.get("mobile").getAsString();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_pwd);
        PasswordActivity screen = next(login, PasswordActivity.class);
        assertEquals("找回密码", ((TextView) screen.findViewById(R.id.tv_toolbar_title)).getText().toString());

        // Seven digits fail the local mobile check with no request. Eleven well-formed digits
        // reach the server, which answers that the number is not registered.
        type(screen, R.id.et_mobile, "1380000");
        click(screen, R.id.verify_code_button);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_mobile, "13700000001");
        click(screen, R.id.verify_code_button);
        await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));

        fill(screen, mobile, "another1", "another1");
        String code = lastCode(mobile);
        // Types a code that differs from the real one: 111111 if the server sent 000000, otherwise
        // 000000.
        type(screen, R.id.et_captcha, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.btn_ok);
        await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code leaves the password at the MD5 of Replacement.PASSWORD.
        assertEquals(md5(Replacement.PASSWORD), me.get("password").getAsString());

        type(screen, R.id.et_captcha, code);
        click(screen, R.id.btn_ok);
        // The real code is still accepted after the failed attempt.
        await(() -> md5("another1").equals(me.get("password").getAsString()));
    }

    @Test
    public void bindAMobileToAnAccountThatHasNone() {
        JsonObject me = Replacement.signIn("ivy");
        // With the mobile removed from the record, the bind status read into preferences is
        // expected to become 0.
        me.remove("mobile");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(App.getInstance(), ProfileActivity.class)).setup().get();
        await(() -> "0".equals(prefs().getMobileBindStatus()));
        click(profile, R.id.rl_bind);
        AccountBindActivity bind = next(profile, AccountBindActivity.class);
        click(bind, R.id.rl_bind_mobile);
        PasswordActivity screen = next(bind, PasswordActivity.class);
        assertEquals("绑定手机号", ((TextView) screen.findViewById(R.id.tv_toolbar_title)).getText().toString());

        fill(screen, "13600000009", "bound123", "bound123");
        click(screen, R.id.btn_ok);
        // Binding also sets the password and logs the user out.
        await(() -> !LoginUtils.isLoggedIn());
        assertEquals("13600000009", me.get("mobile").getAsString());
        assertEquals(md5("bound123"), me.get("password").getAsString());
    }

    @Test
    public void aBoundMobileCannotBeBoundAgain() {
        Replacement.signIn("jon");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(App.getInstance(), ProfileActivity.class)).setup().get();
        // A user signed in with a mobile has bind status 1.
        await(() -> "1".equals(prefs().getMobileBindStatus()));
        click(profile, R.id.rl_bind);
        AccountBindActivity bind = next(profile, AccountBindActivity.class);
        // The bound mobile is shown masked.
        assertTrue(((TextView) bind.findViewById(R.id.tv_mobile)).getText().toString().contains("****"));
        click(bind, R.id.rl_bind_mobile);
        // Tapping bind again is refused locally with a toast.
        assertEquals("手机号已绑定", ShadowToast.getTextOfLatestToast());
    }
}
