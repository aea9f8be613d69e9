/*
 * Checks the favourites screen from start to end. Each test seeds the fake server's store with an
 * excerpt by another user and a favourite row that points at it. It then opens the profile screen,
 * follows its collect entry to the favourites list, and checks what the list shows or opens. Each
 * test signs in first, so the seeded favourite belongs to the current user. The second test adds a
 * favourite after the first load and then refreshes, so a missing or doubled row changes the item
 * count.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static me.syririx.ui.activity.Clicks.click;
import static me.syririx.ui.activity.Clicks.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.Duration;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.common.App;
import me.syririx.model.Excerpt;
import me.syririx.widget.swiperefreshlayout.SmoothSwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My favourites, opening the excerpt I kept. */
public class CollectListActivityTest extends AppTest {

    @Test
    public void listsMyFavouritesAndOpensOne() {
        JsonObject me = Replacement.signIn("sam");
        JsonObject author = Replacement.newUser("tao");
        JsonObject excerpt = new JsonObject();
        excerpt.add("user_id", author.get("id"));
        excerpt.addProperty("book_id", 103);
        excerpt.addProperty("content", "一句值得收藏的话");
        // The favourite reads excerpt.get("id") after the insert, so it relies on the store
        // filling the id into the same object it was given.
        Replacement.server().store.insert("excerpts", excerpt);
        JsonObject fav = new JsonObject();
        fav.add("user_id", me.get("id"));
        fav.addProperty("item", "excerpt");
        fav.add("item_id", excerpt.get("id"));
        Replacement.server().store.insert("favourites", fav);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(App.getInstance(), ProfileActivity.class)).setup().get();
        click(profile, R.id.ll_collect);
        CollectListActivity favourites = next(profile, CollectListActivity.class);
        // One second of main-thread time lets the list's first load begin before the wait on its
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 0);
        // Tapping the first row must start the excerpt screen, which gets the excerpt as a
        // serializable extra under arg.model.
        Tap.on(list.getChildAt(0));
        Intent opened = Replacement.nextStarted(favourites);
        assertEquals(ExcerptActivity.class.getName(), opened.getComponent().getClassName());
        Excerpt shown = (Excerpt) opened.getSerializableExtra("arg.model");
        assertEquals("一句值得收藏的话", shown.content);
    }

    /**
     * Stores an excerpt by author and a favourite of that excerpt by user, in that order, because
     * the favourite needs the excerpt's id.
     */
    static void favourite(JsonObject user, JsonObject author, String content) {
        JsonObject excerpt = new JsonObject();
        excerpt.add("user_id", author.get("id"));
        excerpt.addProperty("book_id", 103);
        excerpt.addProperty("content", content);
        Replacement.server().store.insert("excerpts", excerpt);
        JsonObject fav = new JsonObject();
        fav.add("user_id", user.get("id"));
        fav.addProperty("item", "excerpt");
        fav.add("item_id", excerpt.get("id"));
        Replacement.server().store.insert("favourites", fav);
    }

    @Test
    public void pullingToRefreshShowsEachFavouriteOnce() {
        JsonObject me = Replacement.signIn("kim");
        JsonObject author = Replacement.newUser("lu");
        favourite(me, author, "先收藏的");

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(App.getInstance(), ProfileActivity.class)).setup().get();
        click(profile, R.id.ll_collect);
        CollectListActivity favourites = next(profile, CollectListActivity.class);
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 0);
        // The count after the first load is the baseline. After one more favourite and a refresh,
        // the list must hold exactly one more row: two favourites give two rows, not the old page
        // appended to the new one.
        int shown = list.getAdapter().getItemCount();
        favourite(me, author, "后收藏的");
        ((SmoothSwipeRefreshLayout) favourites.findViewById(R.id.swipe_refresh_layout)).startRefreshDelayed();
        // the refreshed list holds the two favourites, each once
        await(() -> list.getAdapter().getItemCount() == shown + 1);
    }
}
