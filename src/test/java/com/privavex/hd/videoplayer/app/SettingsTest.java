/*
 * Robolectric tests that a change made in SettingsActivity reaches the screens it governs.
 * change() acts like a tap: it offers the value to the preference's listener and then stores it.
 * Calling the application's onCreate again makes the app reread its settings, as a fresh start
 * would. The tests cover the layout switch and its one-time restart, the screen-on and portrait
 * flags, the next-video and viewer choices, and the share and rate links.
 */
package com.privavex.hd.videoplayer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.VideoView;

import com.privavex.hd.videoplayer.CategoryActivity;
import com.privavex.hd.videoplayer.R;
import com.privavex.hd.videoplayer.Start_Activity;
import com.privavex.hd.videoplayer.Videos;
import com.privavex.hd.videoplayer.fragment.MainFavorite;
import com.privavex.hd.videoplayer.fragment.MainVideos;
import com.privavex.hd.videoplayer.model.Track;
import com.privavex.hd.videoplayer.player_video.VideoPlayerActivity;
import com.privavex.hd.videoplayer.utils.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Changes a setting as a tap in the settings screen does. */
    private static void change(ActivityController<SettingsActivity> settings, String key, Object value) {
        // Throws NullPointerException if the key is unknown, since findPreference then returns
        // null.
        Preference preference = preference(settings, key);
        // The listener runs before the value is stored, as on a real tap, and must accept it. List
        // values are Strings and checkbox values Booleans; any other type fails the cast.
        assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
        if (preference instanceof ListPreference) {
            ((ListPreference) preference).setValue((String) value);
        } else {
            ((CheckBoxPreference) preference).setChecked((Boolean) value);
        }
    }

    private static Preference preference(ActivityController<SettingsActivity> settings, String key) {
        // The settings screen must have placed its PreferenceFragment in android.R.id.content.
        PreferenceFragment fragment = (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content);
        return fragment.findPreference(key);
    }

    @Test
    public void gridOfThreeRestartsTheAppOnceAndListsVideosInThreeColumns() {
        // One video is enough to give the grid a child whose layout can be checked.
        Videos.register();
        Videos.add("Beach", "Camera", 95);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Layout value "2" is the choice that the asserts below show as three columns.
        change(settings, "layout", "2");
        SettingsActivity turned = settings.get();
        // Recreating the screen must not count as leaving it: the replaced instance starts
        // nothing.
        settings.recreate();
        assertNull(shadowOf(turned).getNextStartedActivity());
        // Only leaving the screen starts Start_Activity. NEW_TASK with CLEAR_TASK drops the old
        // back stack.
        settings.pause().stop().destroy();
        Intent restart = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(Start_Activity.class.getName(), restart.getComponent().getClassName());
        // The flags are masked so that any extra flags do not fail the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // Rereads the settings as a new app start would, so the screens pick up the grid layout.
        RuntimeEnvironment.getApplication().onCreate();
        Activity videos = Robolectric.setupActivity(MainVideos.class);
        ((Spinner) videos.findViewById(R.id.spinner)).setSelection(0);
        Videos.settle();
        GridView grid = videos.findViewById(R.id.grid);
        assertEquals(3, grid.getNumColumns());
        // In grid mode each cell's root is a vertical LinearLayout.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) grid.getChildAt(0)).getOrientation());
        assertEquals(3, ((GridView) Robolectric.setupActivity(MainFavorite.class).findViewById(R.id.grid)).getNumColumns());

        // Reopening and leaving without a change starts nothing, so the restart happens only once
        // per change.
        ActivityController<SettingsActivity> again = Robolectric.buildActivity(SettingsActivity.class).setup();
        again.pause().stop().destroy();
        assertNull(shadowOf(again.get()).getNextStartedActivity());
    }

    @Test
    public void sleepAndPortraitApplyToScreensOnTheNextStart() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Both checkboxes are turned on, and the category screen opened after the reread must keep
        // the screen on and request portrait.
        change(settings, "sleep_mode_off", true);
        change(settings, "portrait_mode_off", true);
        RuntimeEnvironment.getApplication().onCreate();
        Track folder = new Track();
        folder.setId("Camera");
        Activity screen = Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("EXTRA_TRACK", folder)).setup().get();
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
    }

    @Test
    public void nextVideoAndBuiltInViewerReachThePlayerAtOnce() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // With next-video off, finishing the first of two videos must not advance to the second.
        change(settings, "switch_to_next_video", false);
        ArrayList<Track> tracks = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            Track track = new Track();
            track.setPath("/sdcard/" + name + ".mp4");
            tracks.add(track);
        }
        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent()
                .putParcelableArrayListExtra("EXTRA_VIDEOS", tracks)).setup().get();
        VideoView video = player.findViewById(R.id.video);
        // Simulates the end of playback by calling the completion listener that the player set on
        // its VideoView.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("/sdcard/a.mp4", shadowOf(video).getVideoPath());

        // With the built-in viewer off, playVideo hands the track to other apps through an
        // ACTION_VIEW intent.
        change(settings, "main_video_viewer", false);
        MyUtils.playVideo(player, tracks.get(1), false);
        assertEquals(Intent.ACTION_VIEW, shadowOf(player).getNextStartedActivity().getAction());
    }

    @Test
    public void shareOffersAChooserWithTheStoreLinkAndRateOpensIt() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The store link that both share and rate must carry.
        String link = "https://market.android.com/details?id=com.privavex.hd.videoplayer";
        Preference share = preference(settings, "share_app");
        // Share starts a chooser; the link is the EXTRA_TEXT of the intent wrapped inside it.
        share.getOnPreferenceClickListener().onPreferenceClick(share);
        Intent chooser = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        Preference rate = preference(settings, "rate_app");
        // Rate opens the link directly as the data of a VIEW intent.
        rate.getOnPreferenceClickListener().onPreferenceClick(rate);
        Intent open = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(link, open.getDataString());
    }
}
