/*
 * Tests the daily-card screen: its swipe stack of dailies, liking and unliking the top card, and
 * the share screen reached from it, all against the fake server's store. open() starts the screen
 * through DailyCardListActivity.start, as other code would, and builds it from the intent that
 * call started. topCard reads the text of the swipe view's last child, which is the card on top.
 * Likes are checked in two places: the counter text (a number followed by 赞) and the user's
 * daily_likes rows in the store. The last test binds two dailies into one reused card view
 * straight through the adapter.
 */
package me.syririx.ui.activity;

import static me.syririx.Replacement.await;
import static me.syririx.ui.fragment.DiscoverFragmentTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.Duration;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.model.Daily;
import me.syririx.ui.adapter.DailyCardAdapter;
import me.syririx.util.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The daily cards, liking them, and sharing one as an image. */
public class DailyCardListActivityTest extends AppTest {

    /** Preferences outlive a test here (Treasure keeps its instances): each test starts and ends signed out. */
    @Before
    @After
    public void signOut() {
        LoginUtils.logout();
    }

    static DailyCardListActivity open() {
        Replacement.server();
        // A bare Activity is enough as the starting screen; only the intent it is asked to start
        // matters.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DailyCardListActivity.start(from);
        return Robolectric.buildActivity(DailyCardListActivity.class, Replacement.nextStarted(from))
                .setup().get();
    }

    static String topCard(Activity activity) {
        View cards = activity.findViewById(R.id.swipe_card_view);
        // The top card is the swipe view's last child. With no children, getChildAt(-1) returns
        // null, and the method returns an empty string.
        View top = ((android.view.ViewGroup) cards).getChildAt(((android.view.ViewGroup) cards).getChildCount() - 1);
        if (top == null) {
            return "";
        }
        return ((TextView) top.findViewById(R.id.tv_content)).getText().toString().trim();
    }

    static void swipeLeft(View view) {
        // Builds a leftward drag on the view. The finger goes down at 80% of the width, makes five
        // moves of 15% each 10 ms apart, and lifts at 80% − 75% = 5%, 60 ms after going down. On a
        // 1000-pixel view, x runs 800, 650, 500, 350, 200, 50 and lifts at 50. 300 ms of idle then
        // lets the card finish leaving before the stack is read.
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float x = view.getWidth() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x - i * view.getWidth() * 0.15f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x - view.getWidth() * 0.75f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void cardsShowTheNewestDailyFirstAndSwipeToTheNext() {
        DailyCardListActivity list = open();
        // endsWith leaves room for other text placed before the quote in the content view.
        await(() -> topCard(list).endsWith("生命中曾经有过的所有灿烂，终究都需要用寂寞来偿还。"));
        android.view.ViewGroup cards = (android.view.ViewGroup) list.findViewById(R.id.swipe_card_view);
        View top = cards.getChildAt(cards.getChildCount() - 1);
        assertEquals("17", ((TextView) top.findViewById(R.id.tv_day)).getText().toString());
        assertEquals("2026.12", ((TextView) top.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("— 加西亚·马尔克斯", ((TextView) top.findViewById(R.id.tv_author)).getText().toString());
        swipeLeft(list.findViewById(R.id.swipe_card_view));
        // After one swipe the next daily must be on top; the message argument shows the actual
        // text if it is not.
        assertTrue(topCard(list), topCard(list).endsWith("婚姻是一座围城，城外的人想进去，城里的人想出来。"));
    }

    @Test
    public void likeAndUnlikeTheShownCard() {
        JsonObject me = Replacement.signIn("morning");
        DailyCardListActivity list = open();
        TextView count = (TextView) list.findViewById(R.id.tv_praise_num);
        await(() -> count.length() > 0);
        String before = count.getText().toString();
        // The counter reads as a number followed by 赞. Stripping the suffix gives the count, so a
        // like must show one more (5赞 becomes 6赞) and an unlike must show the first text again.
        int likes = Integer.parseInt(before.replace("赞", ""));
        click(list.findViewById(R.id.ll_praise));
        await(() -> ((likes + 1) + "赞").equals(count.getText().toString()));
        // Each like is also one daily_likes row for the user, and the unlike removes it again.
        assertEquals(1, Replacement.server().store.where("daily_likes", "user_id", me.get("id")).size());
        click(list.findViewById(R.id.ll_praise));
        await(() -> before.equals(count.getText().toString()));
        assertEquals(0, Replacement.server().store.where("daily_likes", "user_id", me.get("id")).size());
    }

    @Test
    public void shareTheCardAsAnImageAndLikeItThere() {
        JsonObject me = Replacement.signIn("sharer");
        DailyCardListActivity list = open();
        await(() -> ((TextView) list.findViewById(R.id.tv_praise_num)).length() > 0);
        click(list.findViewById(R.id.ll_share));
        Intent intent = Replacement.nextStarted(list);
        // The share screen receives the shown daily as a serializable extra under arg.model.
        assertEquals("203", ((Daily) intent.getSerializableExtra("arg.model")).id);

        DailyCardShareActivity share = Robolectric.buildActivity(DailyCardShareActivity.class, intent).setup().get();
        // A second of idle lets the share screen show its platform sheet, which is then the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView platforms = (RecyclerView) sheet.findViewById(R.id.rv);
        // Tapping the first platform must end with the success toast.
        click(platforms.getChildAt(0));
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        TextView count = (TextView) share.findViewById(R.id.tv_praise_num);
        click(share.findViewById(R.id.ll_praise));
        await(() -> Replacement.server().store.where("daily_likes", "user_id", me.get("id")).size() == 1);
        // The expected text is counted from the store's likes for that daily after the like, so it
        // includes any likes the daily already had.
        String likes = Replacement.server().store.where("daily_likes", "daily_id", 203).size() + "赞";
        await(() -> likes.equals(count.getText().toString()));
    }

    @Test
    public void theSharePageOfALikedCardShowsItsNewCount() {
        Replacement.signIn("liker");
        DailyCardListActivity list = open();
        TextView count = (TextView) list.findViewById(R.id.tv_praise_num);
        await(() -> count.length() > 0);
        String before = count.getText().toString();
        click(list.findViewById(R.id.ll_praise));
        await(() -> !before.equals(count.getText().toString()));
        click(list.findViewById(R.id.ll_share));
        DailyCardShareActivity share = Robolectric.buildActivity(DailyCardShareActivity.class, Replacement.nextStarted(list)).setup().get();
        // The share page must show the count it was handed after the like, not the count from
        // before it.
        assertEquals(count.getText().toString(), ((TextView) share.findViewById(R.id.tv_praise_num)).getText().toString());
    }

    private static Daily daily(String publishAt, String content) {
        Daily daily = new Daily();
        daily.book_name = "围城";
        daily.publish_at = publishAt;
        daily.content = content;
        return daily;
    }

    @Test
    public void aCardReboundToADailyOfTheSameBookShowsThatDaily() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // One inflated card view is bound twice, as the swipe view does when it reuses a card for
        // another daily. The second bind must replace the first daily's text even though both
        // dailies share a book name.
        View card = host.getLayoutInflater().inflate(R.layout.list_item_canlendar_swipe, null);
        DailyCardAdapter adapter = new DailyCardAdapter(java.util.Arrays.asList(
                daily("1798156800", "城外的人想进去"), daily("1798243200", "城里的人想出来")));
        adapter.onBindData(0, card);
        adapter.onBindData(1, card);
        String shown = ((TextView) card.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(shown, shown.endsWith("城里的人想出来"));
    }
}
