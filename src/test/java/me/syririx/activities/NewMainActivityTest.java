/*
 * Drives the older hub screen under Robolectric against the replacement server. Each test opens it
 * through hub, which opens the screen and refreshes its views at once, then taps views and checks
 * which fragment is shown, which screen or service is started next, or which dialog or toast
 * appears. The menu tests pick rows by child index, so they wait until the pane is open and its
 * list holds all seven rows before tapping. The last test puts a notice and a release in the
 * server's store before the hub starts, and removes the release in finally.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.fragments.DiscoveryFragment;
import me.syririx.service.BackgroundService;
import me.syririx.widget.smoothcamera.view.CropPhotoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older hub (NewMainActivity): its menu of book lists, its way out, and its background work. */
public class NewMainActivityTest extends OldScreenTest {

    @Test
    public void theMenuSwitchesTheBookList() {
        // hub also runs refreshAtOnce on the decor view, so the screen's first contents are drawn
        // before any tap.
        NewMainActivity main = hub(NewMainActivity.class);
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.menuRv);
        // Tapping back opens the sliding pane; the wait below needs it open with seven rows, since
        // row 4 (the shelf) and row 2 are picked by position.
        Tap.on(main.findViewById(R.id.back));
        SlidingPaneLayout pane = (SlidingPaneLayout) main.findViewById(R.id.slidepanel);
        awaitDrawn(main, () -> pane.isOpen() && menu.getChildCount() == 7);
        // My shelf needs a signed-in user.
        Tap.on(menu.getChildAt(4).findViewById(R.id.item));
        // Signed out, the shelf row does not switch the list; it only raises the sign-in toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The fragment the row puts in is tagged with the row's index, so row 2 gives the tag "2"
        // checked below.
        Tap.on(menu.getChildAt(2).findViewById(R.id.item));
        awaitDrawn(main, () -> main.getSupportFragmentManager().findFragmentByTag("2") != null);
        // The new list is refreshed at once before its type is checked.
        refreshAtOnce(main.getWindow().getDecorView());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof DiscoveryFragment);
    }

    @Test
    public void aListLeftThroughTheMenuGoes() {
        NewMainActivity main = hub(NewMainActivity.class);
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.menuRv);
        SlidingPaneLayout pane = (SlidingPaneLayout) main.findViewById(R.id.slidepanel);
        // Row 2's list is opened first, then row 3's; each pass reopens the pane and waits for all
        // seven rows again before tapping by index.
        for (String item : new String[]{"2", "3"}) {
            Tap.on(main.findViewById(R.id.back));
            awaitDrawn(main, () -> pane.isOpen() && menu.getChildCount() == 7);
            // The tag string doubles as the row index: "2" taps child 2 and "3" taps child 3.
            Tap.on(menu.getChildAt(Integer.parseInt(item)).findViewById(R.id.item));
            awaitDrawn(main, () -> main.getSupportFragmentManager().findFragmentByTag(item) != null);
            refreshAtOnce(main.getWindow().getDecorView());
        }
        // findFragmentByTag still finds hidden fragments, so a null here means row 2's list was
        // removed when row 3's replaced it.
        awaitDrawn(main, () -> main.getSupportFragmentManager().findFragmentByTag("2") == null);
    }

    @Test
    public void itOpensSearchLoginProfileAndANewDigest() {
        NewMainActivity main = hub(NewMainActivity.class);
        // Signed out, the right image leads to the login screen; after signIn the same view leads
        // to the profile.
        Tap.on(main.findViewById(R.id.ll_search_bar));
        assertEquals(MainSearchActivity.class.getName(), Replacement.nextStarted(main).getComponent().getClassName());
        Tap.on(main.findViewById(R.id.right_image));
        assertEquals(NewLoginActivity.class.getName(), Replacement.nextStarted(main).getComponent().getClassName());

        signIn("du");
        // A fresh hub is opened, because the first was created while signed out.
        NewMainActivity signedIn = hub(NewMainActivity.class);
        Tap.on(signedIn.findViewById(R.id.right_image));
        assertEquals(ProfileActivity.class.getName(), Replacement.nextStarted(signedIn).getComponent().getClassName());
        // The floating menu is expanded before each of its buttons is tapped; it is expanded again
        // before the digest button.
        Tap.on(signedIn.findViewById(R.id.fab_expand_menu_button));
        Tap.on(signedIn.findViewById(R.id.fab_add_notebook));
        // nextName gives null while nothing has started, so the wait keeps going until the digest
        // book screen is started.
        await(() -> NewDigestBookActivity.class.getName().equals(nextName(signedIn)));
        // A new digest from a photo: the camera (allowed) hands its picture to the crop screen.
        shadowOf(signedIn.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Tap.on(signedIn.findViewById(R.id.fab_expand_menu_button));
        Tap.on(signedIn.findViewById(R.id.fab_add_digest));
        await(() -> CropPhotoActivity.class.getName().equals(nextName(signedIn)));
    }

    @Test
    public void itShowsUnreadNoticesOffersANewVersionAndRegistersPush() {
        // The notice's sender and receiver are the same new user, who signs in later so the unread
        // badge can show.
        JsonObject user = Replacement.newUser("er");
        JsonObject notice = new JsonObject();
        notice.add("user_id", user.get("id"));
        notice.add("f_user_id", user.get("id"));
        notice.addProperty("item_type", "excerpt_comment");
        notice.addProperty("msg", "评论了你的书摘");
        Replacement.server().store.insert("notices", notice);
        JsonObject release = new JsonObject();
        release.addProperty("version", "99.0.0");
        // The release's url points at the replacement server; its version and notes are what the
        // dialog's title and content must contain.
        release.addProperty("url", Replacement.server().url() + "/app.apk");
        release.addProperty("notes", "导出电子书");
        Replacement.server().store.insert("releases", release);
        // The release is removed in finally, so it does not outlive the test even when an
        // assertion fails.
        try {
            NewMainActivity first = hub(NewMainActivity.class);
            // Opening the hub starts the background service; the first recorded service start must
            // be that service.
            assertEquals(BackgroundService.class.getName(),
                    shadowOf(first.getApplication()).getNextStartedService().getComponent().getClassName());
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText()
                    .toString().contains("99.0.0"));
            assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText()
                    .toString().contains("导出电子书"));
            // The update dialog is dismissed before the login screen is opened.
            ShadowDialog.getLatestDialog().dismiss();

            // Signing in from the hub registers this device for push; the hub it opens shows the unread badge.
            NewLoginActivity login = Screens.open(NewLoginActivity.class);
            // The login screen's fragment tagged "0" holds the mobile and password fields.
            View page = login.getSupportFragmentManager().findFragmentByTag("0").getView();
            type(page, R.id.mobile_edit, user.get("mobile").getAsString());
            type(page, R.id.password_edit, Replacement.PASSWORD);
            Tap.on(page.findViewById(R.id.log_in_button));
            // The stored user gains a push alias once sign-in registers the device; its push id
            // must then equal the MiPush registration id.
            await(() -> user.has("push_alias") && !user.get("push_alias").isJsonNull());
            assertEquals(com.xiaomi.mipush.sdk.MiPushClient.getRegId(login), user.get("push_id").getAsString());
            // The hub is opened with the intent the login screen started, as the app itself would
            // open it.
            NewMainActivity main = hub(NewMainActivity.class, Replacement.nextStarted(login));
            await(() -> main.findViewById(R.id.iv_notice_num).isShown());
        } finally {
            Replacement.server().store.remove("releases", release.get("id"));
        }
    }

    /**
     * No intent opens the hub with null; only the first intent passed is used.
     */
    private static NewMainActivity hub(Class<NewMainActivity> type, android.content.Intent... intent) {
        NewMainActivity main = Screens.open(type, intent.length == 0 ? null : intent[0]);
        refreshAtOnce(main.getWindow().getDecorView());
        return main;
    }

    /**
     * Returns the class name of the next screen the activity started, or null when it started
     * none.
     */
    private static String nextName(android.app.Activity activity) {
        android.content.Intent next = Replacement.nextStarted(activity);
        return next == null ? null : next.getComponent().getClassName();
    }
}
