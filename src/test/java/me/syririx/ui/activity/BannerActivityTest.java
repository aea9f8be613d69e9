/*
 * Drives BannerActivity against the in-process server that Replacement exposes, whose store holds
 * activities, comments and activity_likes rows. Every test builds the page through open, which
 * reads an activity record from the store, starts the page the way a launching activity would, and
 * fires the WebView's onPageFinished by hand. Assertions then read either the page's views or the
 * store rows that its requests produced. Tapping and finding rows use helpers from
 * DiscoverFragmentTest, and signOut runs before and after every test so no session leaks between
 * them.
 */
package me.syririx.ui.activity;

import static me.syririx.Replacement.await;
import static me.syririx.ui.fragment.DiscoverFragmentTest.awaitText;
import static me.syririx.ui.fragment.DiscoverFragmentTest.click;
import static me.syririx.ui.fragment.DiscoverFragmentTest.find;
import static me.syririx.ui.fragment.DiscoverFragmentTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.time.Duration;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.model.Banner;
import me.syririx.model.Book;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;
import me.syririx.util.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** An activity's page, its likes and comments, sharing it, and past activities. */
@Config(qualifiers = "w400dp-h2000dp")
public class BannerActivityTest extends AppTest {

    /** Preferences outlive a test here (Treasure keeps its instances): each test starts and ends signed out. */
    @Before
    @After
    public void signOut() {
        LoginUtils.logout();
    }

    /** Opens the activity as the discovery banner does (origin 1020), and lets its page finish loading. */
    static BannerActivity open(int id) {
        // The Banner is parsed from the store's own JSON for that id, so its id and url match what
        // the server will serve for this activity.
        Store store = Replacement.server().store;
        Banner banner = new Gson().fromJson(store.get("activities", id), Banner.class);
        // BannerActivity.start needs a launching activity; the intent it starts is then taken back
        // with nextStarted and used to build the real page, so the page receives exactly the
        // extras that start put in.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BannerActivity.start(from, banner, 1020);
        BannerActivity page = Robolectric.buildActivity(BannerActivity.class, Replacement.nextStarted(from))
                .setup().get();
        WebView web = webView(page);
        // The shadow WebView only records the url it was asked to load, so the test checks it is
        // the banner's url and then calls onPageFinished itself with that same url.
        assertEquals(banner.url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, banner.url);
        return page;
    }

    static WebView webView(BannerActivity page) {
        // The WebView is taken as header 0 of the LoadMoreRecyclerView; if another header came
        // before it, this cast would fail.
        return (WebView) ((LoadMoreRecyclerView) page.findViewById(R.id.recycler_view)).getHeaderViews().get(0);
    }

    /**
     * Puts a comment of type "activity" straight into the store for the given author and activity
     * id, so it exists before any page requests it.
     */
    static JsonObject comment(JsonObject author, int activity, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("type", "activity");
        comment.addProperty("item_id", activity);
        comment.addProperty("user_id", author.get("id").getAsInt());
        comment.addProperty("content", content);
        return Replacement.server().store.insert("comments", comment);
    }

    @Test
    public void pageLoadsItsLikesAndCommentsAndOpensABookItLinks() throws Exception {
        // The comment is stored before open, so the activity's first request for comments already
        // includes it.
        comment(Replacement.newUser("commenter"), 501, "今年读到的最好的一句");
        BannerActivity page = open(501);
        View row = rowOf(awaitText(page.getWindow().getDecorView(), "今年读到的最好的一句"));
        assertEquals("commenter", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        // Activity 501 starts with no likes and keeps the history icon hidden, unlike 502 in
        // pastActivitiesListOpensFromTheLatestOne.
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_praise_num)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.iv_history).getVisibility());

        // The page's script calls the "client" handler with a book.
        Object bridge = shadowOf(webView(page)).getJavascriptInterface("JsBridgeNative");
        // invoke is looked up by reflection because the bridge's class is not referenced here;
        // setAccessible lets it be called even if that class is not public.
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        invoke.setAccessible(true);
        // The arguments are the handler name, a JSON payload and an empty third string; the
        // payload's id "104" is what the started BookActivity must carry.
        invoke.invoke(bridge, "client", "{\"id\":\"104\",\"title\":\"百年孤独\"}", "");
        // Idling the main looper runs anything the handler posted, so the BookActivity intent is
        // recorded before nextStarted reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent book = Replacement.nextStarted(page);
        assertEquals(BookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("104", ((Book) book.getSerializableExtra("arg.model")).id);
    }

    @Test
    public void commentOnTheActivityThenDeleteIt() {
        JsonObject me = Replacement.signIn("talker");
        BannerActivity page = open(501);
        // Waiting for the praise count to read "0" means the activity's data has arrived before
        // the comment bar is used.
        await(() -> "0".equals(((TextView) page.findViewById(R.id.tv_praise_num)).getText().toString()));
        // Tapping the comment bar shows a DialogFragment tagged "BottomDialog", whose view holds
        // the text field and the send button.
        click(page.findViewById(R.id.ll_comment_bar));
        View bar = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getView();
        // Sending with an empty field only shows the prompt toast; the later count of exactly one
        // stored comment shows that nothing was posted here.
        click(bar.findViewById(R.id.tv_send));
        assertEquals("写下你的评论", ShadowToast.getTextOfLatestToast());
        ((EditText) bar.findViewById(R.id.et_content)).setText("我也来写一句");
        click(bar.findViewById(R.id.tv_send));
        View mine = rowOf(awaitText(page.getWindow().getDecorView(), "我也来写一句"));
        assertEquals(1, Replacement.server().store.where("comments", "user_id", me.get("id")).size());

        // Tapping one's own comment opens another "BottomDialog" sheet with a delete entry, so the
        // fragment is looked up again instead of reusing the comment bar's view.
        click(mine);
        View sheet = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getView();
        click(sheet.findViewById(R.id.tv_delete));
        // Removal is awaited in the store and on screen separately, since either may settle after
        // the click returns.
        await(() -> Replacement.server().store.where("comments", "user_id", me.get("id")).isEmpty());
        await(() -> find(page.getWindow().getDecorView(), "我也来写一句") == null);
    }

    @Test
    public void likeAndUnlikeTheActivity() {
        JsonObject me = Replacement.signIn("liker");
        BannerActivity page = open(502);
        TextView count = (TextView) page.findViewById(R.id.tv_praise_num);
        await(() -> "0".equals(count.getText().toString()));
        // Each tap on fl_praise toggles the like: the first adds one activity_likes row for this
        // user and shows 1, the second removes it and shows 0 again.
        click(page.findViewById(R.id.fl_praise));
        await(() -> "1".equals(count.getText().toString()));
        assertEquals(1, Replacement.server().store.where("activity_likes", "user_id", me.get("id")).size());
        click(page.findViewById(R.id.fl_praise));
        await(() -> "0".equals(count.getText().toString()));
        assertTrue(Replacement.server().store.where("activity_likes", "user_id", me.get("id")).isEmpty());
    }

    @Test
    public void shareTheActivity() {
        BannerActivity page = open(502);
        // Share opens a Dialog whose RecyclerView rv lists the targets; the first child is tapped,
        // and success is seen only through the toast text.
        click(page.findViewById(R.id.fl_share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(((RecyclerView) sheet.findViewById(R.id.rv)).getChildAt(0));
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pastActivitiesListOpensFromTheLatestOne() {
        BannerActivity page = open(502);
        // For activity 502 the history icon is visible, so there are past activities to list.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_history).getVisibility());
        click(page.findViewById(R.id.iv_history));
        BannerListActivity list = Robolectric.buildActivity(BannerListActivity.class,
                Replacement.nextStarted(page)).setup().get();
        // One second of main-looper time lets delayed posts run before the list's rows are
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = list.getWindow().getDecorView();
        // One title appearing shows the list has loaded; 502's row is then found by its own title.
        awaitText(root, "写下今年最打动你的一句话");
        View latest = rowOf(find(root, "冬日书单：十本适合慢读的书"));
        assertEquals("2026.12.10", ((TextView) latest.findViewById(R.id.tv_time)).getText().toString());
        click(latest);
        Intent next = Replacement.nextStarted(list);
        // The row's intent carries the Banner under "arg.model" and origin 1021, where open used
        // 1020.
        assertEquals("502", ((Banner) next.getSerializableExtra("arg.model")).id);
        assertEquals(1021, next.getIntExtra("arg.origin", 0));
    }
}
