/*
 * Tests a book's digest list in BookDigestFragment, hosted on a bare screen. bookOfDigests seeds
 * three excerpts with known pages, praises and authorship. host and open start a thread that keeps
 * the clock moving so the pull-to-refresh header can finish. shows waits until the rendered rows
 * match an expected order and no refresh is running. The tests step through the order tabs and
 * then praise, keep, comment on, reply to, edit and delete digests, checking both the rows and the
 * store. The static helpers are package-visible for reuse.
 */
package me.syririx.fragments;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.List;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.activities.ModifyMyDigestActivity;
import me.syririx.activities.OldDigests;
import me.syririx.widget.pulltorefresh.SrfPtrFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A book's digests in their orders, with praise, favourite, comment, editing and deleting. */
public class BookDigestFragmentTest extends AppTest {

    /**
     * Setting ticking to false ends the clock thread started by open, so it does not run on into
     * the next test.
     */
    @After
    public void close() {
        Screens.closeAll();
        OldDigests.signOut();
        ticking = false;
    }

    /**
     * volatile, so the clock thread sees the false written from the test thread and its loop ends.
     */
    private static volatile boolean ticking;

    /**
     * The fragment on a screen of its own, as the host shows it. Ultra-PTR's header moves by
     * re-posting itself until the clock has moved on, so the clock moves on as on a device.
     */
    public static <T extends Fragment> AppCompatActivity host(T fragment) {
        // The bare screen is opened through open so that the clock runs. commitNow adds the
        // fragment into the content view before host returns.
        AppCompatActivity host = open(AppCompatActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** A screen with a pull-to-refresh list, opened with the clock moving on. */
    public static <T extends android.app.Activity> T open(Class<T> type, android.content.Intent intent) {
        ticking = true;
        // Each pass calls SystemClock.sleep(16), which the javadoc above relies on to move the
        // clock the UI reads by about one frame, then sleeps 5 ms of real time. An interrupt ends
        // the thread.
        Thread clock = new Thread(() -> {
            while (ticking) {
                SystemClock.sleep(16);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon thread, the clock cannot keep the JVM alive if a test ends without close
        // running.
        clock.setDaemon(true);
        clock.start();
        return Screens.open(type, intent);
    }

    /** A new book with digests: by another reader on pages 30 (praised twice) and 5, and the user's on page 12. */
    public static JsonObject bookOfDigests(JsonObject user) {
        JsonObject book = new JsonObject();
        book.addProperty("title", "Du contrat social");
        Replacement.server().store.insert("books", book);
        JsonObject other = Replacement.newUser("other");
        JsonObject praised = digest(book, other, "Page thirty, praised.", 30);
        digest(book, other, "Page five.", 5);
        // Two praises, each from a new user, give the page-30 digest a count of 2. The other two
        // digests have none.
        for (int i = 0; i < 2; i++) {
            JsonObject praise = new JsonObject();
            praise.add("user_id", Replacement.newUser("fan").get("id"));
            praise.addProperty("item", "excerpt");
            praise.add("item_id", praised.get("id"));
            Replacement.server().store.insert("praises", praise);
        }
        digest(book, user, "Page twelve, mine.", 12);
        return book;
    }

    private static JsonObject digest(JsonObject book, JsonObject user, String content, int page) {
        JsonObject excerpt = new JsonObject();
        excerpt.add("user_id", user.get("id"));
        excerpt.add("book_id", book.get("id"));
        excerpt.addProperty("type", 0);
        excerpt.addProperty("content", content);
        // page_num is stored as a string, for example "30".
        excerpt.addProperty("page_num", String.valueOf(page));
        excerpt.addProperty("publish_state", "publish");
        return Replacement.server().store.insert("excerpts", excerpt);
    }

    static RecyclerView list(AppCompatActivity host) {
        View list = host.findViewById(R.id.recycler_view);
        // Depending on the layout, the id names either a SuperRecyclerView wrapper or a plain
        // RecyclerView, and the inner list is returned in either case.
        return list instanceof SuperRecyclerView ? ((SuperRecyclerView) list).getRecyclerView() : (RecyclerView) list;
    }

    /** Waits for the list to show these digests' texts, in this order, with its refresh over. */
    static void shows(AppCompatActivity host, String... texts) {
        SrfPtrFrameLayout ptr = (SrfPtrFrameLayout) host.findViewById(R.id.ptr_refresh);
        // The expected texts are joined with "|", matching shown. With no texts, the expected
        // value is "", an empty list.
        String expected = String.join("|", texts);
        try {
            await(() -> !ptr.isRefreshing() && expected.equals(shown(host)));
        } catch (AssertionError timedOut) {
            // If the wait times out, comparing again with assertEquals reports the expected and
            // shown orders in the failure message.
            assertEquals(expected, shown(host));
        }
    }

    private static String shown(AppCompatActivity host) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list(host).getChildCount(); i++) {
            // Rows without a digest text view, such as headers, are skipped and add nothing to the
            // joined string.
            TextView text = (TextView) list(host).getChildAt(i).findViewById(R.id.tv_digest_content);
            if (text != null) {
                texts.append(texts.length() > 0 ? "|" : "").append(text.getText());
            }
        }
        return texts.toString();
    }

    static View row(AppCompatActivity host, int i) {
        return list(host).getChildAt(i);
    }

    static void tab(AppCompatActivity host, int id) throws InterruptedException {
        // The bar takes no second tap within half a second.
        Thread.sleep(600);
        Tap.on(host.findViewById(R.id.header_digist_bar).findViewById(id));
    }

    /**
     * Every record in a collection that belongs to this user, used to count their praises,
     * favourites and comments.
     */
    static List<JsonObject> marks(String collection, JsonObject user) {
        return Replacement.server().store.where(collection, "user_id", user.get("id"));
    }

    @Test
    public void listsTheDigestsInTheirOrders() throws Exception {
        JsonObject user = OldDigests.signIn("orders");
        JsonObject book = bookOfDigests(user);
        AppCompatActivity host = host(BookDigestFragment.newInstance(book.get("id").getAsLong(), "Du contrat social", 0));
        // Default order: the twice-praised page 30 first, then page 12 and page 5.
        shows(host, "Page thirty, praised.", "Page twelve, mine.", "Page five.");
        tab(host, R.id.ll_page);
        // By page: 5, 12, 30.
        shows(host, "Page five.", "Page twelve, mine.", "Page thirty, praised.");
        tab(host, R.id.ll_time);
        // By time: the user's digest, stored last, comes first, then page 5, then page 30, stored
        // first.
        shows(host, "Page twelve, mine.", "Page five.", "Page thirty, praised.");
        tab(host, R.id.ll_me);
        // "me" lists only the signed-in user's page-12 digest.
        shows(host, "Page twelve, mine.");
    }

    @Test
    public void praisesCollectsAndCommentsADigest() throws Exception {
        JsonObject user = OldDigests.signIn("praise");
        JsonObject book = bookOfDigests(user);
        AppCompatActivity host = host(BookDigestFragment.newInstance(book.get("id").getAsLong(), "Du contrat social", 0));
        shows(host, "Page thirty, praised.", "Page twelve, mine.", "Page five.");
        Tap.on(row(host, 0).findViewById(R.id.ll_praise));
        // The top row already shows 2 praises, so the user's praise makes it 3, and the store
        // holds exactly one praise from this user.
        await(() -> "3".equals(((TextView) row(host, 0).findViewById(R.id.tv_praise_num)).getText().toString()));
        assertEquals(1, marks("praises", user).size());
        Tap.on(row(host, 0).findViewById(R.id.ll_collect));
        await(() -> marks("favourites", user).size() == 1);

        // Tapping the row's comment button opens the screen-level comment bar, where the text is
        // typed and sent.
        Tap.on(row(host, 0).findViewById(R.id.ll_comment));
        ((EditText) host.findViewById(R.id.et_comment_bar_content)).setText("Free, yet in chains.");
        Tap.on(host.findViewById(R.id.tv_comment_bar_send));
        await(() -> marks("comments", user).size() == 1);
        assertEquals("Free, yet in chains.", marks("comments", user).get(0).get("content").getAsString());
        await(() -> "1".equals(((TextView) row(host, 0).findViewById(R.id.tv_comment_num)).getText().toString()));
    }

    @Test
    public void repliesToACommentOnADigest() throws Exception {
        JsonObject user = OldDigests.signIn("reply");
        JsonObject book = bookOfDigests(user);
        JsonObject comment = new JsonObject();
        comment.addProperty("type", "excerpt");
        // Finds the page-30 digest's id among the book's excerpts, so the seeded comment hangs
        // under the top row.
        comment.add("item_id", Replacement.server().store.where("excerpts", "book_id", book.get("id")).stream()
                .filter(e -> e.get("content").getAsString().equals("Page thirty, praised.")).findFirst().get().get("id"));
        comment.add("user_id", Replacement.newUser("commenter").get("id"));
        comment.addProperty("content", "Man is born free.");
        Replacement.server().store.insert("comments", comment);
        AppCompatActivity host = host(BookDigestFragment.newInstance(book.get("id").getAsLong(), "Du contrat social", 0));
        shows(host, "Page thirty, praised.", "Page twelve, mine.", "Page five.");

        Tap.on(row(host, 0).findViewById(R.id.ll_comment));
        // Tapping reply on the shown comment makes the next send a reply. The stored record then
        // has the same item_id and reply_id set to the comment's id.
        Tap.on(row(host, 0).findViewById(R.id.btn_reply));
        ((EditText) host.findViewById(R.id.et_comment_bar_content)).setText("Everywhere in chains.");
        Tap.on(host.findViewById(R.id.tv_comment_bar_send));
        await(() -> marks("comments", user).size() == 1);
        JsonObject reply = marks("comments", user).get(0);
        assertEquals(comment.get("item_id").getAsString(), reply.get("item_id").getAsString());
        assertEquals(comment.get("id").getAsString(), reply.get("reply_id").getAsString());
        await(() -> OldScreens.text(row(host, 0), "Everywhere in chains.") != null);
    }

    @Test
    public void editsAndDeletesMyDigest() throws Exception {
        JsonObject user = OldDigests.signIn("mine");
        JsonObject book = bookOfDigests(user);
        AppCompatActivity host = host(BookDigestFragment.newInstance(book.get("id").getAsLong(), "Du contrat social", 0));
        shows(host, "Page thirty, praised.", "Page twelve, mine.", "Page five.");
        tab(host, R.id.ll_me);
        shows(host, "Page twelve, mine.");
        Tap.on(row(host, 0).findViewById(R.id.ll_edit));
        assertEquals(ModifyMyDigestActivity.class.getName(), Replacement.nextStarted(host).getComponent().getClassName());

        Tap.on(row(host, 0).findViewById(R.id.ll_del));
        // Deleting asks for confirmation, and the dialog's positive button confirms it.
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.old_g6_dialog_positive));
        await(() -> Replacement.server().store.where("excerpts", "user_id", user.get("id")).isEmpty());
        // With the user's only digest gone, the "me" list must settle empty.
        shows(host);
    }
}
