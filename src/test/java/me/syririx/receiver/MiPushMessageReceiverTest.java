/*
 * Simulates push delivery by broadcasting a RECEIVE_MESSAGE intent limited to the app's package,
 * carrying kind, topic and content extras, then idling the main looper so the receiver runs before
 * the asserts. Started activities are read and consumed from the application's shadow. The tests
 * check that a registration stores the signed-in user's push id, which screen each clicked content
 * opens, and that arrived and pass-through messages start nothing.
 */
package me.syririx.receiver;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xiaomi.mipush.sdk.MiPushClient;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.common.AppConstants;
import me.syririx.ui.activity.MainActivity;
import me.syririx.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The push receiver's registration result and the messages it is given. */
public class MiPushMessageReceiverTest extends AppTest {

    /** Delivers a message the way the push service hands it to the app's receiver. */
    private static void deliver(String kind, String content) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers.
        Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("mipush_kind", kind)
                .putExtra("mipush_topic", "news")
                .putExtra("mipush_content", content);
        app.sendBroadcast(intent);
        // Idling runs the queued broadcast delivery, so callers can check started activities right
        // after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // Each call removes the intent it returns and gives null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aRegistrationTellsTheServerTheSignedInUsersPushId() {
        JsonObject user = Replacement.signIn("pushed");
        Application app = RuntimeEnvironment.getApplication();
        MiPushClient.registerPush(app, AppConstants.MI_APP_ID, AppConstants.MI_APP_KEY);
        // Lets the registration callbacks queued on the main looper run.
        shadowOf(Looper.getMainLooper()).idle();
        // Polls until the user JSON has push_id, then compares it with the id MiPushClient
        // reports.
        await(() -> user.has("push_id"));
        assertEquals(MiPushClient.getRegId(app), user.get("push_id").getAsString());
    }

    @Test
    public void aClickedNotificationOpensTheAppOrItsWebPage() {
        // Drains the activities started at launch so later checks see only those the messages
        // start.
        while (nextStarted() != null) {
            // the start's own activities
        }
        // Empty content and a type 1 message both open MainActivity.
        deliver("clicked", "");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        deliver("clicked", "{\"type\":1}");
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A type 4 message opens WebViewActivity; its intent is built into a real activity to
        // check the toolbar title and the loaded URL.
        deliver("clicked", "{\"type\":4,\"title\":\"读书月\",\"url\":\"http://m.readnotes.example/activity/7\"}");
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("读书月", ((TextView) screen.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals("http://m.readnotes.example/activity/7",
                shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void arrivedAndPassedThroughMessagesOpenNothing() {
        while (nextStarted() != null) {
            // the start's own activities
        }
        // The drain at the top means a null here shows neither message started an activity.
        deliver("arrived", "{\"type\":4,\"title\":\"t\",\"url\":\"http://m.readnotes.example/\"}");
        deliver("pass_through", "hello");
        assertNull(nextStarted());
    }
}
