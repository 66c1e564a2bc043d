/*
 * SQLite helper for one table of TEXT values keyed by an integer id; clearDB empties the table
 * without dropping it.
 */
package com.dratatec.ownconnectsdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "ownconnect.db";
    private static final String TABLE_DATA = "data";

    public DBHelper(Context context) {
        // Database version 1 with no cursor factory; a higher version number here triggers
        // onUpgrade.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_DATA + " (id INTEGER PRIMARY KEY, nilai TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored row before it recreates the table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA);
        onCreate(db);
    }

    public void clearDB() {
        getWritableDatabase().delete(TABLE_DATA, null, null);
    }
}
