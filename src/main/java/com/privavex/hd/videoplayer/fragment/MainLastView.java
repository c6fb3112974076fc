/*
 * Lists recently viewed videos. Track IDs are read from the last-view provider table, newest
 * first, and turned into a MediaStore query served through a CursorLoader from the overridden
 * DBFragment getCursorLoader. initList attaches a VideoAdapter with no cursor and restarts the
 * loader under a fresh ID. Taps go to the static playVideos, which either hands the whole cursor
 * to VideoPlayerActivity as a Track list or opens only the tapped file through MyUtils.opeVideo.
 */
package com.privavex.hd.videoplayer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.privavex.hd.videoplayer.Base_Activity;
import com.privavex.hd.videoplayer.R;
import com.privavex.hd.videoplayer.adapter.VideoAdapter;
import com.privavex.hd.videoplayer.db.MyProvider;
import com.privavex.hd.videoplayer.model.Track;
import com.privavex.hd.videoplayer.player_video.VideoPlayerActivity;
import com.privavex.hd.videoplayer.utils.MyUtils;

import java.util.ArrayList;

public class MainLastView extends DBFragment {
    /**
     * Set in onCreate, so it holds the most recently created instance.
     */
    public static Activity activity;
    private static Context mContext;
    /**
     * Starting loader ID taken from a string hash; it advances by one on each getLoaderId call.
     */
    protected static int LOADER_ID = "MainLastView".hashCode();

    protected AbsListView grid;
    private ImageView frame_Back;

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        mContext = this;
        setContentView(R.layout.fragment_list1);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        grid = findViewById(R.id.grid);

        frame_Back = findViewById(R.id.frame_Back);
        frame_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initList();
    }

    protected void initList() {
        final String[] from = new String[]{MediaStore.Video.Media.TITLE};
        final int[] to = new int[]{R.id.title};
        // The adapter starts with no cursor; the loader started next supplies the rows.
        adapter = new VideoAdapter(this, R.layout.row_video, null, from, to);
        grid.setAdapter(adapter);
        // getLoaderId returns a new ID on every call, so each restart uses an ID no earlier loader
        // has used.
        getLoaderManager().restartLoader(getLoaderId(), null, this);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor mCursor = (Cursor) parent.getItemAtPosition(position);
                // Passes false so replaying from this list does not add the video to the last-view
                // history again.
                playVideos(MainLastView.this, mCursor, position, false);
            }
        });
    }

    /**
     * Post-increment returns the current value and then advances it. For example, the first call
     * returns the hash and the next returns hash + 1, wrapping as Java int arithmetic does.
     */
    protected int getLoaderId() {
        return LOADER_ID++;
    }

    @Override
    protected Loader<Cursor> getCursorLoader(int id, Bundle args) {

        // Collects the track_id of each last-view row, newest first by date_added.
        StringBuilder ids = new StringBuilder();
        String sFields = "track_id";
        Cursor cursor = this.getContentResolver().query(MyProvider.LAST_VIEW_URI, null, null, null, "date_added DESC");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String video_id = cursor.getString(cursor.getColumnIndex(sFields));
                ids.append(video_id);
                // Commas go only between IDs, never after the last one. For example, rows 12 and 7
                // give "12,7" and the selection "_id IN (12,7)".
                if (!cursor.isLast()) {
                    ids.append(",");
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // The IDs are placed directly in the selection text rather than passed as arguments. With
        // no last-view rows, the list inside IN is empty.
        String selection = MediaStore.Video.Media._ID + " IN (" + ids.toString() + ")";

        // The sort order is null, so the date order used above only shapes the ID list and not the
        // order of the rows returned.
        return new CursorLoader(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, null, null);
    }

    /**
     * Static so that other screens can call it with any Context. The path is read first, while the
     * cursor still sits on the tapped row, because the built-in branch then moves the cursor over
     * every row.
     */
    public static void playVideos(Context context, Cursor cursor, int position, boolean isLast_view) {
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        if (Base_Activity.isBUiltInVideoViewer) {
            ArrayList<Track> mArrayListVideo = new ArrayList<>();
            String folderId;
            String folderName;
            String data;
            String videoIdV;
            String videoTitle;
            long videoDateAdded;
            long videoDuration;
            String videoDurationS;
            String videoDateAddedS;
            Track track;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    videoIdV = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    videoDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    videoDateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                    track = new Track();
                    // The width and height columns are read only on API 16 and up. Resolution is
                    // stored in the album ID as "W_H", for example "1920_1080".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        String resolution = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)) + "_" + cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                        track.setAlbumId(resolution);
                    }

                    // MediaStore durations are in milliseconds and are divided to seconds before
                    // formatting. For example, 95000 becomes 95.
                    videoDurationS = MyUtils.secondsToString(videoDuration / 1000);
                    videoDateAddedS = MyUtils.convertDateToString(videoDateAdded);

                    track.setDuration(videoDurationS);
                    track.setPublisgedAt(videoDateAddedS);
                    track.setId(videoIdV);
                    track.setTitle(videoTitle);
                    track.setChannelTitle(folderName);
                    track.setChannelId(folderId);
                    track.setPath(data);
                    track.setType("media");
                    mArrayListVideo.add(track);

                } while (cursor.moveToNext());
            }

            Intent intent = new Intent(context, VideoPlayerActivity.class).putParcelableArrayListExtra("EXTRA_VIDEOS", mArrayListVideo)
                    .putExtra("EXTRA_POSITION", position);
            // The method is static, so it launches through the passed context rather than an
            // activity of its own.
            context.startActivity(intent);
            try {
                // get throws for a position past the end of the list. The exception is caught, so
                // the launch already made stands.
                Track tappedTrack = mArrayListVideo.get(position);
                if (isLast_view) {
                    MyUtils.addToLastView(context, tappedTrack);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reads only the current row, the tapped one, because this branch never moves the
            // cursor.
            String folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String videoIdV = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            long videoDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            long videoDateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));


            Track track = new Track();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                String resolution = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)) + "_" + cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                track.setAlbumId(resolution);
            }

            String videoDurationS = MyUtils.secondsToString(videoDuration / 1000);
            String videoDateAddedS = MyUtils.convertDateToString(videoDateAdded);

            track.setDuration(videoDurationS);
            track.setPublisgedAt(videoDateAddedS);
            track.setId(videoIdV);
            track.setTitle(videoTitle);
            track.setChannelTitle(folderName);
            track.setChannelId(folderId);
            track.setPath(data);
            track.setType("media");


            if (isLast_view) {
                try {
                    MyUtils.addToLastView(context, track);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Uses the path captured before the loop.
            MyUtils.opeVideo(context, path);
        }
    }
}
