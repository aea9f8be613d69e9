/*
 * Drives the excerpt screens under Robolectric against the server from Replacement, whose store
 * the tests seed and read back. Each test gets its own signed-in user and may put books on that
 * user's shelf. It then walks the camera, typing, additional-details and template screens,
 * building each screen from the intent the previous one fired, and ends by checking the excerpts
 * rows stored for that user. Every test that needs a book inserts its shelf rows before the
 * additional screen is opened.
 */
package me.syririx.ui.activity;

import me.syririx.Tap;
import static me.syririx.Replacement.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.syririx.AppTest;
import me.syririx.R;
import me.syririx.component.album.AlbumActivity;
import me.syririx.Replacement;
import me.syririx.util.DailyUtils;
import me.syririx.widget.loadmorerecyclerview.LoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Making an excerpt from the camera button, by photo or by typing, and editing one. */
public class ExcerptCreationTest extends AppTest {

    /**
     * Captured once when the class loads, so reading and myExcerpts both act on whichever store
     * Replacement.server() returned at that moment.
     */
    private static final Store store = Replacement.server().store;
    /**
     * Set by signIn before every test; reading and myExcerpts key their rows on its id, so signIn
     * must have run before either is called.
     */
    private JsonObject user;

    @Before
    public void setUp() throws ReflectiveOperationException {
        signIn();
    }

    /** A new signed-in user, with clicks enabled and today's daily card seen. */
    public JsonObject signIn() throws ReflectiveOperationException {
        // Granting camera and storage up front means the camera screen and the album pick need no
        // permission request answered during the test.
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        user = Replacement.signIn("reader");
        // Today's daily card has been seen, so Main opens without it.
        DailyUtils.recordToday();
        return user;
    }

    /**
     * Puts book bookId on the signed-in user's shelf with state 1. With no such row the additional
     * screen has no book and refuses to go on (see withNoReadingBookTheBookMustBeChosen); with
     * one, it fills in that book.
     */
    void reading(int bookId) {
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", user.get("id").getAsInt());
        entry.addProperty("book_id", bookId);
        entry.addProperty("state", 1);
        store.insert("shelf", entry);
    }

    /** Opens the screen that the activity has just started, which must be of that type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Replacement.nextStarted(from);
        // Fails at once if the previous screen started some other activity, rather than building
        // the wrong type from its intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view once the main looper is idle (ButterKnife ignores taps within one frame). */
    static void click(Activity activity, int id) {
        await(() -> true);
        Tap.on(activity.findViewById(id));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Main's camera button. */
    static CameraActivity camera() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 1 of the tab menu is the camera button; LaunchTest taps children 0 and 2 for the
        // record and discover tabs.
        Tap.on(((android.view.ViewGroup) main.findViewById(R.id.tab_menu)).getChildAt(1));
        return next(main, CameraActivity.class);
    }

    private List<JsonObject> myExcerpts() {
        // All excerpts rows whose user_id is this user's id; the tests expect zero or one.
        return store.where("excerpts", "user_id", user.get("id"));
    }

    @Test
    public void typesAnExcerptAddsNotePageAndChapterAndPublishesABlackCard() {
        CameraActivity camera = camera();
        // The shelf row is added after Main and the camera screen exist, but before the typing and
        // additional screens open, which is early enough for the book to be picked up.
        reading(101);
        click(camera, R.id.ll_text);
        ExcerptTextActivity typing = next(camera, ExcerptTextActivity.class);
        // The first tap comes while the field is still empty, so it must be refused with the
        // input-excerpt toast before the real text is typed.
        click(typing, R.id.toolbar_right);
        assertEquals(typing.getString(R.string.msg_input_excerpt_text), ShadowToast.getTextOfLatestToast());
        type(typing, R.id.et_content, "人是为活着本身而活着");
        click(typing, R.id.toolbar_right);

        AdditionalActivity additional = next(typing, AdditionalActivity.class);
        // The chapter arrives asynchronously, so the test waits for the first chapter of book 101
        // before checking the book name and changing chapters.
        await(() -> "第一章 福贵".equals(text(additional, R.id.tv_catalog)));
        assertEquals("活着", text(additional, R.id.tv_book));
        // Another chapter is chosen from the sheet
        click(additional, R.id.rl_catalog);
        // The chapter sheet opened by rl_catalog is the latest dialog, so its list is read from
        // there and not from the activity.
        RecyclerView chapters = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.content_rv);
        // Position 1 is the second chapter; its row must be bound before it can be tapped, and
        // choosing it updates tv_catalog without a wait.
        await(() -> chapters.findViewHolderForAdapterPosition(1) != null);
        Tap.on(chapters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_tv));
        assertEquals("第二章 家珍", text(additional, R.id.tv_catalog));
        type(additional, R.id.et_content_note, "读到这里哭了");
        // The page " 12 " with surrounding spaces is stored as page_num "12", so the padding is
        // trimmed before it reaches the store.
        type(additional, R.id.et_page, " 12 ");
        click(additional, R.id.toolbar_right);

        TemplateActivity template = next(additional, TemplateActivity.class);
        LoadMoreRecyclerView templates = (LoadMoreRecyclerView) template.findViewById(R.id.rv_template);
        // The template at adapter position 1 is tapped once its row is bound; the stored style
        // checked below is "1".
        await(() -> templates.findViewHolderForAdapterPosition(1) != null);
        Tap.on(templates.findViewHolderForAdapterPosition(1).itemView);
        // Clicking cb_public changes visibility from the default, which
        // anExcerptPublishedWithoutTouchingPrivateIsPublic shows to be publish, so this excerpt is
        // stored with publish_state save.
        click(template, R.id.cb_public);
        click(template, R.id.btn_publish);
        // Publishing reaches the store asynchronously; waiting for exactly one row also shows that
        // one publish makes one excerpt.
        await(() -> myExcerpts().size() == 1);

        JsonObject excerpt = myExcerpts().get(0);
        assertEquals("人是为活着本身而活着", excerpt.get("content").getAsString());
        assertEquals("读到这里哭了", excerpt.get("note").getAsString());
        assertEquals("12", excerpt.get("page_num").getAsString());
        assertEquals("第二章 家珍", excerpt.get("menu_title").getAsString());
        assertEquals("1", excerpt.get("style").getAsString());
        assertEquals("save", excerpt.get("publish_state").getAsString());
        assertEquals(101, excerpt.get("book_id").getAsInt());
        // The share screen may not have been started when the row appears, so the test waits for a
        // started intent before next checks its type.
        await(() -> shadowOf(template).peekNextStartedActivity() != null);
        next(template, ShareExcerptActivity.class);
    }

    @Test
    public void aBlankExcerptIsRefusedByTheServerWithItsMessage() {
        CameraActivity camera = camera();
        reading(105);
        click(camera, R.id.ll_text);
        ExcerptTextActivity typing = next(camera, ExcerptTextActivity.class);
        // Whitespace alone passes the typing screen's own check, since the additional screen opens
        // next; the refusal comes later, from the server.
        type(typing, R.id.et_content, "   ");
        click(typing, R.id.toolbar_right);
        AdditionalActivity additional = next(typing, AdditionalActivity.class);
        // Waits for reading book 105 to be filled in; tapping on with no book would stop at the
        // choose-a-book toast and never reach the server.
        await(() -> text(additional, R.id.tv_book).length() > 0);
        click(additional, R.id.toolbar_right);
        TemplateActivity template = next(additional, TemplateActivity.class);
        click(template, R.id.btn_publish);
        await(() -> "请输入书摘内容".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal text is shown as a toast, nothing is stored and no next screen is
        // started, so the share screen is never reached.
        assertTrue(myExcerpts().isEmpty());
        assertEquals(null, Replacement.nextStarted(template));
    }

    @Test
    public void anExcerptPublishedWithoutTouchingPrivateIsPublic() {
        CameraActivity camera = camera();
        reading(101);
        click(camera, R.id.ll_text);
        ExcerptTextActivity typing = next(camera, ExcerptTextActivity.class);
        type(typing, R.id.et_content, "人是为活着本身而活着");
        click(typing, R.id.toolbar_right);
        AdditionalActivity additional = next(typing, AdditionalActivity.class);
        await(() -> "活着".equals(text(additional, R.id.tv_book)));
        click(additional, R.id.toolbar_right);
        // Published without touching cb_public or any template, so the stored state is the default
        // one.
        click(next(additional, TemplateActivity.class), R.id.btn_publish);
        await(() -> myExcerpts().size() == 1);
        assertEquals("publish", myExcerpts().get(0).get("publish_state").getAsString());
    }

    @Test
    public void withNoReadingBookTheBookMustBeChosen() {
        CameraActivity camera = camera();
        click(camera, R.id.ll_text);
        ExcerptTextActivity typing = next(camera, ExcerptTextActivity.class);
        type(typing, R.id.et_content, "一句话");
        click(typing, R.id.toolbar_right);
        AdditionalActivity additional = next(typing, AdditionalActivity.class);
        // No shelf row was added, so once start-up work has had its turn, tv_book stays empty and
        // the next tap is refused with the choose-a-book toast.
        await(() -> true);
        click(additional, R.id.toolbar_right);
        assertEquals(additional.getString(R.string.msg_input_book), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsMyExcerptFromItsDetailAndSavesTheChanges() {
        // The helper inserts an excerpt for this user and returns its store record. The assertions
        // below read that same object, so they rely on the server updating the record in place.
        JsonObject excerpt = me.syririx.ui.fragment.ExcerptFragmentTest.excerpt(user, 0, "城外的人想冲进去");
        ExcerptActivity detail = me.syririx.ui.fragment.ExcerptFragmentTest.openFromRecord();
        click(detail, R.id.toolbar_right);
        Tap.on(me.syririx.ui.fragment.ExcerptFragmentTest.sheet(detail).findViewById(R.id.tv_edit));

        EditExcerptActivity edit = next(detail, EditExcerptActivity.class);
        // The edit screen opens already filled with the stored content.
        assertEquals("城外的人想冲进去", text(edit, R.id.et_content));
        // An emptied text is refused, and the next text is taken
        type(edit, R.id.et_content, "");
        click(edit, R.id.toolbar_right);
        assertEquals(edit.getString(R.string.msg_input_excerpt_text), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Replacement.nextStarted(edit));
        type(edit, R.id.et_content, "城里的人想逃出来");
        click(edit, R.id.toolbar_right);
        AdditionalActivity additional = next(edit, AdditionalActivity.class);
        // The book is shown as soon as the screen is built, while its chapter arrives later and
        // must be awaited.
        assertEquals("围城", text(additional, R.id.tv_book));
        await(() -> "第一章".equals(text(additional, R.id.tv_catalog)));
        click(additional, R.id.toolbar_right);
        TemplateActivity template = next(additional, TemplateActivity.class);
        // The box starts unchecked for this excerpt, and publishing with it left unchanged stores
        // publish_state publish.
        assertEquals(false, ((android.widget.CheckBox) template.findViewById(R.id.cb_public)).isChecked());
        click(template, R.id.btn_publish);

        // The appearance of updated_at on the record is taken as the sign that the edit has been
        // saved.
        await(() -> excerpt.has("updated_at"));
        assertEquals("城里的人想逃出来", excerpt.get("content").getAsString());
        assertEquals("第一章", excerpt.get("menu_title").getAsString());
        assertEquals("1", excerpt.get("style").getAsString());
        assertEquals("publish", excerpt.get("publish_state").getAsString());
        // Still a single row: saving an edit rewrites the existing excerpt instead of adding a new
        // one.
        assertEquals(1, myExcerpts().size());
        await(() -> shadowOf(template).peekNextStartedActivity() != null);
        assertEquals(1003, next(template, ShareExcerptActivity.class).getIntent().getIntExtra("arg.origin", 0));
    }

    @Test
    public void choosesTheBookFromTheReadingList() {
        CameraActivity camera = camera();
        reading(103);
        reading(104);
        click(camera, R.id.ll_text);
        ExcerptTextActivity typing = next(camera, ExcerptTextActivity.class);
        type(typing, R.id.et_content, "过去都是假的");
        click(typing, R.id.toolbar_right);
        AdditionalActivity additional = next(typing, AdditionalActivity.class);
        // With two books on the shelf, the screen fills one of them in by itself before any choice
        // is made.
        await(() -> "百年孤独".equals(text(additional, R.id.tv_book)));

        click(additional, R.id.rl_book);
        ReadingBookListActivity list = next(additional, ReadingBookListActivity.class);
        LoadMoreRecyclerView books = (LoadMoreRecyclerView) list.findViewById(R.id.recycler_view);
        // Adapter positions count the list's header views first, so the second book sits at the
        // header count plus 1; with one header that is position 2.
        int second = books.getHeaderViews().size() + 1;
        await(() -> books.findViewHolderForAdapterPosition(second) != null);
        Tap.on(books.findViewHolderForAdapterPosition(second).itemView);
        // Choosing a book finishes the list at once, returning to the additional screen.
        assertTrue(list.isFinishing());
        // The chosen book's chapter loads asynchronously and replaces the old one, so it is
        // awaited before the book name is checked.
        await(() -> "第一部分 认知革命".equals(text(additional, R.id.tv_catalog)));
        assertEquals("人类简史", text(additional, R.id.tv_book));
    }

    @Test
    public void picksThePagePhotoFromTheAlbum() throws IOException {
        CameraActivity camera = camera();
        click(camera, R.id.ll_album);
        // Tapping ll_album starts the album picker; the test answers it directly with a result
        // instead of driving the picker.
        Intent album = Replacement.nextStarted(camera);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // A real temporary file gives the result a path that the crop step can turn into a file
        // Uri.
        File photo = File.createTempFile("album", ".jpg");
        // Returns RESULT_OK with a one-element path list under Boxing's result key, the form in
        // which the camera screen receives the chosen photos.
        shadowOf(camera).receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(Boxing.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // Receiving the photo starts the uCrop screen with that file as its input Uri.
        Intent crop = Replacement.nextStarted(camera);
        assertEquals(Uri.fromFile(photo), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }
}
