/*
 * Opens an SQLite database file whose name the caller supplies, at schema version 1. The first
 * time a file is created, it builds three tables inside one transaction: dialogs, messages kept
 * unique per uid and hash, and a key/value table. onUpgrade is empty, so raising DB_VERSION would
 * leave existing files as they are.
 */
package me.syririx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        createTables(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS srf_dialogs (_id INTEGER PRIMARY KEY, uid INTEGER NOT NULL, nick TEXT, pic TEXT, last_text TEXT, last_time INTEGER, badge INTEGER, fullLoaded BOOL);");
        // The UNIQUE(uid, hash) constraint lets inserts with replace-on-conflict overwrite a
        // repeated message instead of adding a second row.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS srf_messages (_id INTEGER PRIMARY KEY, did INTEGER NOT NULL, uid INTEGER NOT NULL, text TEXT, hash TEXT, time INTEGER, UNIQUE(uid, hash));");
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS srf_kvs (_id INTEGER PRIMARY KEY, s_int INTEGER, s_des TEXT)");
    }
}
