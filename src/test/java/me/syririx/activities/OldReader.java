package me.syririx.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.db.PersistenceUtils;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The older version's sign-in for tests of its screens: a new reader signs in through its login
 * screen (NewLoginActivity), as a person types it, so that its requests carry that session.
 */
public final class OldReader {

    public static JsonObject signIn(String name) {
        PersistenceUtils.logout();
        return me.syririx.fragments.OldScreens.signIn(name);
    }

    /**
     * Runs the main looper until the condition holds, then a further 2.5 s of clock, so that the
     * lists' pull-to-refresh headers have closed: the clock is stepped by frames and the due tasks
     * are run one by one, since Ultra-PTR's scroll checker reposts itself at no delay until its
     * scroll's time is up (a whole idle() never ends while it scrolls).
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            frame();
        }
        for (int i = 0; i < 160; i++) {
            frame();
        }
    }

    private static void frame() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A new book in the replacement's store, for the test's own comments and digests. */
    public static JsonObject newBook(String title) {
        JsonObject book = new JsonObject();
        book.addProperty("title", title);
        book.addProperty("author", "作者");
        book.addProperty("image", "");
        book.addProperty("summary", "");
        return Replacement.server().store.insert("books", book);
    }

    /** A review (the older version's book comment) of the book by the author, as kept when written. */
    public static JsonObject review(JsonObject author, JsonObject book, String content) {
        JsonObject review = new JsonObject();
        review.add("user_id", author.get("id"));
        review.add("book_id", book.get("id"));
        review.addProperty("title", "书评");
        review.addProperty("content", content);
        return Replacement.server().store.insert("reviews", review);
    }

    /** The signed-in reader follows the other one, as following leaves it in the replacement. */
    public static void follow(JsonObject follower, JsonObject followed) {
        JsonObject follow = new JsonObject();
        follow.add("user_id", follower.get("id"));
        follow.add("to_user_id", followed.get("id"));
        Replacement.server().store.insert("follows", follow);
    }

    /** The shown row of a list that holds a text view with the text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether a text view with the text is shown under the view. */
    public static boolean has(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Li's reply to the reader's comment on a review of 围城, and the notice it left: as the
     * replacement keeps them.
     */
    public static JsonObject noticeOfAReply(JsonObject me, JsonObject li) {
        server.Store store = Replacement.server().store;
        JsonObject review = new JsonObject();
        review.add("user_id", li.get("id"));
        review.add("book_id", OldReader.newBook("围城").get("id"));
        review.addProperty("title", "读围城");
        review.addProperty("content", "围城里外的人生。");
        store.insert("reviews", review);
        JsonObject mine = comment(me, review, null, "写得好");
        JsonObject reply = comment(li, review, mine, "谢谢你读完");
        JsonObject notice = new JsonObject();
        notice.add("user_id", me.get("id"));
        notice.add("f_user_id", li.get("id"));
        notice.addProperty("item_type", "book_comment");
        notice.add("item_id", review.get("id"));
        notice.add("rid", reply.get("id"));
        notice.addProperty("msg", "回复了你的评论");
        notice.addProperty("content", "谢谢你读完");
        return store.insert("notices", notice);
    }

    private static JsonObject comment(JsonObject user, JsonObject review, JsonObject to, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("type", "comment");
        comment.add("item_id", review.get("id"));
        comment.add("user_id", user.get("id"));
        comment.addProperty("content", content);
        if (to != null) {
            comment.add("to_user_id", to.get("user_id"));
            comment.add("reply_id", to.get("id"));
        }
        return Replacement.server().store.insert("comments", comment);
    }

    /** Closes the test's screens and signs the older version out. */
    public static void leave() {
        await(() -> true);
        Screens.closeAll();
        PersistenceUtils.logout();
    }
}
