/*
 * Makes an export with ExportExcerptLogListActivityTest's helper and passes its title and share
 * URL to the page screen through `initArguments`. The test checks that the web view loaded exactly
 * that URL and that the toolbar shows the title. It then taps the toolbar's right text to open the
 * share board, picks an entry, and waits for the success toast.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An exported notes page, opened from my exports, shown and shared. */
public class ExportWebViewActivityTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void showsTheExportedPageAndSharesIt() {
        JsonObject export = ExportExcerptLogListActivityTest.exported(Older.signIn("reader"), "活着");
        // The intent is given this screen's class explicitly and then filled by the screen's own
        // argument helper.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExportWebViewActivity.class);
        ExportWebViewActivity.initArguments(intent, "活着", export.get("share_url").getAsString());
        ExportWebViewActivity page = Screens.open(ExportWebViewActivity.class, intent);
        assertEquals(export.get("share_url").getAsString(),
                ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getUrl());
        assertEquals("活着", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());

        Tap.on(page.findViewById(R.id.right_text));
        // Index 0 is the first platform on the board; `shareTo` waits until it is listed.
        ExportExcerptLogListActivityTest.shareTo(0);
        Older.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
