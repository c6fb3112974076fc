package com.privavex.hd.videoplayer.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;

import com.privavex.hd.videoplayer.Base_Activity;
import com.privavex.hd.videoplayer.db.MyProvider;
import com.privavex.hd.videoplayer.model.Track;
import com.privavex.hd.videoplayer.player_video.VideoPlayerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyUtils {

    /** Seconds as "m:ss", or "h:mm:ss" from an hour on. */
    public static String secondsToString(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%d:%02d", m, s);
    }

    /** A MediaStore date, in seconds since 1970, as a day. */
    public static String convertDateToString(long seconds) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(seconds * 1000));
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void putPrefInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getGlobalPrefInt(Context context, String key, int defValue) {
        return getPrefInt(context.getApplicationContext(), key, defValue);
    }

    /**
     * Plays the one track in the built-in player, or hands it to the phone's viewer when the
     * built-in one is off; when asked, the track goes into the last-viewed list.
     */
    public static void playVideo(Activity activity, Track track, boolean addToLastView) {
        if (Base_Activity.isBUiltInVideoViewer) {
            ArrayList<Track> videos = new ArrayList<>();
            videos.add(track);
            activity.startActivity(new Intent(activity, VideoPlayerActivity.class)
                    .putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", 0));
        } else {
            opeVideo(activity, track.getPath());
        }
        if (addToLastView) {
            addToLastView(activity, track);
        }
    }

    /** Hands the video file to the phone's video viewer. */
    public static void opeVideo(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(path)), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** Records the track as viewed now; a video viewed again moves up instead of being listed twice. */
    public static void addToLastView(Context context, Track track) {
        ContentValues values = new ContentValues();
        values.put("track_id", track.getId());
        values.put("date_added", System.currentTimeMillis());
        String[] args = {track.getId()};
        if (context.getContentResolver().update(MyProvider.LAST_VIEW_URI, values, "track_id = ?", args) == 0) {
            context.getContentResolver().insert(MyProvider.LAST_VIEW_URI, values);
        }
    }

    /** Opens the app afresh from its launcher activity in a new, cleared task. */
    public static void restartApplication(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
