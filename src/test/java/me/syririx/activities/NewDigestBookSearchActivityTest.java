package me.syririx.activities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.fragments.OldScreens;

import org.junit.Test;

import server.Views;

/** The book search of a new digest book: a scanned ISBN shows its book; opened from the digest book choice (205), the picked book goes on my shelf. */
public class NewDigestBookSearchActivityTest extends OldScreenTest {

    @Test
    public void thePickedBookGoesOnMyShelfAndBackToTheChoice() {
        JsonObject reader = OldDigests.signIn("摘录本");
        // As the new digest book screen opens it from the digest book choice.
        Intent intent = new Intent();
        NewDigestBookSearchActivity.initArguments(intent, 1, 205);
        NewDigestBookSearchActivity search = Screens.open(NewDigestBookSearchActivity.class, intent);
        // the screens that signing in started are not this one's
        while (Replacement.nextStarted(search) != null) {
        }
        EditText field = (EditText) search.findViewById(R.id.search_edit);
        field.setText("百年孤独");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        View list = search.findViewById(R.id.fragment_container);
        OldScreens.await(() -> OldScreens.text(list, "马尔克斯") != null);
        Tap.on(OldScreens.row(OldScreens.text(list, "马尔克斯")));
        OldScreens.await(() -> OldScreens.topWindow().findViewById(R.id.btnPositive) != null);
        Tap.on(OldScreens.topWindow().findViewById(R.id.btnPositive));
        OldScreens.await(() -> Views.readingState(Replacement.server().store, reader, 104) != 0 && search.isFinishing());
        // back to the choice that asked, not on to the hub
        assertNull(Replacement.nextStarted(search));
    }

    @Test
    public void aScannedIsbnShowsItsBook() {
        OldDigests.signIn("摘录本");
        // As the new digest book screen opens it with the ISBN its scanner read.
        Intent intent = new Intent();
        NewDigestBookSearchActivity.initArguments(intent, 0, "9787506365437", 0);
        NewDigestBookSearchActivity search = Screens.open(NewDigestBookSearchActivity.class, intent);
        View list = search.findViewById(R.id.fragment_container);
        OldScreens.await(() -> OldScreens.text(list, "余华") != null);
        assertTrue(OldScreens.text(list, "活着") != null);
    }
}
