/*
 * Covers the second reset step on its own. A real code is obtained by asking for one on
 * ResetPasswordGetCodeActivity and reading it from the server store. That code and the mobile are
 * then passed to ResetPasswordSubmitActivity through a hand-built intent. The test checks the
 * short-password toast, then a successful submit that clears Global.currentUser, stores the new
 * MD5 password and starts the login screen.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.blankj.utilcode.utils.EncryptUtils;
import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.common.App;
import me.syririx.utils.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The second step of a two-step reset, given the code and mobile of the first. */
public class ResetPasswordSubmitActivityTest extends OldScreenTest {

    @Test
    public void theCodeOfTheFirstStepSetsTheNewPassword() {
        JsonObject user = signIn("cai");
        String mobile = user.get("mobile").getAsString();
        ResetPasswordGetCodeActivity first = Screens.open(ResetPasswordGetCodeActivity.class);
        type(first.getWindow().getDecorView(), R.id.mobile_edit, mobile);
        // The first screen is used only so that the server stores a real code for this mobile.
        Tap.on(first.findViewById(R.id.verify_code_button));
        await(() -> lastCode(mobile) != null);
        // The intent is built here with initArguments instead of being taken from the first
        // screen, so this test does not depend on how the two screens link.
        Intent intent = new Intent(App.getInstance(), ResetPasswordSubmitActivity.class);
        ResetPasswordSubmitActivity.initArguments(intent, lastCode(mobile), mobile);
        ResetPasswordSubmitActivity submit = Screens.open(ResetPasswordSubmitActivity.class, intent);

        type(submit.getWindow().getDecorView(), R.id.password_edit, "abc");
        type(submit.getWindow().getDecorView(), R.id.confirm_password_edit, "abc");
        Tap.on(submit.findViewById(R.id.right_text));
        // "abc" has three characters and is rejected before any request, so the toast can be read
        // at once with no wait.
        assertEquals("密码太短", ShadowToast.getTextOfLatestToast());
        type(submit.getWindow().getDecorView(), R.id.password_edit, "newpass3");
        type(submit.getWindow().getDecorView(), R.id.confirm_password_edit, "newpass3");
        Tap.on(submit.findViewById(R.id.right_text));
        // Success is detected by the old screens' global user being cleared, not by a toast.
        await(() -> Global.currentUser == null);
        assertEquals(EncryptUtils.encryptMD5ToString("newpass3").toLowerCase(), user.get("password").getAsString());
        assertEquals(NewLoginActivity.class.getName(), Replacement.nextStarted(submit).getComponent().getClassName());
    }
}
