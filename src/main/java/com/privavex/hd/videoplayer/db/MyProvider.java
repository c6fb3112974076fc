/*
 * Serves three SQLite tables through one ContentProvider. Each call uses the URI's last path
 * segment as the table name, so that segment must be last_view, favorite or playlist. The open
 * helper is built in onCreate, but the database file is opened only on the first query or write;
 * the helper's onCreate makes all three tables at version 1.
 */
package com.privavex.hd.videoplayer.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's own database: one table for each URI, named by the URI's last path segment. Selections
 * and arguments are passed through as given, and every change is notified on its URI.
 */
public class MyProvider extends ContentProvider {
    public static final String AUTHORITY = "com.privavex.hd.videoplayer.db";
    public static final Uri LAST_VIEW_URI = Uri.parse("content://" + AUTHORITY + "/last_view");
    public static final Uri FAVORITE_URI = Uri.parse("content://" + AUTHORITY + "/favorite");
    public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY + "/playlist");

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // getReadableDatabase and getWritableDatabase open the file later, on demand, which keeps
        // provider startup free of disk work.
        mHelper = new SQLiteOpenHelper(getContext(), "videoplayer.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE last_view (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id TEXT, date_added INTEGER)");
                // The favorite columns mirror Track's fields, plus playlist_name and two order
                // columns. position_playlist orders a video within its playlist, and
                // position_video orders it across all favourites.
                db.execSQL("CREATE TABLE favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id TEXT, track_name TEXT,"
                        + " stream TEXT, artwork TEXT, track_duration TEXT, publishedAt TEXT, type TEXT, channel_id TEXT,"
                        + " channel_title TEXT, playlist_name TEXT, position_playlist INTEGER, position_video INTEGER)");
                db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having clause is used; selection and sort order come straight from the
        // caller.
        Cursor cursor = mHelper.getReadableDatabase().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the URI lets observers of this cursor refresh when insert, update or delete
        // notifies the same URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(uri.getLastPathSegment(), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; observers are notified even when that number is 0.
        int count = mHelper.getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row in the table and returns how many were removed.
        int count = mHelper.getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Always a directory type, for example vnd.android.cursor.dir/favorite, even for a URI
        // that ends in a row id.
        return "vnd.android.cursor.dir/" + uri.getLastPathSegment();
    }
}
