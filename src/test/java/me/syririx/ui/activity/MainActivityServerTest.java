/*
 * Starts MainActivity against the server store prepared through Replacement and checks the work it
 * does on start. That work covers showing the daily card dialog, reporting the start with a
 * credits toast, marking unread notices and registering for push. Each test signs a user in or
 * not, builds the activity, then waits for the dialog, view state or toast before asserting.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xiaomi.mipush.sdk.MiPushClient;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.ui.fragment.SplashDailyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The parts of the main screen that talk to the server. */
public class MainActivityServerTest extends AppTest {

    /**
     * Finds the daily card by its fragment tag and returns null when MainActivity has not added
     * it.
     */
    private static SplashDailyDialog dailyDialog(MainActivity main) {
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("SplashDailyDialog");
        return dialog == null ? null : (SplashDailyDialog) dialog;
    }

    @Test
    public void dailyCardShowsOnceADayAndCanBeLikedAndShared() {
        // The permissions are granted before MainActivity is built, so the activity has them from
        // creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JsonObject user = Replacement.signIn("early riser");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is added asynchronously and its view is created later still, so both must
        // exist before the card is read.
        await(() -> dailyDialog(main) != null && dailyDialog(main).getView() != null);
        View card = dailyDialog(main).getView();
        assertEquals("— 加西亚·马尔克斯", ((TextView) card.findViewById(R.id.tv_author)).getText().toString());

        Tap.on(card.findViewById(R.id.ll_praise));
        // The like is stored as a row for this user in daily_likes. Waiting for exactly one row
        // also catches a duplicate like.
        await(() -> Replacement.server().store.where("daily_likes", "user_id", user.get("id")).size() == 1);
        // The expected label is the number of likes on daily 203 followed by 赞; for example, three
        // rows give 3赞. The card's count must catch up to that label.
        String likes = Replacement.server().store.where("daily_likes", "daily_id", 203).size() + "赞";
        await(() -> likes.equals(((TextView) card.findViewById(R.id.tv_praise_num)).getText().toString()));

        Tap.on(card.findViewById(R.id.ll_share));
        Intent share = Replacement.nextStarted(main);
        // Other activities may have been started first, so intents are taken one by one until the
        // share screen's appears. If it never appears, the loop ends on null and the assertion
        // fails.
        while (share != null && !share.getComponent().getClassName().equals(DailyCardShareActivity.class.getName())) {
            share = Replacement.nextStarted(main);
        }
        assertTrue(share != null);

        // A second MainActivity on the same day must not show the card again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> true);
        assertNull(dailyDialog(again));
    }

    @Test
    public void startIsReportedWithItsCreditsAndUnreadNoticesShowTheDot() {
        JsonObject user = Replacement.signIn("returning");
        JsonObject notice = new JsonObject();
        notice.addProperty("user_id", user.get("id").getAsInt());
        Replacement.server().store.insert("notices", notice);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The unread notice inserted for this user makes the red point visible.
        await(() -> main.findViewById(R.id.iv_red_point).getVisibility() == View.VISIBLE);
        await(() -> ShadowToast.getLatestToast() != null);
        // The credits toast uses a custom view, so its text is read from the tv_text view rather
        // than from the toast's own text.
        assertEquals("获得 5 积分", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text)).getText().toString());
        // Reporting the start records today's date, in ISO form, in the user's last_start field.
        assertEquals(java.time.LocalDate.now().toString(), user.get("last_start").getAsString());
    }

    @Test
    public void deviceIsRegisteredForPush() {
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> true);
        // After MainActivity starts, MiPushClient must hold a non-empty registration id.
        assertFalse(TextUtils.isEmpty(MiPushClient.getRegId(RuntimeEnvironment.getApplication())));
    }
}
