/*
 * Keeps favourites and playlists in MyProvider's favorite and playlist tables, and keeps MyApp's
 * in-memory favourites in step after changes. All reads and writes go through the ContentResolver,
 * so each write notifies observers of its table's URI. Order comes from two columns: addToPlaylist
 * appends a row at the end of both orders, and setNewPosition rewrites one order after a drag.
 */
package com.privavex.hd.videoplayer.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.privavex.hd.videoplayer.app.MyApp;
import com.privavex.hd.videoplayer.model.Track;

import java.util.LinkedList;

/**
 * Favourites and playlists in MyProvider. A favourite is one row of a video in one playlist; the
 * sentinel "---videoplayer---" names the list of all favourites.
 */
public class MySql {
    /**
     * Only setNewPosition compares against this name; it switches that method to the
     * all-favourites order.
     */
    private static final String ALL_FAVORITES = "---videoplayer---";

    /** A favourites row as a Track; rows of type "media" are videos. */
    public static Track initTrack(Cursor cursor) {
        // The cursor must be on a row that has all nine columns read here; the two position
        // columns are not copied into the Track.
        Track track = new Track();
        track.setId(cursor.getString(cursor.getColumnIndex("track_id")));
        track.setTitle(cursor.getString(cursor.getColumnIndex("track_name")));
        track.setPath(cursor.getString(cursor.getColumnIndex("stream")));
        track.setThumbnailURL(cursor.getString(cursor.getColumnIndex("artwork")));
        track.setDuration(cursor.getString(cursor.getColumnIndex("track_duration")));
        track.setPublisgedAt(cursor.getString(cursor.getColumnIndex("publishedAt")));
        track.setType(cursor.getString(cursor.getColumnIndex("type")));
        track.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id")));
        track.setChannelTitle(cursor.getString(cursor.getColumnIndex("channel_title")));
        // The video flag is derived from type, not stored; a null type gives false.
        track.setVideo("media".equals(track.getType()));
        return track;
    }

    /** Fills MyApp's in-memory favourites from the favourites table. */
    public static void loadFavoriteMap(Context context) {
        MyApp app = MyApp.getInstance();
        // Clearing first makes the map match the table exactly, dropping entries whose rows were
        // deleted.
        app.clearFavoriteMap();
        Cursor cursor = context.getContentResolver().query(MyProvider.FAVORITE_URI, new String[]{"track_id", "type"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                app.addToFavoriteMap(cursor.getString(0), cursor.getString(1));
            }
            cursor.close();
        }
    }

    /** Adds the video to the playlist, creating the playlist when it is new. */
    public static void addToPlaylist(Context context, Track track, String playlistName) {
        ContentResolver resolver = context.getContentResolver();
        String[] name = {playlistName};
        // Creates a playlist row only when no row has this name, so repeated calls add no
        // duplicate playlists.
        if (count(resolver, MyProvider.PLAYLIST_URI, "playlist_name = ?", name) == 0) {
            ContentValues playlist = new ContentValues();
            playlist.put("playlist_name", playlistName);
            resolver.insert(MyProvider.PLAYLIST_URI, playlist);
        }
        // A video appears at most once per playlist; the same video in two playlists makes two
        // rows.
        if (count(resolver, MyProvider.FAVORITE_URI, "track_id = ? AND playlist_name = ?", new String[]{track.getId(), playlistName}) == 0) {
            ContentValues values = new ContentValues();
            values.put("track_id", track.getId());
            values.put("track_name", track.getName());
            values.put("stream", track.getPath());
            values.put("artwork", track.getThumbnailURL());
            values.put("track_duration", track.getDuration());
            values.put("publishedAt", track.getPublisgedAt());
            values.put("type", track.getType());
            values.put("channel_id", track.getChannelId());
            values.put("channel_title", track.getChannelTitle());
            values.put("playlist_name", playlistName);
            // The current row count of the playlist becomes the new position, which puts the row
            // last. With three rows at positions 0 to 2, the new row gets 3.
            values.put("position_playlist", count(resolver, MyProvider.FAVORITE_URI, "playlist_name = ?", name));
            // Counts rows across all playlists, so the new row also goes last in the
            // all-favourites order.
            values.put("position_video", count(resolver, MyProvider.FAVORITE_URI, null, null));
            resolver.insert(MyProvider.FAVORITE_URI, values);
        }
        // Runs even when the row already existed, so the map is refreshed either way.
        MyApp.getInstance().addToFavoriteMap(track);
    }

    /** Removes the video from favourites, from every playlist. */
    public static void removeFavorite(Context context, Track track) {
        // Deletes the video's rows in every playlist; the playlist rows themselves stay, even if
        // now empty.
        context.getContentResolver().delete(MyProvider.FAVORITE_URI, "track_id = ?", new String[]{track.getId()});
        MyApp.getInstance().removeFromFavoriteMap(track);
    }

    public static void renamePlaylist(Context context, String oldName, String newName) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", newName);
        String[] args = {oldName};
        // The playlist table is renamed first, then the favourites rows, so both tables end up
        // with the same name. If oldName is missing, both updates change 0 rows.
        context.getContentResolver().update(MyProvider.PLAYLIST_URI, values, "playlist_name = ?", args);
        context.getContentResolver().update(MyProvider.FAVORITE_URI, values, "playlist_name = ?", args);
    }

    /** Removes the playlist and its videos; true when the playlist was there. */
    public static boolean removePlaylist(Context context, String playlistName) {
        String[] args = {playlistName};
        // The favourites rows go first, then the playlist row; only the second delete decides the
        // result.
        context.getContentResolver().delete(MyProvider.FAVORITE_URI, "playlist_name = ?", args);
        boolean removed = context.getContentResolver().delete(MyProvider.PLAYLIST_URI, "playlist_name = ?", args) > 0;
        // The map is rebuilt rather than trimmed, because a video removed here may still be a
        // favourite through another playlist.
        loadFavoriteMap(context);
        return removed;
    }

    /** Removes the playlist only: its videos stay in favourites, in no playlist. */
    public static boolean removePlaylistWithoutElements(Context context, String playlistName) {
        String[] args = {playlistName};
        ContentValues values = new ContentValues();
        values.put("playlist_name", "");
        context.getContentResolver().update(MyProvider.FAVORITE_URI, values, "playlist_name = ?", args);
        // The map is not reloaded because the favourites rows remain.
        return context.getContentResolver().delete(MyProvider.PLAYLIST_URI, "playlist_name = ?", args) > 0;
    }

    /**
     * Stores the order of the track ids as their positions in the playlist, or in all favourites
     * for the sentinel name, and tells MainFavorite to show it.
     */
    public static void setNewPosition(Context context, LinkedList<String> trackIds, String playlistName) {
        boolean all = ALL_FAVORITES.equals(playlistName);
        // Positions start at 0 in list order: ids [b, a, c] get 0, 1 and 2.
        int position = 0;
        for (String trackId : trackIds) {
            ContentValues values = new ContentValues();
            if (all) {
                values.put("position_video", position++);
                // Matching on track_id alone updates every row of that video in every playlist, so
                // all of them share one position_video.
                context.getContentResolver().update(MyProvider.FAVORITE_URI, values, "track_id = ?", new String[]{trackId});
            } else {
                values.put("position_playlist", position++);
                context.getContentResolver().update(MyProvider.FAVORITE_URI, values, "track_id = ? AND playlist_name = ?", new String[]{trackId, playlistName});
            }
        }
        // Sent once after all updates, even for an empty list.
        context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
    }

    private static int count(ContentResolver resolver, android.net.Uri uri, String selection, String[] args) {
        // Asks only for _id to keep the cursor small; a null cursor counts as 0.
        Cursor cursor = resolver.query(uri, new String[]{"_id"}, selection, args, null);
        int count = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }
}
