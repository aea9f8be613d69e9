package me.syririx.ui.activity;

import me.syririx.Tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.baoyz.treasure.Treasure;

import me.syririx.Replacement;
import me.syririx.common.App;
import me.syririx.common.UserPrefs;

import org.robolectric.shadows.ShadowDialog;

/** What the account screens' tests do as a person would: type, click, answer a dialog. */
final class Clicks {

    /** ButterKnife drops a click until the main thread has run after the last one: let it run. */
    static void click(Object root, int id) {
        View view = root instanceof View ? ((View) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id);
        Tap.on(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks a button of the dialog shown last. */
    static void answerDialog(int buttonId) {
        click(ShadowDialog.getLatestDialog(), buttonId);
    }

    static UserPrefs prefs() {
        return Treasure.get(App.getInstance(), UserPrefs.class);
    }

    /** The SMS code the server sent to the mobile last (it keeps them and prints them). */
    static String lastCode(String mobile) {
        java.util.List<com.google.gson.JsonObject> sent = me.syririx.Replacement.server().store.where("captchas", "mobile", mobile);
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).get("code").getAsString();
    }

    /** The activity that the screen started last, created from the intent the program built. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        android.content.Intent intent = Replacement.nextStarted(from);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }
}
