/*
 * Robolectric tests of MySql's playlist and favorites operations, read back through MyProvider's
 * favorites URI. Before each test, videos 1 and 2 are added to playlist Road and video 3 to Trip.
 * ids() turns each row back into a Track with MySql.initTrack. The favorites map in MyApp is
 * checked after a removal and after SetupService rebuilds it from the table.
 */
package com.privavex.hd.videoplayer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.privavex.hd.videoplayer.app.MyApp;
import com.privavex.hd.videoplayer.model.Track;
import com.privavex.hd.videoplayer.service.SetupService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySqlTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Track video(String id) {
        Track track = new Track();
        track.setId(id);
        track.setTitle("Video " + id);
        // ids() asserts isVideo on every row read back, so the type "media" must come back as a
        // video.
        track.setType("media");
        return track;
    }

    @Before
    public void fill() {
        MySql.addToPlaylist(context, video("1"), "Road");
        MySql.addToPlaylist(context, video("2"), "Road");
        MySql.addToPlaylist(context, video("3"), "Trip");
    }

    private List<String> ids(String selection, String[] args, String order) {
        // The selection, arguments and order go straight to the provider; nulls list every row in
        // the provider's default order. The cursor is closed once read.
        Cursor cursor = context.getContentResolver().query(MyProvider.FAVORITE_URI, null, selection, args, order);
        List<String> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            Track track = MySql.initTrack(cursor);
            assertTrue(track.isVideo());
            ids.add(track.getId());
        }
        cursor.close();
        return ids;
    }

    @Test
    public void renameMovesThePlaylistsVideos() {
        // Renaming moves rows 1 and 2 to Home and leaves nothing under Road.
        MySql.renamePlaylist(context, "Road", "Home");
        assertEquals(Arrays.asList("1", "2"), ids("playlist_name = ?", new String[]{"Home"}, null));
        assertEquals(new ArrayList<String>(), ids("playlist_name = ?", new String[]{"Road"}, null));
    }

    @Test
    public void removeWithOrWithoutItsVideosAndOnlyAnExistingPlaylist() {
        // Removing a playlist that has no rows reports false.
        assertFalse(MySql.removePlaylist(context, "None"));
        // Removing Trip without its elements keeps all three rows. Removing Road with its videos
        // then deletes 1 and 2 and drops them from the favorites map, leaving one entry.
        assertTrue(MySql.removePlaylistWithoutElements(context, "Trip"));
        assertEquals(Arrays.asList("1", "2", "3"), ids(null, null, null));
        assertTrue(MySql.removePlaylist(context, "Road"));
        assertEquals(Arrays.asList("3"), ids(null, null, null));
        assertEquals(1, MyApp.getInstance().getFavoriteMap().size());
    }

    @Test
    public void newPositionsOrderAPlaylistOrAllFavorites() {
        // The list order becomes position_playlist within Road. The name "---videoplayer---"
        // instead sets position_video across all favorites.
        MySql.setNewPosition(context, new LinkedList<>(Arrays.asList("2", "1")), "Road");
        assertEquals(Arrays.asList("2", "1"), ids("playlist_name = ?", new String[]{"Road"}, "position_playlist"));
        MySql.setNewPosition(context, new LinkedList<>(Arrays.asList("3", "1", "2")), "---videoplayer---");
        assertEquals(Arrays.asList("3", "1", "2"), ids(null, null, "position_video"));
    }

    @Test
    public void setupServiceLoadsFavoritesIntoTheMap() {
        // Emptying the map first proves that the service reloaded it: three entries, keyed by id,
        // with each track's type as the value.
        MyApp.getInstance().clearFavoriteMap();
        Robolectric.buildIntentService(SetupService.class).create().handleIntent();
        assertEquals(3, MyApp.getInstance().getFavoriteMap().size());
        assertEquals("media", MyApp.getInstance().getFavoriteMap().get("1"));
    }
}
