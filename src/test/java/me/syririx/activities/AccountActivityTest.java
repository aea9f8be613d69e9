package me.syririx.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;

import org.junit.Test;

/** The older account screen shows the signed-in reader's points (its exchange row stays hidden, as its code has it). */
public class AccountActivityTest extends OldScreenTest {

    @Test
    public void itShowsThePoints() {
        TextView signedOut = (TextView) Screens.open(AccountActivity.class).findViewById(R.id.points);
        assertEquals("重新登录后查看", signedOut.getText().toString());
        JsonObject me = Replacement.newUser("zhao");
        me.addProperty("credits_available", 40);
        signIn(me);
        TextView points = (TextView) Screens.open(AccountActivity.class).findViewById(R.id.points);
        assertEquals("40", points.getText().toString());
        assertEquals(true, points.isShown());
    }
}
