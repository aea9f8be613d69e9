package me.syririx.ui.activity;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.List;

import me.syririx.R;
import me.syririx.Replacement;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs C1-C3: writing a rich-text review, with a picture, and editing it. */
@RunWith(RobolectricTestRunner.class)
public class EditRichBookCommentActivityTest {

    /** The editor screen as startAdd opens it for a book, with its page loaded. */
    private static EditRichBookCommentActivity openAdd(String bookId, String bookTitle) {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditRichBookCommentActivity.startAdd(host, bookId, bookTitle);
        Intent intent = shadowOf(host).getNextStartedActivity();
        EditRichBookCommentActivity editor = Robolectric.buildActivity(EditRichBookCommentActivity.class, intent)
                .setup().get();
        loadPage(editor);
        return editor;
    }

    /** The host finishes loading the editor page (Robolectric's WebView loads nothing). */
    static void loadPage(EditRichBookCommentActivity editor) {
        WebView webView = (WebView) editor.findViewById(R.id.editor);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
    }

    /** The editor page answers the bridge as its script does (Robolectric runs no script). */
    static void pageCalls(EditRichBookCommentActivity editor, String method, Object... args) throws Exception {
        Object bridge = shadowOf((WebView) editor.findViewById(R.id.editor)).getJavascriptInterface("EditorBridge");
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

    private static String content(String title, String html) throws Exception {
        return new JSONObject().put("title", title).put("content", html).toString();
    }

    @Test
    public void publishesANewReviewOfTheBook() throws Exception {
        JsonObject user = Replacement.signIn("reviewer");
        EditRichBookCommentActivity editor = openAdd("101", "活着");

        editor.findViewById(R.id.toolbar_right).performClick();
        assertEquals("editor.getContent()", lastScript(editor));
        pageCalls(editor, "onContent", content("读《活着》", "<p>福贵的一生，<b>让人落泪</b>。</p>"));

        await(() -> !Replacement.server().store.where("reviews", "user_id", user.get("id")).isEmpty());
        List<JsonObject> reviews = Replacement.server().store.where("reviews", "user_id", user.get("id"));
        assertEquals("读《活着》", reviews.get(0).get("title").getAsString());
        assertEquals("<p>福贵的一生，<b>让人落泪</b>。</p>", reviews.get(0).get("content").getAsString());
        assertEquals(101, reviews.get(0).get("book_id").getAsInt());
        await(editor::isFinishing);
    }
}
