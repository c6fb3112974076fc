/*
 * An activity that lists the tracks stored under one playlist name in the favorites provider. The
 * playlist id and name arrive as intent extras, either from createInstance or from the launching
 * intent, and onCreate reads them before initList runs. initList installs a FavoriteAdapter and
 * restarts a loader, and getCursorLoader filters FAVORITE_URI rows by that name. Tapping a row
 * builds a Track from it and plays it only if it is a video. initTracks turns a whole cursor into
 * a Track list.
 */
package com.privavex.hd.videoplayer.fragment;

import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.privavex.hd.videoplayer.R;
import com.privavex.hd.videoplayer.adapter.FavoriteAdapter;
import com.privavex.hd.videoplayer.db.MyProvider;
import com.privavex.hd.videoplayer.db.MySql;
import com.privavex.hd.videoplayer.model.Track;
import com.privavex.hd.videoplayer.utils.MyUtils;

import java.util.ArrayList;

public class Favorite extends DBFragment {
    /**
     * This field hides DBFragment's grid, so inherited code sees a different field from the one
     * onCreate assigns.
     */
    protected AbsListView grid;
    /**
     * A static counter shared by every instance that hides the inherited per-instance id;
     * getLoaderId advances it.
     */
    protected static int LOADER_ID = "Favorite".hashCode();
    private String mPlaylistId;
    private String mPlaylistName;

    /**
     * The keys used here are the same ones onCreate reads from the launching intent's extras, so
     * they are handed on as the instance's intent.
     */
    public static Favorite createInstance(String playlistId, String playlistName) {
        Favorite playlistFragment = new Favorite();
        Bundle args = new Bundle();
        args.putString("EXTRA_PLAYLIST_ID", playlistId);
        args.putString("EXTRA_PLAYLIST_NAME", playlistName);
        playlistFragment.setIntent(new Intent().putExtras(args));
        return playlistFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_list);

        // With no extras, mPlaylistName stays null, and the loader's selection argument is then
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPlaylistId = bundle.getString("EXTRA_PLAYLIST_ID");
            mPlaylistName = bundle.getString("EXTRA_PLAYLIST_NAME");
        }

        grid = findViewById(R.id.grid);
        initList();
    }

    protected ArrayList<Track> initTracks(Cursor cursor) {
        ArrayList<Track> tracks = new ArrayList<Track>();
        // An empty cursor fails moveToFirst and yields an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Track track = new Track();
                // Each named column must exist in the cursor, because the index from
                // getColumnIndex is used without a check.
                String track_id = cursor.getString(cursor.getColumnIndex("track_id"));
                String track_name = cursor.getString(cursor.getColumnIndex("track_name")); //title
                String track_path = cursor.getString(cursor.getColumnIndex("stream"));
                String track_thumbnail = cursor.getString(cursor.getColumnIndex("artwork"));
                String track_duration = cursor.getString(cursor.getColumnIndex("track_duration"));
                String track_publisgedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
                String track_type = cursor.getString(cursor.getColumnIndex("type"));
                track.setId(track_id);
                track.setTitle(track_name);
                track.setPath(track_path);
                track.setType(track_type);
                track.setThumbnailURL(track_thumbnail);
                track.setDuration(track_duration);
                track.setPublisgedAt(track_publisgedAt);
                tracks.add(track);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before returning in every non-null case, so it must not be one that
        // an adapter or loader still uses.
        if (cursor != null) {
            cursor.close();
        }
        return tracks;
    }

    protected void initList() {
        String[] from = new String[]{"track_name"};
        int[] to = new int[]{R.id.title};

        // The adapter starts with no cursor; onLoadFinished supplies one once the loader delivers.
        adapter = new FavoriteAdapter(this, R.layout.row_video, null, from, to, mPlaylistName);

        grid.setAdapter(adapter);
        // Each call uses a fresh id because getLoaderId post-increments the static counter. The
        // first call passes "Favorite".hashCode(), and the next passes that value plus one.
        getLoaderManager().restartLoader(getLoaderId(), null, this);


        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a cursor adapter, the item at a position is the cursor moved to that row.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                Track track = MySql.initTrack(cursor);

                // Taps on tracks that are not videos do nothing.
                if (track.isVideo()) {
                    MyUtils.playVideo(Favorite.this, track, true);
                }
            }
        });
    }

    protected int getLoaderId() {
        // The current value is returned and then incremented. At Integer.MAX_VALUE it wraps to
        // Integer.MIN_VALUE.
        return LOADER_ID++;
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle bundle) {
        // Only rows whose playlist_name equals mPlaylistName match. The name is passed as a bound
        // argument, so quotes in it need no escaping.
        String selection = "playlist_name = ?";
        String[] args = {mPlaylistName};
        CursorLoader cursorLoader = new CursorLoader(this, MyProvider.FAVORITE_URI, null, selection, args, null);
        return cursorLoader;
    }
}
