/*
 * Taps the second colour and then the second plate in the share editor, waits for the plate to be
 * laid out, finds the plate fragment's view and checks its book name and colour before sharing.
 */
package me.syririx.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.Older;
import me.syririx.activities.ShareEditActivity;
import me.syririx.activities.ShareEditActivityTest;

import org.junit.After;
import org.junit.Test;

/** The second plate of the share card: chosen after the colours, it takes them, and is shared. */
public class ShareEditPlateType2FragmentTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void takesTheChosenColoursAndSharesTheExcerpt() {
        ShareEditActivity editor = ShareEditActivityTest.open(ShareEditActivityTest.excerpt(), null);
        // The colour is chosen before the plate, so the plate must take the colour already
        // selected when it is created.
        Tap.on(editor.findViewById(R.id.rb_color_2));
        Tap.on(editor.findViewById(R.id.rb_plate_2));
        // The chapter indicator appearing is the sign used here that the second plate's view
        // exists.
        Older.until(() -> editor.findViewById(R.id.chapter_indicator) != null);
        View plate = null;
        // Keeps the view of the last ShareEditPlateType2Fragment among the attached fragments; if
        // none is found plate stays null and the next lookup throws.
        for (android.support.v4.app.Fragment shown : editor.getSupportFragmentManager().getFragments()) {
            plate = shown instanceof ShareEditPlateType2Fragment ? shown.getView() : plate;
        }
        TextView book = (TextView) plate.findViewById(R.id.tv_bookname);
        assertEquals("活着", book.getText().toString());
        // The title colour is compared with the black title colour resource.
        assertEquals(editor.getResources().getColor(R.color.share_title_black), book.getCurrentTextColor());
        ShareEditActivityTest.share(editor);
    }
}
