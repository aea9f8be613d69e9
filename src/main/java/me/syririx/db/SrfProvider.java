/*
 * Serves chat data through a ContentProvider: UriMatcher maps each path to a table, and every
 * operation first calls getDatabase to reach the signed-in user's file. Dialog and message queries
 * register their cursors for change notification, and writes to those tables notify observers; the
 * key/value table is read and updated without notification. Dialog inserts update by _id and
 * insert only when no row matched, message inserts replace on conflict, and only dialogs can be
 * deleted.
 */
package me.syririx.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import me.syririx.util.LoginUtils;

/**
 * Provider for authority "me.syririx" over the dialogs, kvs and messages tables, backed by one
 * SQLite file per current user id.
 */
public class SrfProvider extends ContentProvider {
    private DatabaseHelper mHelper;
    /**
     * Uid whose database mHelper has open; getDatabase compares it with the signed-in id on every
     * call.
     */
    public long currUid = 0;

    /**
     * Unmatched uris yield UriMatcher.NO_MATCH, which no case in the switches below handles, so
     * they fall through.
     */
    public static final UriMatcher sMatcher;
    public static final int ID_DIALOGS = 2;
    public static final int ID_KVS = 3;
    public static final int ID_MESSAGES = 4;

    static {
        sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sMatcher.addURI("me.syririx", "dialogs", ID_DIALOGS);
        sMatcher.addURI("me.syririx", "kvs", ID_KVS);
        sMatcher.addURI("me.syririx", "messages", ID_MESSAGES);
    }

    /**
     * No database work happens here; which file to open depends on the signed-in user at call
     * time, so getDatabase opens it lazily.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Synchronized so concurrent callers see one helper per uid. A new helper is built whenever
     * the signed-in user's id (0 when signed out) differs from currUid; uid 42 uses "syririx42.sqlite". Because mHelper
     * starts null, the first call opens a file even when the uid is 0.
     */
    synchronized SQLiteDatabase getDatabase() {
        String userId = LoginUtils.getUserId();
        // An empty id maps to 0; a non-numeric id makes Long.parseLong throw
        // NumberFormatException.
        long id = TextUtils.isEmpty(userId) ? 0 : Long.parseLong(userId);
        if (mHelper == null || id != currUid) {
            if (mHelper != null) {
                mHelper.close();
            }
            mHelper = new DatabaseHelper(getContext(), "syririx" + id + ".sqlite");
            currUid = id;
        }

        // On first open for a uid, getWritableDatabase creates the file and runs
        // DatabaseHelper.onCreate.
        return mHelper.getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sort) {
        Cursor cursor = null;
        SQLiteDatabase database = getDatabase();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // An empty sort string is turned into null so the query has no ORDER BY.
        if (TextUtils.isEmpty(sort)) {
            sort = null;
        }

        String table = null;

        Uri notifyUri = null;
        // An unmatched uri leaves table null, so the method returns a null cursor without
        // querying.
        switch (sMatcher.match(uri)) {
            case ID_MESSAGES:
                notifyUri = uri;
                table = "srf_messages";
                break;
            case ID_DIALOGS:
                notifyUri = uri;
                table = "srf_dialogs";
                break;
            case ID_KVS:
                notifyUri = null;
                table = "srf_kvs";
                break;
        }
        if (!TextUtils.isEmpty(table)) {
            qb.setTables(table);

            cursor = qb.query(database, projection, selection, selectionArgs, null, null, sort);
            if (notifyUri != null) {
                cursor.setNotificationUri(getContext().getContentResolver(), notifyUri);
            }
        }

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = 0;
        Uri resultUri = null;
        SQLiteDatabase database = getDatabase();
        String table = null;

        switch (sMatcher.match(uri)) {
            case ID_MESSAGES:
                table = "srf_messages";
                break;
            // values must contain "_id": getAsLong returns null without it and longValue throws.
            // The row's uri is returned and observers of the dialogs uri are notified.
            case ID_DIALOGS: {
                // update the dialog row if present, otherwise insert it
                long updated = database.update("srf_dialogs", values, "_id=" + values.getAsLong("_id").longValue(), null);
                if (updated == 0) {
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE.
                    database.insertWithOnConflict("srf_dialogs", null, values, 5);
                }
                resultUri = ContentUris.withAppendedId(uri, values.getAsLong("_id"));
                break;
            }
        }
        // Message rows are inserted with CONFLICT_REPLACE, so a row with the same uid and hash as
        // a stored one replaces it. The returned row id is appended to the uri, so id 7 gives
        // .../messages/7, and a failed insert gives -1.
        if (table != null) {
            database.beginTransaction();
            id = database.insertWithOnConflict(table, null, values, 5);
            database.setTransactionSuccessful();
            database.endTransaction();
            resultUri = ContentUris.withAppendedId(uri, id);
        }
        // Notifies the uri as passed, not the row uri; a kvs or unmatched uri returns null without
        // notifying.
        if (resultUri != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return resultUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        int numValues;
        SQLiteDatabase database = getDatabase();
        switch (sMatcher.match(uri)) {
            case ID_DIALOGS:
                database.beginTransaction();
                numValues = valuesArray.length;
                for (int i = 0; i < numValues; i++) {
                    ContentValues values = valuesArray[i];
                    long updated = database.update("srf_dialogs", values, "_id=" + values.getAsLong("_id").longValue(), null);
                    if (updated == 0) {
                        database.insertWithOnConflict("srf_dialogs", null, values, 5);
                    }
                }

                database.setTransactionSuccessful();
                database.endTransaction();
                getContext().getContentResolver().notifyChange(uri, null);
                return valuesArray.length;
            case ID_MESSAGES:
                database.beginTransaction();
                numValues = valuesArray.length;
                for (int i = 0; i < numValues; i++) {
                    ContentValues values = valuesArray[i];
                    // Together with UNIQUE(uid, hash), replace makes a resent message overwrite
                    // its earlier row.
                    database.insertWithOnConflict("srf_messages", null, values, 5);
                }

                database.setTransactionSuccessful();
                database.endTransaction();
                getContext().getContentResolver().notifyChange(uri, null);
                return valuesArray.length;
        }
        return super.bulkInsert(uri, valuesArray);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        SQLiteDatabase database = getDatabase();
        Uri notifyUri = null;
        switch (sMatcher.match(uri)) {
            case ID_DIALOGS:
                count = database.delete("srf_dialogs", selection, selectionArgs);
                // Observers of the fixed dialogs content uri are notified, not the uri passed in;
                // other uris delete nothing and return 0.
                notifyUri = SyriRix.DialogColumns.CONTENT_URI;
                break;
        }
        if (notifyUri != null) {
            getContext().getContentResolver().notifyChange(notifyUri, null);
        }

        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        SQLiteDatabase database = getDatabase();
        Uri notifyUri = null;
        switch (sMatcher.match(uri)) {
            case ID_DIALOGS:
                count = database.update("srf_dialogs", values, selection, selectionArgs);
                notifyUri = SyriRix.DialogColumns.CONTENT_URI;
                break;
            case ID_MESSAGES:
                count = database.update("srf_messages", values, selection, selectionArgs);
                notifyUri = SyriRix.MessageColumns.CONTENT_URI;
                break;
            case ID_KVS:
                count = database.update("srf_kvs", values, selection, selectionArgs);
                notifyUri = null;
                break;
        }
        if (notifyUri != null) {
            getContext().getContentResolver().notifyChange(notifyUri, null);
        }

        return count;
    }
}
