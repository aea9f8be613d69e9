/*
 * Opens the points exchange screen and checks that its web view is laid out, what address it
 * loaded, and the toolbar title.
 */
package me.syririx.activities;

import static org.junit.Assert.assertEquals;

import me.syririx.R;
import me.syririx.Screens;

import org.junit.Test;

/** The points exchange web page. */
public class ExangeActivityTest extends OldScreenTest {

    @Test
    public void itShowsTheExchangePage() {
        ExangeActivity screen = Screens.open(ExangeActivity.class);
        com.tencent.smtt.sdk.WebView page = (com.tencent.smtt.sdk.WebView) screen.findViewById(R.id.webview);
        // A visible view can still have zero size, so a height above zero shows that layout gave
        // the page room.
        assertEquals(true, page.isShown() && page.getHeight() > 0);
        assertEquals("http://www.baidu.com/", page.getUrl());
        assertEquals("积分兑换", ((android.widget.TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
