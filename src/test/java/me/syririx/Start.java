/*
 * Walks through the app from its launcher with the server replacement answering requests. The loop
 * opens each started activity, records it with show, and follows the next started screen for as
 * long as the current one finishes itself. From the screen that stays open, it goes on to the
 * login screen, types the demo account, waits for the session and the reading text, and records
 * that screen again. open lets two seconds of posted work run before a screen is read, and show
 * draws the decor view at its laid-out size.
 */
package me.syririx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import me.syririx.util.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the server replacement, opens the manifest's launcher in
 * Robolectric and follows the screens that the program starts by itself (leaving the guide through
 * its button), printing each screen's visible texts and saving a picture of it under
 * target/screens/. On the Record tab it signs in the demo reader of stubs/server/data/demo.json as
 * a person would, and shows the tab again with what the replacement sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Starting the replacement first also sets the system property that points the app at it.
        System.out.println("Server replacement on " + Replacement.server().url());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        // The loop stops at the first screen that does not finish itself; the rest of the test
        // works on that screen.
        while (intent != null) {
            activity = open(intent);
            show(activity, "");
            if (activity.getClass().getSimpleName().equals("GuideActivity")) {
                ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
                // Moves to the last page first, because Tap.on fails unless btn_go is shown with a
                // visible area.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                Tap.on(activity.findViewById(R.id.btn_go));
            }
            // nextStarted passes over permission requests, which carry no component.
            intent = activity.isFinishing() ? Replacement.nextStarted(activity) : null;
        }
        ViewGroup states = (ViewGroup) activity.findViewById(R.id.multi_state_layout);
        // Replacement.await runs the main looper a frame at a time, so views that appear after
        // this tap can be found by the lookup below.
        Tap.on(states.getChildAt(states.getChildCount() - 1));
        // An effectively final copy that the lambdas below can capture.
        Activity main = activity;
        Replacement.await(() -> main.findViewById(R.id.btn_login) != null);
        Tap.on(main.findViewById(R.id.btn_login));
        // The started intent is only recorded by Robolectric, so it is built into a live activity
        // here.
        Activity login = open(Replacement.nextStarted(main));
        ((EditText) login.findViewById(R.id.et_account)).setText("13900000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        show(login, "");
        Tap.on(login.findViewById(R.id.btn_login));
        // Waits first for the session and then for tv_now_reading to have text, so the picture is
        // taken with the tab filled in.
        Replacement.await(LoginUtils::isLoggedIn);
        Replacement.await(() -> ((TextView) main.findViewById(R.id.tv_now_reading)).length() > 0);
        show(main, "-signed-in");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass fails at once if the intent names a class that is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Two seconds of looper time let delayed posts run before the screen is read or followed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static void show(Activity activity, String suffix) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        String name = activity.getClass().getSimpleName() + suffix;
        System.out.println("Screen: " + name + texts);
        // The decor view must already have a non-zero size, since Bitmap.createBitmap rejects a
        // width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens when it is missing, and a picture of the same name is
        // overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view, together with its whole subtree, adds no text.
        if (!view.isShown()) {
            return;
        }
        // Texts are appended depth first, each on its own indented line after the screen name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
