/*
 * Opens the username screen from settings and submits three names in turn: a blank one, a taken
 * one and a padded free one. After each it checks the toast and the stored username. The blank
 * name's toast is read at once; the later two wait for the server's answer.
 */
package me.syririx.ui.activity;

import static me.syririx.Replacement.await;
import static me.syririx.ui.activity.Clicks.click;
import static me.syririx.ui.activity.Clicks.next;
import static me.syririx.ui.activity.Clicks.prefs;
import static me.syririx.ui.activity.Clicks.type;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and changing the username. */
public class UsernameActivityTest extends AppTest {

    @Test
    public void changesTheUsernameUnlessEmptyOrTaken() {
        JsonObject me = Replacement.signIn("fay");
        // Another user already holds the name the second attempt tries.
        Replacement.newUser("taken name");
        BasicInformationActivity settings = Robolectric.buildActivity(BasicInformationActivity.class).setup().get();
        click(settings, R.id.rl_username);
        UsernameActivity screen = next(settings, UsernameActivity.class);
        assertEquals("fay", ((TextView) screen.findViewById(R.id.et_account)).getText().toString());

        type(screen, R.id.et_account, "   ");
        click(screen, R.id.btn_ok);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_account, "taken name");
        click(screen, R.id.btn_ok);
        await(() -> "用户名已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("fay", prefs().getUserName());

        // Spaces are trimmed: " faye " is stored as faye, both in preferences and on the user
        // object signIn returned.
        type(screen, R.id.et_account, " faye ");
        click(screen, R.id.btn_ok);
        await(() -> "faye".equals(prefs().getUserName()));
        assertEquals("faye", me.get("username").getAsString());
    }
}
