/*
 * Robolectric tests for playback from the all-videos list sorted by title, where Beach, Birthday
 * and Trailer sit at rows 0 to 2. A tap opens VideoPlayerActivity with all three listed and the
 * tapped one playing. Completion moves on only while isSwitchNextVideo is on. With the built-in
 * player off, the file goes to the phone's viewer as a content URI. Taps are recorded in
 * last-viewed. tap clicks a row and returns the intent that it started.
 */
package com.privavex.hd.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.VideoView;

import com.privavex.hd.videoplayer.adapter.TracksListVideoAdapter;
import com.privavex.hd.videoplayer.fragment.MainLastView;
import com.privavex.hd.videoplayer.player_video.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private Activity videos;

    @Before
    public void openAllVideosByTitle() {
        videos = Videos.openAllByTitle();
    }

    private Intent tap(int position) {
        AbsListView grid = videos.findViewById(R.id.grid);
        // Passes the real row view and item id, so the click listener gets what a user's tap would
        // give it.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        return shadowOf(videos).getNextStartedActivity();
    }

    @Test
    public void tapOpensPlayerOnThatVideoWithAllListedAndNextPlaysAtItsEnd() {
        Intent intent = tap(1);
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        ListView list = player.findViewById(R.id.list);
        assertEquals(3, list.getCount());
        assertEquals(1, ((TracksListVideoAdapter) list.getAdapter()).getmPosition());
        // The play marker shows only on the row that is playing.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.play).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.play).getVisibility());
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video));
        assertEquals("/sdcard/Camera/Birthday.mp4", video.getVideoPath());

        // ShadowVideoView doesn't play anything, so the end of a video is simulated by calling the
        // listener with a null MediaPlayer, which the listener does not read.
        video.getOnCompletionListener().onCompletion(null);
        // Track 1 finished, so index 1 + 1 = 2, which is Trailer.
        assertEquals("/sdcard/Download/Trailer.mp4", video.getVideoPath());
        assertEquals(2, ((TracksListVideoAdapter) list.getAdapter()).getmPosition());

        Base_Activity.isSwitchNextVideo = false;
        // With the flag off and the last track playing, finishing leaves the path unchanged.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals("/sdcard/Download/Trailer.mp4", video.getVideoPath());
        // A tap still switches the track whatever the flag says.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("/sdcard/Camera/Beach.mp4", video.getVideoPath());
    }

    @Test
    public void withoutBuiltInViewerTheFileGoesToTheViewer() {
        Base_Activity.isBUiltInVideoViewer = false;
        Intent intent = tap(1);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        // The file path appears under the provider's root path, in a content URI whose authority
        // is the package name plus ".files".
        assertEquals("content://com.privavex.hd.videoplayer.files/root/sdcard/Camera/Birthday.mp4", intent.getData().toString());
    }

    @Test
    public void tappedVideosAppearInLastViewedOnce() {
        tap(1);
        tap(1);
        // Birthday tapped twice and Trailer once give two last-viewed entries, not three, because
        // addToLastView updates a row it already has.
        tap(2);
        Activity lastView = Robolectric.setupActivity(MainLastView.class);
        Videos.settle();
        assertEquals(Arrays.asList("Birthday", "Trailer"), VideoListsTest.titles(lastView));

        AbsListView grid = lastView.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent intent = shadowOf(lastView).getNextStartedActivity();
        // The player starts at the tapped row's index in the last-viewed list.
        assertEquals(1, intent.getIntExtra("EXTRA_POSITION", -1));
    }
}
