/*
 * Checks that the book-excerpt list for book 101 shows the signed-in reader's excerpt and not
 * another user's excerpt. One excerpt per user is stored under "7001", and the fragment is hosted
 * through BookShelvesFragmentTest.host. Row 0 must then carry the reader's text, and row 1 must
 * have no excerpt content view.
 */
package me.syririx.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.activities.MyDigestActivityTest;
import me.syririx.activities.Older;

import org.junit.After;
import org.junit.Test;

/** My excerpts of a book (nothing in the older code shows the list: on a screen of its own). */
public class MyBookDigestFragmentTest extends AppTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void listsMyExcerptsOfTheBookOnly() {
        JsonObject user = Older.signIn("reader");
        MyDigestActivityTest.excerpt(user, "7001", "我的书摘");
        MyDigestActivityTest.excerpt(Replacement.newUser("other"), "7001", "别人的书摘");
        AppCompatActivity host = BookShelvesFragmentTest.host(MyBookDigestFragment.newInstance(101, "活着", 0));
        RecyclerView list = ((SuperRecyclerView) host.findViewById(R.id.recycler_view)).getRecyclerView();
        // Row 0 is read only once it has a view holder, because the list can still be loading when
        // the host returns.
        Older.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("我的书摘", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_digest_content)).getText().toString());
        // Row 1 gives null if it is absent or if it is a view without tv_digest_content, such as a
        // footer. The check therefore fails only when a second excerpt, such as the other user's,
        // is listed.
        assertEquals(null, list.findViewHolderForAdapterPosition(1) == null ? null
                : list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_digest_content));
    }
}
