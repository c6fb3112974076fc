/*
 * Builds a loader that reads the names of the media store's video folders on a background thread.
 * onStartLoading is not overridden, so loadInBackground runs only after forceLoad is called.
 */
package com.privavex.hd.videoplayer.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

/**
 * Holds only a static factory method; the class is never instantiated in this code.
 */
public class SqlLoader {

    /** Loads, off the main thread, the names of the media store's video folders. */
    public static Loader<HashSet<String>> initVideosAlbums(Context context) {
        return new AsyncTaskLoader<HashSet<String>>(context) {
            @Override
            public HashSet<String> loadInBackground() {
                // The set drops duplicates: ten videos in two folders give two names. A null
                // folder name is kept at most once.
                HashSet<String> albums = new HashSet<>();
                Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, null, null, null);
                // A null cursor leaves the set empty, so the caller gets an empty result rather
                // than null.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        albums.add(cursor.getString(0));
                    }
                    cursor.close();
                }
                return albums;
            }
        };
    }
}
