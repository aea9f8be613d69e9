package me.syririx.activities;

import static me.syririx.Replacement.await;

import android.widget.EditText;

import com.google.gson.JsonObject;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.db.PersistenceUtils;

/**
 * For the older digest screens' tests: the older sign-in (its login screen, which keeps the session
 * in db.PersistenceUtils), signing out, and a photographed page.
 */
public final class OldDigests {

    /** A new user, signed in through the older login screen as a person types it. */
    public static JsonObject signIn(String name) {
        signOut();
        JsonObject user = me.syririx.fragments.OldScreens.signIn(name);
        // What the login screen opened on its way is no part of the test's screens.
        while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        return user;
    }

    public static void signOut() {
        PersistenceUtils.logout();
    }

    /** A photographed page: the lines in black on white paper, as a JPEG file. */
    public static File page(String... lines) throws IOException {
        BufferedImage page = new BufferedImage(960, 200 + 110 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, page.getWidth(), page.getHeight());
        g.setColor(java.awt.Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.SERIF, Font.PLAIN, 64));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 60, 160 + i * 110);
        }
        g.dispose();
        File file = File.createTempFile("page", ".jpg");
        ImageIO.write(page, "jpg", file);
        return file;
    }
}
