/*
 * Serves the favorites table of launcher.db at CONTENT_URI. query reads the table with the
 * caller's projection, selection and order, and insert adds a row, returning its URI. Every call
 * works on the favorites table, whatever the URI. DatabaseHelper creates the table the first time
 * the database is opened.
 */
package com.android.launcher3;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.android.launcher3.config.ProviderConfig;

/**
 * The launcher's favorites: the shortcuts placed on the workspace.
 */
public class LauncherProvider extends ContentProvider {
    public static final String TABLE_FAVORITES = "favorites";
    public static final Uri CONTENT_URI = Uri.parse("content://" + ProviderConfig.AUTHORITY + "/" + TABLE_FAVORITES);

    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Opening the database here creates it on first use through DatabaseHelper.onCreate.
        return mOpenHelper.getReadableDatabase().query(TABLE_FAVORITES, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mOpenHelper.getWritableDatabase().insert(TABLE_FAVORITES, null, values);
        // SQLiteDatabase.insert returns -1 on failure, hence null; otherwise row 7, for example,
        // gives CONTENT_URI/7.
        return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Schema version 1; onUpgrade runs only when this number is raised.
            super(context, "launcher.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The columns match what Launcher.addShortcut writes and bindWorkspace reads; _id
            // INTEGER PRIMARY KEY makes _id the rowid that insert returns.
            db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                    + " itemType INTEGER, iconResource TEXT, cellX INTEGER, cellY INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
