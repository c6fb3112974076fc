package com.privavex.hd.videoplayer.adapter;

import android.content.Context;
import android.database.Cursor;

import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;

import java.util.LinkedList;

/**
 * Favourite rows that the user drags into a new order.
 */
public class DragListAdapter extends SimpleDragSortCursorAdapter {

    public DragListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    /** The track ids in the order the user dragged them into. */
    public LinkedList<String> getDragModel() {
        LinkedList<String> trackIds = new LinkedList<>();
        Cursor cursor = getCursor();
        for (int position : getCursorPositions()) {
            cursor.moveToPosition(position);
            trackIds.add(cursor.getString(cursor.getColumnIndex("track_id")));
        }
        return trackIds;
    }
}
