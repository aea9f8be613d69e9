/*
 * Edits a stored excerpt on the digest edit screen and checks the server store. mine stores an
 * excerpt of book 101 for a signed-in user, and edit copies it into an Excerpt bean and opens the
 * screen with the same arguments the list uses. The test then changes fields and reads the stored
 * JsonObject, which the save updates in place. close runs after each test, closing every screen
 * and signing out, so the next test starts with no session and no open activity.
 */
package me.syririx.activities;

import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.Replacement;
import me.syririx.Screens;
import me.syririx.Tap;
import me.syririx.bean.Excerpt;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Editing my digest: its text, page, note and chapter. */
public class ModifyMyDigestActivityTest extends AppTest {

    @After
    public void close() {
        Screens.closeAll();
        OldDigests.signOut();
    }

    /** The edit screen as the digest list opens it, for my digest of book 101. */
    private static ModifyMyDigestActivity edit(JsonObject stored) {
        // Only id, type, content and screenshot are read from the stored object, and each must be
        // present: a missing property gives null and getAsString would throw.
        Excerpt excerpt = new Excerpt();
        excerpt.id = stored.get("id").getAsLong();
        excerpt.type = stored.get("type").getAsInt();
        excerpt.content = stored.get("content").getAsString();
        excerpt.screenshot = stored.get("screenshot").getAsString();
        excerpt.publish_state = "publish";
        Intent intent = new Intent();
        ModifyMyDigestActivity.initArguments(intent, "请选择书摘本", 101, 0, excerpt);
        return Screens.open(ModifyMyDigestActivity.class, intent);
    }

    private static JsonObject mine(JsonObject user, int type, String content, String screenshot) {
        // The DragSortActivityTest helper builds the row from the user, book 101 as stored and a
        // fixed timestamp. type and screenshot are then added so that edit finds both properties.
        JsonObject excerpt = DragSortActivityTest.excerpt(user, Replacement.server().store.get("books", 101), content, 1500000000L);
        excerpt.addProperty("type", type);
        excerpt.addProperty("screenshot", screenshot);
        return excerpt;
    }

    @Test
    public void savesTheEditedTextPageNoteAndChapter() {
        JsonObject stored = mine(OldDigests.signIn("edit"), 0, "Man is born free.", "");
        ModifyMyDigestActivity edit = edit(stored);
        ((EditText) edit.findViewById(R.id.et_digest)).setText("Man is born free, and everywhere");
        ((EditText) edit.findViewById(R.id.et_page_num)).setText("7");
        ((EditText) edit.findViewById(R.id.et_note)).setText("Short");
        // A five-character note is shorter than the minimum named in the toast, so the save is
        // refused on the screen and nothing is sent.
        Tap.on(edit.findViewById(R.id.right_text));
        assertEquals("笔记内容不可少于10字", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.et_note)).setText("The first line, again.");
        Tap.on(edit.findViewById(R.id.btn_select_chapter));
        // Closing the wheel keeps the chapter rollWheel left selected, and the menu_title check
        // below expects that chapter.
        Tap.on(AddDigestMenuActivityTest.rollWheel().getContentView()); // the space above the wheel closes it
        Tap.on(edit.findViewById(R.id.right_text));
        // String.valueOf turns a missing property into "null" instead of throwing. The escaped
        // quotes match how a JSON string primitive prints. Waiting for this value means the save
        // has reached the store before the other fields are checked.
        await(() -> "\"7\"".equals(String.valueOf(stored.get("page_num"))));
        assertEquals("Man is born free, and everywhere", stored.get("content").getAsString());
        assertEquals("The first line, again.", stored.get("note").getAsString());
        assertEquals("第二章 家珍", stored.get("menu_title").getAsString());
        // The screen finishes only after the save, so this waits for it to close.
        await(edit::isFinishing);
    }
}
