package me.syririx.ui.activity;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.model.Book;
import me.syririx.ui.fragment.BookInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Views;

/** Jobs B1, B7-B10: the book page, its details, reviews, reading state, catalogue and copyright. */
@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

    static JsonObject add(String collection, JsonObject user, int bookId, String field, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("user_id", user.get("id").getAsInt());
        item.addProperty("book_id", bookId);
        item.addProperty(field, value);
        return Replacement.server().store.insert(collection, item);
    }

    /** The book page as BookActivity.start(context, book[, userId]) opens it. */
    static BookActivity open(int bookId, String userId) {
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        Book book = new Book();
        book.id = String.valueOf(bookId);
        book.title = Replacement.server().store.get("books", bookId).get("title").getAsString();
        BookActivity.start(app, book, userId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(BookActivity.class, intent).setup().get();
    }

    static Fragment page(BookActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type);
    }

    /** The book header at the top of the info tab's list. */
    static View header(BookActivity activity) {
        RecyclerView list = (RecyclerView) page(activity, BookInfoFragment.class).getView().findViewById(R.id.recycler_view);
        return SearchActivityTest.row(list, 0);
    }

    @Test
    public void bookPageShowsDetailsReviewsAndExcerptCount() {
        JsonObject reviewer = Replacement.newUser("reviewer");
        add("reviews", reviewer, 105, "title", "有趣的灵魂").addProperty("content", "王小波的文字");
        add("excerpts", reviewer, 105, "content", "一个人只拥有此生此世是不够的");
        add("excerpts", reviewer, 105, "content", "他还应该拥有诗意的世界");
        Replacement.signIn("reader");
        BookActivity activity = open(105, null);
        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.tab_layout);
        await(() -> tabs.getTitleView(1).getText().toString().endsWith("2"));
        assertEquals("全部书摘2", tabs.getTitleView(1).getText().toString());

        View info = page(activity, BookInfoFragment.class).getView();
        RecyclerView list = (RecyclerView) info.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 2);
        assertEquals("王小波的杂文随笔集。", ((TextView) ((ViewGroup) header(activity).findViewById(R.id.tv_expand)).getChildAt(0)).getText().toString());
        assertEquals("有趣的灵魂", ((TextView) SearchActivityTest.row(list, 2).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void readingStateIsWantFirstThenChosenFromTheMenu() {
        JsonObject user = Replacement.signIn("reader");
        BookActivity activity = open(103, null);
        await(() -> header(activity) != null);
        View info = header(activity);
        TextView state = (TextView) info.findViewById(R.id.tv_book_state);
        await(() -> "想读".equals(state.getText().toString()));

        info.findViewById(R.id.ll_book_state).performClick();
        await(() -> Views.readingState(Replacement.server().store, user, 103) == 3);

        info.findViewById(R.id.ll_book_state).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("BottomDialog") != null);
        View menu = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getDialog()
                .findViewById(R.id.tv_text_2);
        assertEquals("在读", ((TextView) menu).getText().toString());
        menu.performClick();
        await(() -> Views.readingState(Replacement.server().store, user, 103) == 1);
        assertEquals("正在读", state.getText().toString());
    }
}
