/*
 * Checks three outcomes on the nickname screen for a signed-in user. Blank input is refused on the
 * screen, and a name another user holds is refused by the server. A free name is saved in the
 * stored user and in the PersistenceUtils copy.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.db.PersistenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Changing the nickname on the older screen. */
public class ModifyNicknameActivityTest extends OldScreenTest {

    @Test
    public void aFreeNameReplacesTheNickname() {
        JsonObject me = signIn("ou");
        // nanoTime gives a name no earlier user has, and newUser then makes it taken.
        String taken = "pan" + System.nanoTime();
        Replacement.newUser(taken);
        ModifyNicknameActivity screen = Screens.open(ModifyNicknameActivity.class);
        // A lone space is refused with the same toast as an empty field.
        type(screen.getWindow().getDecorView(), R.id.nick_edit, " ");
        Tap.on(screen.findViewById(R.id.btn_ok));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(screen.getWindow().getDecorView(), R.id.nick_edit, taken);
        Tap.on(screen.findViewById(R.id.btn_ok));
        // The taken check needs the server's answer, so the toast is awaited instead of being read
        // at once.
        await(() -> ShadowToast.showedToast("用户名已被使用"));

        // Putting ou in front of the taken name gives a name that no user holds.
        type(screen.getWindow().getDecorView(), R.id.nick_edit, "ou" + taken);
        Tap.on(screen.findViewById(R.id.btn_ok));
        await(screen::isFinishing);
        assertEquals("ou" + taken, me.get("username").getAsString());
        assertEquals("ou" + taken, PersistenceUtils.getUsername());
    }
}
