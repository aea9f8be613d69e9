package me.syririx.activities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;
import me.syririx.Tap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The share sheet (nothing in the older code opens it): a share to QQ reports its result and closes the sheet. */
public class ShareActivityTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void sharesToQqAndCloses() {
        ShareActivity sheet = Screens.open(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                        .putExtra("title", "活着").putExtra("description", "人是为活着本身而活着的"));
        Tap.on(sheet.findViewById(R.id.btn_qq));
        Older.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet.isFinishing());
    }
}
