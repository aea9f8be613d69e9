package me.syririx.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.NewDigestBookSearchActivity;
import me.syririx.activities.NewMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.Views;

/** A book found on Douban goes on the reader's shelf (the search of a new notebook, 510). */
public class SearchBookFragmentTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void aFoundBookGoesOnTheShelf() {
        JsonObject reader = OldScreens.signIn("新书架");
        Intent intent = new Intent();
        NewDigestBookSearchActivity.initArguments(intent, 1, 0);
        NewDigestBookSearchActivity search = Screens.open(NewDigestBookSearchActivity.class, intent);
        // the screens that signing in started are not this one's
        while (Replacement.nextStarted(search) != null) {
        }
        EditText field = (EditText) search.findViewById(R.id.search_edit);
        field.setText("人类简史");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        View list = search.findViewById(R.id.fragment_container);
        OldScreens.await(() -> OldScreens.text(list, "赫拉利") != null);
        int windows = OldScreens.windows().size();
        Tap.on(OldScreens.row(OldScreens.text(list, "赫拉利")));
        // asks whether to add it: yes
        OldScreens.await(() -> OldScreens.windows().size() > windows && OldScreens.topWindow().findViewById(R.id.btnPositive) != null);
        Tap.on(OldScreens.topWindow().findViewById(R.id.btnPositive));
        OldScreens.await(() -> Views.readingState(Replacement.server().store, reader, 103) != 0 && search.isFinishing());
        Intent main = Replacement.nextStarted(search);
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        // the server's reply to the submitted search is read, not taken for a network error
        assertFalse(ShadowToast.showedToast(search.getString(R.string.network_error)));
    }
}
