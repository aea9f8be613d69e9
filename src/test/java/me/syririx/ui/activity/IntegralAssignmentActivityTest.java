/*
 * Gives the signed-in user 12 available credits and one stored excerpt, then opens the credit task
 * screen from the profile. It checks the totals shown and the number of rows in the task grid.
 */
package me.syririx.ui.activity;

import static me.syririx.Replacement.await;
import static me.syririx.ui.activity.Clicks.click;
import static me.syririx.ui.activity.Clicks.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.common.App;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Today's credit tasks and the credits earned. */
public class IntegralAssignmentActivityTest extends AppTest {

    @Test
    public void showsTodaysTasksAndTheCreditsEarned() {
        JsonObject me = Replacement.signIn("rex");
        // Set on the user's record after sign-in; the screen shows it as the running total, "累计完成
        // 12".
        me.addProperty("credits_available", 12);
        JsonObject excerpt = new JsonObject();
        excerpt.add("user_id", me.get("id"));
        excerpt.addProperty("book_id", 102);
        excerpt.addProperty("content", "今天记下的一句话");
        // Stored directly in the server store before the screen opens, so the first load already
        // sees it.
        Replacement.server().store.insert("excerpts", excerpt);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(App.getInstance(), ProfileActivity.class)).setup().get();
        click(profile, R.id.rl_credits);
        IntegralAssignmentActivity credits = next(profile, IntegralAssignmentActivity.class);
        // The null check lets the wait begin before the total view is in the hierarchy; the wait
        // ends once the total has text.
        await(() -> credits.findViewById(R.id.tv_total_integral) != null
                && ((TextView) credits.findViewById(R.id.tv_total_integral)).length() > 0);
        TextView total = (TextView) credits.findViewById(R.id.tv_total_integral);
        assertEquals("累计完成 12", total.getText().toString());
        assertEquals("17", ((TextView) credits.findViewById(R.id.tv_today_integral_num)).getText().toString());
        assertEquals("/21", ((TextView) credits.findViewById(R.id.tv_total_integral_num)).getText().toString());
        assertEquals("今日已完成 9", ((TextView) credits.findViewById(R.id.tv_today_integral)).getText().toString());
        RecyclerView grid = (RecyclerView) credits.findViewById(R.id.recycler_view);
        assertEquals("four tasks, with the header, footer and load-more rows", 4 + 3, grid.getAdapter().getItemCount());
    }
}
