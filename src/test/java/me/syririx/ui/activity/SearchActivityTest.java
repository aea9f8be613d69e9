package me.syririx.ui.activity;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.model.Book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs S1-S4: searching books and users from the Record tab's search icon. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    static SearchActivity openSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.toolbar_right).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    static void type(SearchActivity search, String text) {
        EditText field = (EditText) search.findViewById(R.id.et_search);
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    static RecyclerView list(SearchActivity search, int page) {
        return (RecyclerView) search.getSupportFragmentManager().getFragments().get(page).getView()
                .findViewById(R.id.recycler_view);
    }

    /** The list's row at that position, laid out as on a screen. */
    static android.view.View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    @Test
    public void searchingABookListsItAndOpensItsPageOnTheServer() {
        Replacement.server();
        SearchActivity search = openSearch();
        type(search, "三体");
        RecyclerView list = list(search, 0);
        await(() -> list.getAdapter().getItemCount() > 1);
        TextView header = (TextView) row(list, 0);
        assertEquals("找到 1 本书", header.getText().toString());
        assertEquals("三体", ((TextView) row(list, 1).findViewById(R.id.tv_book_name)).getText().toString());
        // S4: the Douban result is copied into the server's books.
        await(() -> !Replacement.server().store.where("books", "douban_id", "2567698").isEmpty());

        row(list, 1).performClick();
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), intent.getComponent().getClassName());
        Book book = (Book) intent.getSerializableExtra("arg.model");
        assertEquals("三体", book.title);
        assertEquals(Replacement.server().store.where("books", "douban_id", "2567698").get(0).get("id").getAsString(), book.id);
    }
}
