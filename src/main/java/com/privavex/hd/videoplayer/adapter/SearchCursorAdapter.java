/*
 * Fixes the suggestion row layout to row_search_video. Callers supply the cursor and the
 * column-to-view mapping; flag 0 registers no content observer.
 */
package com.privavex.hd.videoplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

import com.privavex.hd.videoplayer.R;

/**
 * The search field's suggestion rows.
 */
public class SearchCursorAdapter extends SimpleCursorAdapter {

    public SearchCursorAdapter(Context context, Cursor c, String[] from, int[] to) {
        super(context, R.layout.row_search_video, c, from, to, 0);
    }
}
