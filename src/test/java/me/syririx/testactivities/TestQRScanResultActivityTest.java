/*
 * Opens the test screen with a scan result in its intent and checks that the text view shows that
 * exact string and is shown.
 */
package me.syririx.testactivities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import me.syririx.R;
import me.syririx.Screens;
import me.syririx.activities.OldScreenTest;
import me.syririx.common.App;

import org.junit.Test;

/** The test screen that shows a scanned string. */
public class TestQRScanResultActivityTest extends OldScreenTest {

    @Test
    public void itShowsTheScannedText() {
        // The extra key has to be the one the screen reads, or the text stays empty and the first
        // assert fails.
        Intent intent = new Intent(App.getInstance(), TestQRScanResultActivity.class)
                .putExtra("me.syririx.scan.result", "9787020002207");
        TextView text = (TextView) Screens.open(TestQRScanResultActivity.class, intent).findViewById(R.id.text_test);
        assertEquals("9787020002207", text.getText().toString());
        assertEquals(true, text.isShown());
    }
}
