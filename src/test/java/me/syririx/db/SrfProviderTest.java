/*
 * Tests the app's content provider for the signed-in user's messages and dialogs. The first test
 * inserts messages, including two with the same hash. It then runs a dialog through bulk insert,
 * update, query and delete, and checks that the data lives in a database file named after the
 * user. The second test checks that a single dialog insert returns a URI and notifies observers of
 * the dialogs URI.
 */
package me.syririx.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.JsonObject;

import me.syririx.AppTest;
import me.syririx.Replacement;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app's content provider over the signed-in user's dialogs and messages. */
public class SrfProviderTest extends AppTest {

    private static final Uri MESSAGES = Uri.parse("content://me.syririx/messages");
    private static final Uri DIALOGS = Uri.parse("content://me.syririx/dialogs");

    private static ContentValues message(long did, long uid, String text, String hash) {
        ContentValues values = new ContentValues();
        values.put("did", did);
        values.put("uid", uid);
        values.put("text", text);
        values.put("hash", hash);
        // Every message gets the same time, so ordering in the query comes only from the sort
        // column.
        values.put("time", 1500000000L);
        return values;
    }

    /**
     * Reads the row count and closes the cursor in finally, even if getCount throws.
     */
    private static int count(Cursor cursor) {
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void keepsTheSignedInUsersDialogsAndMessages() {
        JsonObject user = Replacement.signIn("keeper");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

        // The first two inserts share hash "h1". The query for dialog 7 then returns 2 rows, not
        // 3, and the first row by uid (42) holds the second text. So a message with a repeated
        // hash replaces the earlier one instead of adding a row.
        resolver.insert(MESSAGES, message(7, 42, "你好", "h1"));
        resolver.insert(MESSAGES, message(7, 42, "你好（改）", "h1"));
        resolver.insert(MESSAGES, message(7, 43, "在吗", "h2"));
        try (Cursor cursor = resolver.query(MESSAGES, new String[]{"text"}, "did=?", new String[]{"7"}, "uid")) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("你好（改）", cursor.getString(0));
        }

        ContentValues dialog = new ContentValues();
        dialog.put("_id", 7L);
        dialog.put("uid", 42L);
        dialog.put("nick", "书友");
        dialog.put("badge", 1);
        // bulkInsert returns how many rows went in, 1 for this one-element array.
        assertEquals(1, resolver.bulkInsert(DIALOGS, new ContentValues[]{dialog}));
        ContentValues read = new ContentValues();
        read.put("badge", 0);
        // update returns the number of rows changed, here the one dialog with _id 7, whose badge
        // goes from 1 to 0.
        assertEquals(1, resolver.update(DIALOGS, read, "_id=?", new String[]{"7"}));
        try (Cursor cursor = resolver.query(DIALOGS, new String[]{"nick", "badge"}, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("书友", cursor.getString(0));
            assertEquals(0, cursor.getInt(1));
        }
        assertEquals(1, resolver.delete(DIALOGS, "_id=?", new String[]{"7"}));
        // After the delete, a query for all dialogs returns an empty cursor, which count closes.
        assertEquals(0, count(resolver.query(DIALOGS, null, null, null, null)));

        // The database file is named per user from the signed-in id. For id 5 the file would be
        // syririx5.sqlite.
        assertTrue(RuntimeEnvironment.getApplication()
                .getDatabasePath("syririx" + user.get("id").getAsString() + ".sqlite").isFile());
    }

    @Test
    public void insertingOneDialogReturnsItsUriAndNotifiesObservers() {
        Replacement.signIn("keeper");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A one-element array lets the anonymous observer set a flag that the test method can
        // read.
        boolean[] notified = {false};
        // With a null Handler, ContentObserver calls onChange on the notifying thread. That lets
        // the flag be checked right after insert.
        resolver.registerContentObserver(DIALOGS, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                notified[0] = true;
            }
        });

        ContentValues dialog = new ContentValues();
        dialog.put("_id", 8L);
        dialog.put("uid", 42L);
        dialog.put("nick", "书友");
        assertNotNull(resolver.insert(DIALOGS, dialog));
        assertTrue(notified[0]);
    }
}
