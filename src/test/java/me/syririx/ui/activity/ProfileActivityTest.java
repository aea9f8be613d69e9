/*
 * Opens ProfileActivity the way a user does, from MainActivity's left toolbar button, for a user
 * signed in before each test. It then checks what the profile shows and what its actions change.
 * Data for the counts is added to the server store, with relate or with direct inserts, before
 * profile() builds the screen. The logout tests answer the confirmation dialog through
 * Clicks.answerDialog and read the LoginActivity intent from MainActivity. The avatar test goes
 * through the album picker and fetches the uploaded picture over HTTP.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static me.syririx.ui.activity.Clicks.answerDialog;
import static me.syririx.ui.activity.Clicks.click;
import static me.syririx.ui.activity.Clicks.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xiaomi.mipush.sdk.MiPushClient;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;
import me.syririx.component.album.AlbumActivity;
import me.syririx.Replacement;
import me.syririx.util.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The profile header and counts, the avatar, sharing the app, and logging out. */
public class ProfileActivityTest extends AppTest {

    private MainActivity main;
    private JsonObject me;

    @Before
    public void openProfileFromRecord() {
        me = Replacement.signIn("eve");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks the left toolbar button, checks that the intent MainActivity started targets
     * ProfileActivity, and builds the profile from that intent.
     */
    private ProfileActivity profile() {
        click(main, R.id.toolbar_left);
        Intent next = Replacement.nextStarted(main);
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
    }

    /**
     * Inserts a row linking two values, such as a follow from one user to another. Both values are
     * stored through toString.
     */
    private static void relate(String collection, String field, Object from, String toField, Object to) {
        JsonObject link = new JsonObject();
        link.addProperty(field, from.toString());
        link.addProperty(toField, to.toString());
        Replacement.server().store.insert(collection, link);
    }

    private static String text(ProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheAccountThenTheServersCreditsAndCounts() {
        // Setting credits_available on the record is expected to change what the profile shows as
        // credits.
        me.addProperty("credits_available", 30);
        JsonObject fan1 = Replacement.newUser("fan one");
        JsonObject fan2 = Replacement.newUser("fan two");
        relate("follows", "user_id", fan1.get("id"), "to_user_id", me.get("id"));
        relate("follows", "user_id", fan2.get("id"), "to_user_id", me.get("id"));
        relate("follows", "user_id", me.get("id"), "to_user_id", fan1.get("id"));
        JsonObject fav = new JsonObject();
        fav.add("user_id", me.get("id"));
        fav.addProperty("item", "excerpt");
        fav.addProperty("item_id", 1);
        Replacement.server().store.insert("favourites", fav);

        ProfileActivity profile = profile();
        assertEquals("eve", text(profile, R.id.tv_toolbar_title));
        // Two users follow eve and eve follows one, so fans reads 2 and subscriptions 1. The
        // single favourite gives a collect count of 1.
        await(() -> text(profile, R.id.tv_credits).equals("30") && text(profile, R.id.tv_fans_num).equals("2"));
        assertEquals("1", text(profile, R.id.tv_subscribe_num));
        assertEquals("1", text(profile, R.id.tv_collect_num));
        // The loaded values are also saved to preferences, including bind status 1 for a user with
        // a mobile.
        assertEquals("30", prefs().getCredits());
        assertEquals("1", prefs().getMobileBindStatus());
    }

    @Test
    public void logoutOnlyAfterConfirmingThenOpensLogin() {
        ProfileActivity profile = profile();
        click(profile, R.id.rl_logout);
        // Cancelling the confirmation keeps the user signed in.
        answerDialog(R.id.btnNegative);
        assertTrue(LoginUtils.isLoggedIn());

        click(profile, R.id.rl_logout);
        answerDialog(R.id.btnPositive);
        await(() -> !LoginUtils.isLoggedIn());
        // Logging out empties the saved srf_auth and opens LoginActivity with arg.bol true, so a
        // later login goes on to MainActivity.
        assertEquals("", prefs().getSrfAuth());
        Intent login = Replacement.nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("arg.bol", false));
    }

    @Test
    public void logoutWithTheServerUnreachableOpensLoginOnce() {
        // The push registration id is present before the logout.
        assertFalse(TextUtils.isEmpty(MiPushClient.getRegId(main)));
        me.addProperty("credits_available", 7);
        relate("follows", "user_id", Replacement.newUser("fan").get("id"), "to_user_id", me.get("id"));
        ProfileActivity profile = profile();
        // The profile has finished loading from the server before the address is changed.
        await(() -> text(profile, R.id.tv_credits).equals("7") && text(profile, R.id.tv_fans_num).equals("1"));
        try {
            // Points the syririx.server property at port 1 on loopback, so the logout request made
            // after it is expected to fail.
            System.setProperty("syririx.server", "http://127.0.0.1:1");
            click(profile, R.id.rl_logout);
            answerDialog(R.id.btnPositive);
            await(() -> !LoginUtils.isLoggedIn());
            Intent login = Replacement.nextStarted(main);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            Intent again = Replacement.nextStarted(main);
            // Even with the request failing, LoginActivity must be started only once.
            assertFalse("login opened twice",
                    again != null && LoginActivity.class.getName().equals(again.getComponent().getClassName()));
        } finally {
            Replacement.server();
        }
    }

    @Test
    public void shareTheAppFromTheSheet() {
        ProfileActivity profile = profile();
        click(profile, R.id.rl_share_app);
        // The share sheet is the latest dialog shown, and its list holds the platforms.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView platforms =
                (android.support.v7.widget.RecyclerView) sheet.findViewById(R.id.rv);
        await(() -> platforms.getChildCount() > 0);
        Tap.on(platforms.getChildAt(0));
        await(() -> "分享成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // A successful share dismisses the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void changeTheAvatarToAPickedSquarePicture() throws Exception {
        ProfileActivity profile = profile();
        click(profile, R.id.iv_avatar);
        // The avatar click starts the album for a result, and that pending request is what
        // receiveResult answers below.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(me.syririx.component.album.AlbumActivity.class.getName(), pick.getComponent().getClassName());
        com.bilibili.boxing.model.config.BoxingConfig config = (com.bilibili.boxing.model.config.BoxingConfig)
                pick.getSerializableExtra(com.bilibili.boxing.Boxing.EXTRA_CONFIG);
        // The crop ratio, X over Y, must be exactly 1, which makes the crop square.
        assertEquals(1f, config.getCropOption().getAspectRatioX() / config.getCropOption().getAspectRatioY(), 0f);
        // the album shows its title and the pictures' grid
        AlbumActivity album = Screens.open(AlbumActivity.class, pick);
        assertEquals("相册", ((android.widget.TextView) album.findViewById(R.id.pick_album_txt)).getText().toString());
        android.graphics.Rect grid = new android.graphics.Rect();
        // The grid must be on screen and more than 100 pixels tall.
        assertTrue(album.findViewById(R.id.content_layout).getGlobalVisibleRect(grid) && grid.height() > 100);

        java.io.File picture = new java.io.File(profile.getCacheDir(), "picked.jpg");
        // Writes a 400 by 400 JPEG at quality 90 into the cache directory to serve as the picked
        // picture.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent picked = new Intent().putStringArrayListExtra(com.bilibili.boxing.Boxing.EXTRA_RESULT,
                new java.util.ArrayList<>(java.util.Collections.singletonList(picture.getPath())));
        // Delivers the path list to the pending request as the album's result.
        shadowOf(profile).receiveResult(pick, android.app.Activity.RESULT_OK, picked);
        // Waits for the uploaded bytes to appear on the server record, then for the saved avatar
        // URL to match the record's URL.
        await(() -> me.has("avatar_bytes"));
        await(() -> me.get("avatar").getAsString().equals(prefs().getAvatar()));
        // and the profile can load the new picture
        okhttp3.Response avatar = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(prefs().getAvatar()).build()).execute();
        assertEquals(200, avatar.code());
        // The served body has the file's exact length, so the picture comes back the size it was
        // uploaded.
        assertEquals(picture.length(), avatar.body().bytes().length);
    }
}
