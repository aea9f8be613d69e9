package me.syririx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.blankj.utilcode.utils.EncryptUtils;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.syririx.ui.activity.LoginActivity;
import me.syririx.util.LoginUtils;

import org.robolectric.Robolectric;

import server.Server;

/**
 * The server replacement for tests: started once per test JVM on a loopback port, with the app's
 * hosts pointed at it. Each test signs in a user of its own.
 */
public final class Replacement {

    public static final String PASSWORD = "123456";
    private static Server server;
    private static int users;

    public static Server server() {
        if (server == null) {
            try {
                server = Server.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // A test class with another Robolectric configuration runs in a sandbox of its own, with a
        // server of its own: the app is pointed at this sandbox's one.
        System.setProperty("syririx.server", server.url());
        return server;
    }

    /** The most rows of the collection that one book has: a book given one more leads any list in their order. */
    public static int mostOfAnyBook(String collection) {
        int most = 0;
        for (JsonObject book : server().store.all("books")) {
            most = Math.max(most, server().store.where(collection, "book_id", book.get("id")).size());
        }
        return most;
    }

    /** A user as registering leaves one in the server: a new mobile number, PASSWORD. */
    public static JsonObject newUser(String name) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", String.valueOf(13800000000L + ++users));
        user.addProperty("password", EncryptUtils.encryptMD5ToString(PASSWORD).toLowerCase());
        user.addProperty("username", name);
        user.addProperty("credits_available", 0);
        return server().store.insert("users", user);
    }

    /** A new user, signed in through the login screen as a person types it. */
    public static JsonObject signIn(String name) {
        // The preferences outlive a test: a user still signed in would end the wait below at once.
        LoginUtils.logout();
        JsonObject user = newUser(name);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(user.get("mobile").getAsString());
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        Tap.on(login.findViewById(R.id.btn_login));
        // The preferences can still hold an earlier test's session: wait for this user's.
        await(() -> LoginUtils.isLoggedIn() && user.get("id").getAsString().equals(LoginUtils.getUserId()));
        return user;
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds: replies come in on
     * OkHttp's threads, and views lay out on frames.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The last toast tells most often why: a refusal, or a failure the screen reported.
                throw new AssertionError("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next screen the activity started: permission requests (which main asks for a second after
     * it opens) are not screens and are passed over.
     */
    public static android.content.Intent nextStarted(android.app.Activity activity) {
        android.content.Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }
}
