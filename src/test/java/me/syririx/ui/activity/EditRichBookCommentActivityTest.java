/*
 * Tests the rich-text review editor, whose body is a WebView page. Robolectric runs no script, so
 * the tests play the page's side themselves: they finish the page load by hand, call
 * EditorBridge's methods by reflection, and read the last script the screen evaluated. open()
 * starts the editor from a MainActivity through startAdd or startEdit and builds it from the
 * started intent. publish taps the publish button, checks that the screen asks the page for its
 * content, and answers through onContent with a title and HTML. Results are checked in the fake
 * server's store, in toasts, and in the ActionEvents that Posted gathers from the EventBus.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.bilibili.boxing.Boxing;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.component.album.AlbumActivity;
import me.syririx.component.event.ActionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Writing a rich-text review, putting a picture into it, and editing it. */
public class EditRichBookCommentActivityTest extends AppTest {

    /** The editor as startAdd / startEdit open it from another screen, with its page loaded. */
    static EditRichBookCommentActivity open(boolean add, String id, String bookTitle) {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (add) {
            EditRichBookCommentActivity.startAdd(host, id, bookTitle);
        } else {
            EditRichBookCommentActivity.startEdit(host, id, bookTitle);
        }
        Intent intent = Replacement.nextStarted(host);
        EditRichBookCommentActivity editor = Robolectric.buildActivity(EditRichBookCommentActivity.class, intent)
                .setup().get();
        // onPageFinished is called by hand with the view's last loaded URL, so the screen runs the
        // steps it takes once its page is ready.
        WebView webView = (WebView) editor.findViewById(R.id.editor);
        // The host finishes loading the editor page (Robolectric's WebView loads nothing).
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        return editor;
    }

    /** The editor page calls the bridge as its script does (Robolectric runs no script). */
    private static void pageCalls(EditRichBookCommentActivity editor, String method, Object... args) throws Exception {
        Object bridge = shadowOf((WebView) editor.findViewById(R.id.editor)).getJavascriptInterface("EditorBridge");
        // Invokes the first public method with the given name; overloads are not told apart, the
        // arguments must fit its parameters, and an unknown name fails the test.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    private static String lastScript(EditRichBookCommentActivity editor) {
        return shadowOf((WebView) editor.findViewById(R.id.editor)).getLastEvaluatedJavascript();
    }

    /** Taps publish; the page hands over what the user typed. */
    static void publish(EditRichBookCommentActivity editor, String title, String html) throws Exception {
        Tap.on(editor.findViewById(R.id.toolbar_right));
        // Publishing takes two steps: the screen asks the page for its content with this script,
        // and only the page's answer through onContent goes on to the checks and the request.
        assertEquals("editor.getContent()", lastScript(editor));
        pageCalls(editor, "onContent", new JSONObject().put("title", title).put("content", html).toString());
    }

    /** What the screens post to the others. */
    public static class Posted {
        final List<String> actions = new ArrayList<>();

        @Subscribe
        public void onEvent(ActionEvent event) {
            actions.add(event.getAction());
        }
    }

    private static List<JsonObject> reviewsOf(JsonObject user) {
        return Replacement.server().store.where("reviews", "user_id", user.get("id"));
    }

    @Test
    public void publishesANewReviewOfTheBook() throws Exception {
        JsonObject user = Replacement.signIn("reviewer");
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        EditRichBookCommentActivity editor = open(true, "101", "活着");
        assertEquals("写书评", ((android.widget.TextView) editor.findViewById(R.id.tv_toolbar_title)).getText().toString());

        // Typing in the body hides the screen's own bar while the format buttons are in use.
        pageCalls(editor, "onFocusChanged", true);
        // The bar's visibility is read only after the main looper has run the work the focus
        // change queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.ll_toolbar).getVisibility());
        Tap.on(editor.findViewById(R.id.btn_bold));
        // Format buttons act on the page by evaluating a script, here the bold command.
        assertEquals("editor.toolbar.execCommand('bold')", lastScript(editor));
        publish(editor, "读《活着》", "<p>福贵的一生，<b>让人落泪</b>。</p>");

        await(() -> !reviewsOf(user).isEmpty());
        JsonObject review = reviewsOf(user).get(0);
        assertEquals("读《活着》", review.get("title").getAsString());
        assertEquals("<p>福贵的一生，<b>让人落泪</b>。</p>", review.get("content").getAsString());
        assertEquals(101, review.get("book_id").getAsInt());
        // A successful publish finishes the editor and posts action_created_book_comment for the
        // other screens.
        await(editor::isFinishing);
        EventBus.getDefault().unregister(posted);
        assertTrue(posted.actions.contains("action_created_book_comment"));
    }

    @Test
    public void refusesAnEmptyTitleOrBodyAndATitleOverFifteenCharacters() throws Exception {
        JsonObject user = Replacement.signIn("hasty");
        EditRichBookCommentActivity editor = open(true, "102", "围城");
        // Each case holds a title, a body and the expected toast. A title of only a space and
        // &nbsp; counts as empty, as does a body whose paragraph holds only &nbsp; and a space.
        // The title of 10 + 6 = 16 characters is one over the limit.
        String[][] cases = {
                {" &nbsp;", "<p>正文</p>", "请输入标题"},
                {"围城", "", "请输入内容"},
                {"一二三四五六七八九十一二三四五六", "<p>正文</p>", "不能超过 15 个字"},
                {"围城", "<p>&nbsp; </p>", "请输入书评内容"},
        };
        // One editor takes every case, since a refused publish leaves it open.
        for (String[] c : cases) {
            publish(editor, c[0], c[1]);
            await(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(reviewsOf(user).isEmpty());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aBookTheServerDoesNotKnowIsRefused() throws Exception {
        JsonObject user = Replacement.signIn("lost");
        EditRichBookCommentActivity editor = open(true, "0", "无名之书"); // the store gives no book the id 0
        publish(editor, "书评", "<p>正文</p>");
        await(() -> "没有这本书".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reviewsOf(user).isEmpty());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void putsAnUploadedPictureIntoTheReview() throws Exception {
        JsonObject user = Replacement.signIn("photographer");
        // The compressed copy is named by the clock, which the host starts anew for each test: the
        // copies of earlier tests go, as on a phone where the clock moves on.
        File[] copies = new File(android.os.Environment.getExternalStorageDirectory(), "roobook").listFiles();
        // listFiles returns null when the folder does not exist yet, which is treated as having no
        // copies.
        for (File copy : copies == null ? new File[0] : copies) {
            copy.delete();
        }
        EditRichBookCommentActivity editor = open(true, "103", "人类简史");
        // The page's delayed editor.setEditable(false), 300 ms after it opens, runs before a
        // person's tap; run later, it could follow the insert in one step and hide it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File picture = new File(editor.getCacheDir(), "page.jpg");
        // A 64 by 48 JPEG written to the cache folder is the file the album result will name.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);

        Tap.on(editor.findViewById(R.id.iv_image));
        // The image button starts the album for a result; the picked path is fed back under
        // Boxing's result key.
        Intent album = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        Intent picked = new Intent().putStringArrayListExtra(Boxing.EXTRA_RESULT,
                new ArrayList<>(Arrays.asList(picture.getPath())));
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, picked);

        await(() -> lastScript(editor).startsWith("editor.insertHtml("));
        String inserted = lastScript(editor);
        // The text between the script's parentheses is one JavaScript string literal; parsing it
        // as a one-item JSON array undoes its escaping and gives the inserted HTML.
        String html = new JSONArray("[" + inserted.substring("editor.insertHtml(".length(), inserted.length() - 1) + "]")
                .getString(0);
        // The pattern keeps the src value; with one image in the HTML, that is the path of the
        // local compressed copy.
        String localPath = html.replaceAll(".*src=\"([^\"]*)\".*", "$1");
        assertTrue(localPath, new File(localPath).isFile());
        // The published HTML points at the local file, while the stored review must point at the
        // uploaded copy on the server.
        publish(editor, "插图", "<p>看这页</p><img src=\"" + localPath + "\" style=\"width:100%\">");

        // A tap on the picture in the page opens the viewer.
        pageCalls(editor, "invoke", "image", "{\"url\":\"" + localPath + "\"}", "");
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the bridge call start the viewer, which gets the local path under
        // arg.url.
        Intent viewer = Replacement.nextStarted(editor);
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(localPath, viewer.getStringExtra("arg.url"));

        await(() -> !reviewsOf(user).isEmpty());
        String uploaded = Replacement.server().store.where("uploads", "user_id", user.get("id")).get(0).get("id").getAsString();
        // The expected content is built from the user's first upload in the store: the server's
        // URL, then /uploads/, the upload's id and .jpg, with the rest of the HTML unchanged.
        assertEquals("<p>看这页</p><img src=\"" + Replacement.server().url() + "/uploads/" + uploaded
                + ".jpg\" style=\"width:100%\">", reviewsOf(user).get(0).get("content").getAsString());
    }

    @Test
    public void editsMyReview() throws Exception {
        JsonObject user = Replacement.signIn("editor");
        JsonObject review = new JsonObject();
        // The review is seeded straight into the store, and its id, read after the insert, is what
        // startEdit is given.
        review.addProperty("user_id", user.get("id").getAsInt());
        review.addProperty("book_id", 104);
        review.addProperty("title", "初读");
        review.addProperty("content", "<p>马孔多</p>");
        Replacement.server().store.insert("reviews", review);

        EditRichBookCommentActivity editor = open(false, review.get("id").getAsString(), "百年孤独");
        assertEquals("编辑书评", ((android.widget.TextView) editor.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // The stored review goes into the page, which is then made editable.
        await(() -> "editor.setEditable(true)".equals(lastScript(editor)));

        publish(editor, "再读", "<p>马孔多</p><blockquote><p>多年以后</p></blockquote>");
        // The test holds the stored object itself, so this wait reads the title the server wrote
        // into it; the count of one checks that the edit changed this review rather than adding
        // another.
        await(() -> "再读".equals(review.get("title").getAsString()));
        // Jsoup's printing leaves the indent of the quoted paragraph.
        assertEquals("<p>马孔多</p><blockquote> <p>多年以后</p></blockquote>", review.get("content").getAsString());
        assertEquals(1, reviewsOf(user).size());
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The editor is not finishing at the moment the toast appears, so 200 ms are idled before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(editor.isFinishing());
    }
}
