/*
 * Checks the hub's first tab in NewMainActivity. A book given more excerpts and reviews than any
 * other must head the grid and open BookDetailActivity with its id. The new-digest menu must start
 * CropPhotoActivity for a signed-in reader with camera permission. Both tests go through
 * OldScreens.settle on the pull-to-refresh layout before reading the grid or tapping.
 */
package me.syririx.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.activities.BookDetailActivity;
import me.syririx.activities.NewMainActivity;
import me.syririx.bean.Book;
import me.syririx.widget.smoothcamera.view.CropPhotoActivity;

import org.junit.After;
import org.junit.Test;

/** The older hub's first tab, the grid of the most written-about books. */
public class NewestFragmentTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void gridShowsTheBooksAndABookOpensItsPage() {
        // A new book with many excerpts is the most written about.
        JsonObject book = new JsonObject();
        book.addProperty("title", "瓦尔登湖");
        book.addProperty("author", "梭罗");
        int id = Replacement.server().store.insert("books", book).get("id").getAsInt();
        // more than any other book has (the tests before this one wrote about some)
        int most = 0;
        // most ends as the highest count of excerpts plus reviews over all stored books, the new
        // book with zero among them.
        for (JsonObject other : Replacement.server().store.all("books")) {
            most = Math.max(most, Replacement.server().store.where("excerpts", "book_id", other.get("id")).size()
                    + Replacement.server().store.where("reviews", "book_id", other.get("id")).size());
        }
        // Looping from 0 to most inclusive writes most + 1 excerpts. For example, most 3 gives 4,
        // so the new book leads every other book by at least one.
        for (int i = 0; i <= most; i++) {
            JsonObject excerpt = new JsonObject();
            excerpt.addProperty("user_id", 901);
            excerpt.addProperty("book_id", id);
            excerpt.addProperty("content", "多年以后，面对行刑队");
            excerpt.addProperty("type", 0);
            Replacement.server().store.insert("excerpts", excerpt);
        }
        NewMainActivity main = Screens.open(NewMainActivity.class);
        RecyclerView grid = ((SuperRecyclerView) main.findViewById(R.id.recycler_view)).getRecyclerView();
        // The condition wants more than one child and a book_name view in the first, and only then
        // is the first child's title read.
        OldScreens.settle((PtrFrameLayout) main.findViewById(R.id.ptr_refresh),
                () -> grid.getChildCount() > 1 && grid.getChildAt(0).findViewById(R.id.book_name) != null);
        TextView first = (TextView) grid.getChildAt(0).findViewById(R.id.book_name);
        assertEquals("瓦尔登湖", first.getText().toString());

        me.syririx.Tap.on(first);
        // Peeking leaves the intent queued, so nextStarted returns it on the next line.
        OldScreens.await(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent page = Replacement.nextStarted(main);
        assertEquals(BookDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(id, ((Book) page.getSerializableExtra("me.syririx.argument.book")).id);
    }

    @Test
    public void newDigestButtonOpensTheCameraForASignedInReader() {
        OldScreens.signIn("新摘录");
        NewMainActivity main = Screens.open(NewMainActivity.class);
        // Permission is granted before the add button is tapped, so the camera path can start
        // without asking.
        org.robolectric.Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        OldScreens.settle((PtrFrameLayout) main.findViewById(R.id.ptr_refresh), () -> true);
        me.syririx.Tap.on(main.findViewById(R.id.fab_expand_menu_button));
        OldScreens.step(1000);
        me.syririx.Tap.on(main.findViewById(R.id.fab_add_digest));
        Intent[] camera = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable. The await ends at the first non-null intent.
        OldScreens.await(() -> (camera[0] = Replacement.nextStarted(main)) != null);
        assertEquals(CropPhotoActivity.class.getName(), camera[0].getComponent().getClassName());
    }
}
