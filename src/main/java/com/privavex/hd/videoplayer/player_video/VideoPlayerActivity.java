/*
 * Drives one VideoView from the track list passed in the intent, and uses the adapter's selected
 * position as the only record of which track is playing. Every change of track goes through
 * play(): the first call in onCreate, a tap on a row, and the completion listener. play() marks
 * the row, redraws the list, then loads and starts the file. The completion listener reads the
 * position back from the adapter to choose the next track.
 */
package com.privavex.hd.videoplayer.player_video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.VideoView;

import com.privavex.hd.videoplayer.Base_Activity;
import com.privavex.hd.videoplayer.R;
import com.privavex.hd.videoplayer.adapter.TracksListVideoAdapter;
import com.privavex.hd.videoplayer.model.Track;

import java.util.ArrayList;

/**
 * Plays the track at "EXTRA_POSITION" of "EXTRA_VIDEOS" and lists them all, marking the one that
 * plays. A tap on a row plays it; at the end of a video the next one plays when
 * Base_Activity.isSwitchNextVideo is on.
 */
public class VideoPlayerActivity extends Base_Activity {
    private VideoView mVideoView;
    private ArrayList<Track> mVideos;
    private TracksListVideoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        mVideos = getIntent().getParcelableArrayListExtra("EXTRA_VIDEOS");
        mVideoView = findViewById(R.id.video);
        ListView list = findViewById(R.id.list);
        mAdapter = new TracksListVideoAdapter(this, mVideos);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(position);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The next index comes from the adapter, so a row tapped by hand counts as the
                // current one. For example, with 3 tracks, finishing track 1 gives 2, which plays;
                // finishing track 2 gives 3, which is not below 3, so playback stops.
                int next = mAdapter.getmPosition() + 1;
                if (Base_Activity.isSwitchNextVideo && next < mVideos.size()) {
                    play(next);
                }
            }
        });
        // Starts at the first track when EXTRA_POSITION is absent. The position must lie inside
        // mVideos, or get() in play throws.
        play(getIntent().getIntExtra("EXTRA_POSITION", 0));
    }

    private void play(int position) {
        // The position is set before notifyDataSetChanged so the redrawn rows mark the new track.
        mAdapter.setmPosition(position);
        mAdapter.notifyDataSetChanged();
        mVideoView.setVideoPath(mVideos.get(position).getPath());
        mVideoView.start();
    }
}
