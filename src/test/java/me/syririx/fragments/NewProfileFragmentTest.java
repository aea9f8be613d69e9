/*
 * Drives ProfileActivity's profile page for a signed-in user, with its data set up in the server
 * store. Tests cover the counts and nick shown, and replacing the avatar by feeding album and crop
 * results back to the activity. They also cover the screen each row starts, the update check with
 * the unread-notice badge, and logging out. Outcomes are read from shown text, the next started
 * intent, the latest toast and PersistenceUtils. They are also read from the user JsonObject
 * returned by signIn, which the tests change and read as the server's own record of that user.
 */
package me.syririx.fragments;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.AboutUsActivity;
import me.syririx.activities.BaseInfoActivity;
import me.syririx.activities.BindingAccountActivity;
import me.syririx.activities.ExportExcerptLogListActivity;
import me.syririx.activities.FeedBackActivity;
import me.syririx.activities.FollowListActivity;
import me.syririx.activities.FollowerListActivity;
import me.syririx.activities.MessageCenterActivity;
import me.syririx.activities.NewLoginActivity;
import me.syririx.activities.OldScreenTest;
import me.syririx.activities.PhotoPickerActivity;
import me.syririx.activities.ProfileActivity;
import me.syririx.db.PersistenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older profile page (NewProfileFragment), in the older ProfileActivity that the hub opens. */
public class NewProfileFragmentTest extends OldScreenTest {

    @Test
    public void itShowsTheProfileAndFollowCounts() {
        JsonObject me = signIn("fan");
        // Credits are set on the user object after sign-in, and the page must still show "25". The
        // page therefore reads the user after this change.
        me.addProperty("credits_available", 25);
        // One follow from the user and two to the user give follows "1" and followers "2", which
        // the checks below expect.
        follow(me, Replacement.newUser("ge"));
        follow(Replacement.newUser("he"), me);
        follow(Replacement.newUser("jia"), me);
        ProfileActivity profile = Screens.open(ProfileActivity.class);
        // Followers and credits are awaited together because both come from loaded data; follows
        // and nick are then read once.
        await(() -> "2".equals(text(profile, R.id.tv_followers)) && "25".equals(text(profile, R.id.tv_credits)));
        assertEquals("1", text(profile, R.id.tv_follows));
        assertEquals("fan", text(profile, R.id.user_nick));
    }

    @Test
    public void aPickedAndCroppedPictureBecomesTheAvatar() throws Exception {
        JsonObject me = signIn("qin");
        ProfileActivity profile = Screens.open(ProfileActivity.class);
        Tap.on(profile.findViewById(R.id.user_avatar));
        // The sheet asks to sit a screen's height down; a phone's window manager keeps it on the
        // screen, at its bottom, which the host's does not: it is put there.
        android.view.Window sheet = ShadowDialog.getLatestDialog().getWindow();
        // Moving the sheet to the bottom and resetting y to 0 drops the screen-height offset. This
        // places take_gally inside the screen so the tap reaches it.
        android.view.WindowManager.LayoutParams place = sheet.getAttributes();
        place.gravity = android.view.Gravity.BOTTOM;
        place.y = 0;
        sheet.setAttributes(place);
        Tap.on(sheet.findViewById(R.id.take_gally));
        Intent pick = Replacement.nextStarted(profile);
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        // The album hands back a picture, the crop screen its cropped copy.
        File picture = File.createTempFile("avatar", ".png");
        // A real 64 by 64 PNG is written so that the picked path points at a file that decodes as
        // an image.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The picker result is a list of paths under "picker_result". Returning it with RESULT_OK
        // makes the page start the crop screen, whose intent is the next one started.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "picker_result", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        Intent crop = Replacement.nextStarted(profile);
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop screen never runs, so its output is made by copying the picture to the output
        // URI the page asked for. This happens before the page is told the crop succeeded.
        Files.copy(picture.toPath(), new File(cropped.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        // The avatar counts as saved only when the user row has avatar_bytes and its avatar equals
        // the one PersistenceUtils keeps, so server and local state agree.
        await(() -> me.has("avatar_bytes") && me.get("avatar").getAsString().equals(PersistenceUtils.getAvatar()));
        assertEquals(true, me.get("avatar_bytes").getAsInt() > 0);
    }

    @Test
    public void itsRowsOpenTheirScreens() {
        signIn("kong");
        ProfileActivity profile = Screens.open(ProfileActivity.class);
        // rows and screens are parallel arrays: the row at index i must start the screen at the
        // same index, so both must keep the same length and order.
        int[] rows = {R.id.user_about_us_layout, R.id.user_feedback_layout, R.id.user_baseinfo_layout,
                R.id.ll_bind_account, R.id.wenku_layout, R.id.ll_follow, R.id.ll_followers, R.id.user_message_layout};
        Class<?>[] screens = {AboutUsActivity.class, FeedBackActivity.class, BaseInfoActivity.class,
                BindingAccountActivity.class, ExportExcerptLogListActivity.class, FollowListActivity.class,
                FollowerListActivity.class, MessageCenterActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Tap.on(profile.findViewById(rows[i]));
            assertEquals(screens[i].getName(), Replacement.nextStarted(profile).getComponent().getClassName());
        }
    }

    @Test
    public void itChecksTheVersionAndShowsUnreadNotices() {
        JsonObject me = signIn("lu");
        JsonObject notice = new JsonObject();
        notice.add("user_id", me.get("id"));
        // The notice has the user as both user_id and f_user_id. It is stored before the page
        // opens, so the unread badge iv_notice_num must show.
        notice.add("f_user_id", me.get("id"));
        notice.addProperty("item_type", "book_comment");
        Replacement.server().store.insert("notices", notice);
        ProfileActivity profile = Screens.open(ProfileActivity.class);
        await(() -> profile.findViewById(R.id.iv_notice_num).isShown());
        Tap.on(profile.findViewById(R.id.user_update_layout));
        // The update row is tapped only after the badge shows. The check passes once a toast with
        // exactly this text has been shown.
        await(() -> ShadowToast.showedToast("当前已是最新版本"));
    }

    @Test
    public void loggingOutUnregistersPushAndOpensLogin() {
        JsonObject me = signIn("ma");
        ProfileActivity profile = Screens.open(ProfileActivity.class);
        Tap.on(profile.findViewById(R.id.user_logout_layout));
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        await(() -> !PersistenceUtils.isLogin());
        // On logout the user row's push_alias must become JSON null, which is how unregistering
        // from push is seen here.
        assertEquals(true, me.get("push_alias").isJsonNull());
        android.content.Intent next = Replacement.nextStarted(profile);
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen must get login_enter_main as true. The default here is false, so a
        // missing extra fails.
        assertEquals(true, next.getBooleanExtra("me.syririx.argument.login_enter_main", false));
    }

    /**
     * Stores a follows row from one user to another, keyed by their ids, straight in the server
     * store.
     */
    private static void follow(JsonObject from, JsonObject to) {
        JsonObject follow = new JsonObject();
        follow.add("user_id", from.get("id"));
        follow.add("to_user_id", to.get("id"));
        Replacement.server().store.insert("follows", follow);
    }

    /**
     * Reads the text of a view by id; a view that is not a TextView fails the cast.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
