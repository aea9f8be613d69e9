package me.syririx.activities;

import static me.syririx.Replacement.await;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.db.PersistenceUtils;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the older version's screen tests: they keep their own sign-in (db.PersistenceUtils), which
 * signIn goes through as a person does, and which each test leaves signed out, its screens closed.
 */
public abstract class OldScreenTest extends AppTest {

    @Before
    public void signedOut() {
        PersistenceUtils.logout();
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
        PersistenceUtils.logout();
    }

    /** A new user, signed in through the older login screen (NewLoginActivity) as a person types it. */
    protected static JsonObject signIn(String name) {
        return signIn(Replacement.newUser(name));
    }

    /** The user (of the server's store), signed in through the older login screen. */
    protected static JsonObject signIn(JsonObject user) {
        return me.syririx.fragments.OldScreens.signIn(user);
    }

    /**
     * Ultra-PTR's header scrolls on the clock, which stands still while the main looper runs, so
     * that its next step is due again at once: the pull-to-refresh headers on the screen move in
     * one step. Called before the lists' first refresh (400 ms after they show).
     */
    protected static void refreshAtOnce(View view) {
        if (view instanceof PtrFrameLayout) {
            ((PtrFrameLayout) view).setDurationToClose(0);
            ((PtrFrameLayout) view).setDurationToCloseHeader(0);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            refreshAtOnce(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Waits as Replacement.await does, drawing the screen each frame: the sliding menu and the
     * lists settle their scrolls when they are drawn, which the host does not do on its own.
     */
    protected static void awaitDrawn(android.app.Activity activity, java.util.function.BooleanSupplier condition) {
        View screen = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        await(() -> {
            screen.draw(canvas);
            return condition.getAsBoolean();
        });
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The SMS code the server sent to the mobile last (it keeps them and prints them). */
    protected static String lastCode(String mobile) {
        List<JsonObject> sent = Replacement.server().store.where("captchas", "mobile", mobile);
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).get("code").getAsString();
    }
}
