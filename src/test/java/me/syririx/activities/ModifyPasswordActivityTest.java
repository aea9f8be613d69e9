/*
 * Walks through the password change that starts from the account binding screen. The test opens
 * ModifyPasswordActivity with the intent that the binding screen's tap started. A confirmation
 * that differs shows an inline message view, and a wrong old password is refused by the server.
 * The right old password stores the new one as a lowercase MD5 hex digest and starts the login
 * screen.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.utils.EncryptUtils;
import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Changing the password from the account binding screen, then signing in again. */
public class ModifyPasswordActivityTest extends OldScreenTest {

    @Test
    public void theOldPasswordAllowsTheNewOne() {
        JsonObject me = signIn("shi");
        BindingAccountActivity account = Screens.open(BindingAccountActivity.class);
        Tap.on(account.findViewById(R.id.ll_modify_pwd));
        // nextStarted hands over the intent the binding screen fired, so the screen gets the same
        // extras as in the app.
        ModifyPasswordActivity screen = Screens.open(ModifyPasswordActivity.class, Replacement.nextStarted(account));
        // 000000 is not Replacement.PASSWORD, so once the two new fields agree, the server's check
        // of the old password fails.
        type(screen.getWindow().getDecorView(), R.id.oldpassword_edit, "000000");
        type(screen.getWindow().getDecorView(), R.id.newpassword_edit, "secret9");
        type(screen.getWindow().getDecorView(), R.id.confirm_edit, "secret8");
        Tap.on(screen.findViewById(R.id.modify_complete));
        // The confirmation differs from the new password, so the screen shows its own message view
        // and no request is checked here.
        assertEquals(true, screen.findViewById(R.id.toast_text).isShown());
        type(screen.getWindow().getDecorView(), R.id.confirm_edit, "secret9");
        Tap.on(screen.findViewById(R.id.modify_complete));
        await(() -> ShadowToast.showedToast("原密码不正确"));

        type(screen.getWindow().getDecorView(), R.id.oldpassword_edit, Replacement.PASSWORD);
        Tap.on(screen.findViewById(R.id.right_text));
        await(screen::isFinishing);
        // The store keeps the new password as lowercase MD5 hex, so the expected value is computed
        // the same way.
        assertEquals(EncryptUtils.encryptMD5ToString("secret9").toLowerCase(), me.get("password").getAsString());
        assertEquals(NewLoginActivity.class.getName(), Replacement.nextStarted(screen).getComponent().getClassName());
    }
}
