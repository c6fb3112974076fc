/*
 * Binds favourites cursor rows. SimpleCursorAdapter fills the mapped columns; bindView adds the
 * duration text and a thumbnail loaded from the row's stream path, and tags the menu button with
 * the row's cursor position. onClick moves the shared cursor back to that position and builds the
 * Track with MySql.initTrack.
 */
package com.privavex.hd.videoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.privavex.hd.videoplayer.MenuActivitymain;
import com.privavex.hd.videoplayer.R;
import com.privavex.hd.videoplayer.app.MyApp;
import com.privavex.hd.videoplayer.db.MySql;

/**
 * Binds favourites rows. The menu button opens MenuActivitymain for the row's video, naming the
 * playlist that the row belongs to.
 */
public class FavoriteAdapter extends SimpleCursorAdapter implements View.OnClickListener {

    private final Context mContext;

    public FavoriteAdapter(Context context, int layout, Cursor c, String[] from, int[] to, String playlistName) {
        // Flags 0 registers no content observer, so the adapter shows new data only when it is
        // handed a new cursor.
        super(context, layout, c, from, to, 0);
        mContext = context;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        TextView time = view.findViewById(R.id.time);
        // The cursor must have track_duration and stream columns; for a missing column
        // getColumnIndex returns -1, and getString then throws.
        time.setText("Duratation: " + cursor.getString(cursor.getColumnIndex("track_duration")));
        ImageView thumbnail = view.findViewById(R.id.thumbnail);
        MyApp.getInstance().getMyImageUtil().loadImageLocalVideo(cursor.getString(cursor.getColumnIndex("stream")), thumbnail);
        View menu = view.findViewById(R.id.menuButton);
        // The tag stores the position, not the row data, because views are recycled; each bind
        // rewrites it for the row now shown. The adapter itself is the one click listener for all
        // rows.
        menu.setTag(cursor.getPosition());
        menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Cursor cursor = getCursor();
        // The click handler reuses the adapter's own cursor. Moving it is fine because binding has
        // finished and the next bind moves it again.
        cursor.moveToPosition((Integer) v.getTag());
        mContext.startActivity(new Intent(mContext, MenuActivitymain.class)
                .putExtra("EXTRA_TRACK", MySql.initTrack(cursor))
                .putExtra("EXTRA_IS_FAVORITE", true)
                .putExtra("EXTRA_PLAYLIST_NAME", cursor.getString(cursor.getColumnIndex("playlist_name"))));
    }
}
