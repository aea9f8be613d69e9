/*
 * Drives ResetPasswordGetCodeActivity by typing into its fields with OldScreenTest.type and
 * tapping its buttons. The first test signs in, reaches the screen from BaseInfoActivity and
 * requests a code. It reads that code back from the server store with lastCode, then checks the
 * mismatch toast and finally a successful reset. Success is shown by the sign-out, the stored
 * lowercase MD5 password and the login screen being started. The second test uses a user who never
 * signed in and a code that was never requested.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.blankj.utilcode.utils.EncryptUtils;
import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.db.PersistenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Resetting the password with an SMS code on one screen, opened from the base info screen. */
public class ResetPasswordGetCodeActivityTest extends OldScreenTest {

    @Test
    public void theCodeSetsTheNewPasswordAndSignsOut() {
        // The password check at the end reads this same returned object, so it depends on the
        // server store updating the user in place.
        JsonObject user = signIn("an");
        String mobile = user.get("mobile").getAsString();
        BaseInfoActivity info = Screens.open(BaseInfoActivity.class);
        Tap.on(info.findViewById(R.id.modify_password_layout));
        // The screen is opened with the intent the base info tap started, so this also checks that
        // the row leads here.
        ResetPasswordGetCodeActivity reset = Screens.open(ResetPasswordGetCodeActivity.class, Replacement.nextStarted(info));
        type(reset.getWindow().getDecorView(), R.id.mobile_edit, mobile);
        Tap.on(reset.findViewById(R.id.verify_code_button));
        // lastCode stays null until the server has stored a captcha for this mobile, so the test
        // waits for it.
        await(() -> lastCode(mobile) != null);
        type(reset.getWindow().getDecorView(), R.id.verify_code_edit, lastCode(mobile));
        type(reset.getWindow().getDecorView(), R.id.password_edit, "newpass1");
        type(reset.getWindow().getDecorView(), R.id.confirm_password_edit, "newpass2");
        Tap.on(reset.findViewById(R.id.btn_bind));
        // The toast is read right after the tap with no wait, so the mismatch is caught on the
        // screen before any request is made.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(reset.getWindow().getDecorView(), R.id.confirm_password_edit, "newpass1");
        Tap.on(reset.findViewById(R.id.btn_bind));
        // A successful reset shows no toast here; it is detected by the session ending.
        await(() -> !PersistenceUtils.isLogin());
        // The store keeps the lowercase hex MD5 of the password, so the expected value is computed
        // the same way.
        assertEquals(EncryptUtils.encryptMD5ToString("newpass1").toLowerCase(), user.get("password").getAsString());
        assertEquals(NewLoginActivity.class.getName(), Replacement.nextStarted(reset).getComponent().getClassName());
    }

    @Test
    public void aWrongCodeChangesNothing() {
        // newUser only creates the account; nothing is signed in, and the screen is opened
        // directly instead of from base info.
        JsonObject user = Replacement.newUser("bo");
        String password = user.get("password").getAsString();
        ResetPasswordGetCodeActivity reset = Screens.open(ResetPasswordGetCodeActivity.class);
        type(reset.getWindow().getDecorView(), R.id.mobile_edit, user.get("mobile").getAsString());
        // No code was requested for this mobile through the verify button, so the test expects
        // this one to be rejected.
        type(reset.getWindow().getDecorView(), R.id.verify_code_edit, "123456");
        type(reset.getWindow().getDecorView(), R.id.password_edit, "newpass1");
        type(reset.getWindow().getDecorView(), R.id.confirm_password_edit, "newpass1");
        Tap.on(reset.findViewById(R.id.btn_bind));
        await(() -> ShadowToast.showedToast("验证码不正确"));
        // The stored password is compared with the value read before the attempt, and the screen
        // must stay open for a retry.
        assertEquals(password, user.get("password").getAsString());
        assertFalse(reset.isFinishing());
    }
}
