/*
 * Checks the common request parameters against a signature recomputed in the test, then two reply
 * paths: a refused login shows the server's message as a toast, and a signed-in user whose session
 * token was replaced ends up with the login screen started. Each test builds its own activity with
 * Robolectric and waits with Replacement.await.
 */
package me.syririx.net;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.common.CommonParams;
import me.syririx.ui.activity.LoginActivity;
import me.syririx.ui.activity.MainActivity;
import me.syririx.util.DeviceIdUtils;
import me.syririx.util.Sha1Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What every request carries and how replies are handled. */
public class JsonCallbackTest extends AppTest {

    @Test
    public void requestsAreSignedWithTheSortedTimestampTokenNonceAndDevice() {
        // One CommonParams instance is read for timestamp, nonce and signature, so all three come
        // from the same request.
        CommonParams params = CommonParams.create();
        ArrayList<String> parts = new ArrayList<>();
        parts.add(params.get("timestamp"));
        parts.add("YOUR_API_TOKEN");
        parts.add(params.get("nonce"));
        parts.add(DeviceIdUtils.getDeviceId());
        // Sorting as strings makes the order of adding the four values irrelevant; they are then
        // joined with no separator and hashed with Sha1Utils.
        Collections.sort(parts);
        assertEquals(Sha1Utils.sha1(String.join("", parts)), params.get("signature"));
        // The device id is also sent on its own as "mid".
        assertEquals(DeviceIdUtils.getDeviceId(), params.get("mid"));
        assertEquals("3.1.0", params.get("app_version"));
    }

    @Test
    public void aFailedReplyShowsTheServersMessage() {
        JsonObject user = Replacement.newUser("forgetful");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(user.get("mobile").getAsString());
        ((EditText) login.findViewById(R.id.et_password)).setText("654321");
        Tap.on(login.findViewById(R.id.btn_login));
        await(() -> ShadowToast.showedToast("手机号或密码错误"));
    }

    @Test
    public void anExpiredSessionOpensLogin() {
        // Overwrites srf_auth on the signed-in user's JSON; the test then expects MainActivity's
        // requests to lead to the login screen.
        JsonObject user = Replacement.signIn("signed out elsewhere");
        user.addProperty("srf_auth", "a session of another device");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> {
            // Each poll drains every started intent and returns true at the first LoginActivity;
            // other screens started meanwhile are consumed and dropped.
            for (Intent next; (next = Replacement.nextStarted(main)) != null; ) {
                if (next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                    return true;
                }
            }
            return false;
        });
    }
}
