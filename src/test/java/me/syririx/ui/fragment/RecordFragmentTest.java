package me.syririx.ui.fragment;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs R1-R9: the Record tab. */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

    private static void shelve(JsonObject user, int bookId, int state) {
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", user.get("id").getAsInt());
        entry.addProperty("book_id", bookId);
        entry.addProperty("state", state);
        Replacement.server().store.insert("shelf", entry);
    }

    @Test
    public void readingShelfShowsTheUsersReadingBooks() {
        JsonObject user = Replacement.signIn("reader");
        shelve(user, 101, 1);
        shelve(user, 102, 1);
        shelve(user, 103, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.tv_now_reading) != null
                && ((TextView) main.findViewById(R.id.tv_now_reading)).length() > 0);
        RecyclerView strip = (RecyclerView) ((View) main.findViewById(R.id.ll_more).getParent())
                .findViewById(R.id.recycler_view);
        assertEquals(2, strip.getAdapter().getItemCount());
        TextView nowReading = (TextView) main.findViewById(R.id.tv_now_reading);
        assertEquals("正在读《围城》", nowReading.getText().toString());
    }
}
