/*
 * Robolectric tests for playlists, here called favourites. Videos are added to a new playlist from
 * a row's menu; the favourites screen then lists, renames, reorders and deletes playlists, and its
 * rows get their own menu. Each test starts from the all-videos list sorted by title, where row 0
 * is Beach and row 1 is Birthday. Robolectric only records started intents, so the helpers build
 * each next activity from the captured intent and feed results back by hand. List contents are
 * read from the adapter after settling background loads.
 */
package com.privavex.hd.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.privavex.hd.videoplayer.adapter.DragListAdapter;
import com.privavex.hd.videoplayer.app.MyApp;
import com.privavex.hd.videoplayer.db.MySql;
import com.privavex.hd.videoplayer.fragment.Favorite;
import com.privavex.hd.videoplayer.fragment.MainFavorite;
import com.privavex.hd.videoplayer.model.Track;
import com.privavex.hd.videoplayer.player_video.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private Activity videos;

    @Before
    public void openAllVideosByTitle() {
        videos = Videos.openAllByTitle();
    }

    /** Opens the video menu of a row of the screen's list. */
    private static MenuActivitymain menu(Activity screen, int row) {
        // Typed as AbsListView so the helper works whether R.id.grid is laid out as a list or a
        // grid.
        AbsListView grid = screen.findViewById(R.id.grid);
        grid.getChildAt(row).findViewById(R.id.menuButton).performClick();
        // The menu button starts MenuActivitymain rather than showing a popup, so the menu is
        // built from that intent.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(MenuActivitymain.class, intent).setup().get();
    }

    private static List<String> items(MenuActivitymain menu) {
        // The menu activity's items live in the first child of its content view.
        ListView list = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add((String) list.getItemAtPosition(i));
        }
        return items;
    }

    private static void choose(MenuActivitymain menu, String item) {
        ListView list = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        // Picks the item by its label, so the tests don't depend on where the item sits in the
        // menu.
        list.performItemClick(null, items(menu).indexOf(item), 0);
    }

    /** Adds the row's video to a new playlist named in MakePlaylistActivity. */
    private void addToNewPlaylist(int row, String name) {
        MenuActivitymain menu = menu(videos, row);
        choose(menu, "Add to playlist");
        ListView playlists = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The test uses the picker's last entry as the one that leads to a new playlist.
        playlists.performItemClick(null, playlists.getCount() - 1, 0);
        // The menu asks MakePlaylistActivity for a result; that result is fed back below, because
        // Robolectric does not route it.
        Intent ask = shadowOf(menu).getNextStartedActivityForResult().intent;
        MakePlaylistActivity make = Robolectric.buildActivity(MakePlaylistActivity.class, ask).setup().get();
        ((EditText) make.findViewById(R.id.playlist)).setText(name);
        make.findViewById(R.id.create).performClick();
        // Receiving the new playlist's result finishes the menu, which the next line checks.
        shadowOf(menu).receiveResult(ask, shadowOf(make).getResultCode(), shadowOf(make).getResultIntent());
        assertTrue(menu.isFinishing());
    }

    private static List<String> spinner(Activity screen) {
        Spinner spinner = screen.findViewById(R.id.spinnerPlaylist);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            entries.add((String) spinner.getItemAtPosition(i));
        }
        return entries;
    }

    private static List<String> shown(Activity screen, String playlist) {
        ((Spinner) screen.findViewById(R.id.spinnerPlaylist)).setSelection(spinner(screen).indexOf(playlist));
        Videos.settle();
        return listed(screen);
    }

    private static List<String> listed(Activity screen) {
        AbsListView grid = screen.findViewById(R.id.grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Each item is a Cursor row; initTrack turns it into a Track so its title can be read.
            titles.add(MySql.initTrack((Cursor) grid.getItemAtPosition(i)).getName());
        }
        return titles;
    }

    /** Clicks OK in the screen's latest dialog and waits for the worker and the list's reload. */
    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Videos.settle();
        // Moves the main looper's clock ahead 1100 ms, so a reload posted with a delay no longer
        // than that runs before the final settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Videos.settle();
    }

    @Test
    public void menuAddsToNewPlaylistWhichFavoritesShowAndRename() {
        // A blank name is rejected with a toast, even before any playlist exists.
        MakePlaylistActivity empty = Robolectric.setupActivity(MakePlaylistActivity.class);
        empty.findViewById(R.id.create).performClick();
        assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());

        addToNewPlaylist(1, "Road");
        MainFavorite favorites = Robolectric.setupActivity(MainFavorite.class);
        // The spinner lists "All videos" first, then each playlist.
        assertEquals(Arrays.asList("All videos", "Road"), spinner(favorites));
        assertEquals(Arrays.asList("Birthday"), shown(favorites, "Road"));
        // "All videos" gathers the videos in every playlist, which here is only Birthday.
        assertEquals(Arrays.asList("Birthday"), shown(favorites, "All videos"));

        shown(favorites, "Road");
        favorites.findViewById(R.id.favoriteRename).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.titleEdit)).setText("Trip");
        ok();
        assertEquals(Arrays.asList("All videos", "Trip"), spinner(favorites));

        shown(favorites, "Trip");
        favorites.findViewById(R.id.favoriteRename).performClick();
        // Confirming the rename without changing the name gives "Nothing to update".
        ok();
        assertEquals("Nothing to update", ShadowToast.getTextOfLatestToast());
        favorites.findViewById(R.id.favoriteRename).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.titleEdit)).setText("");
        ok();
        assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragOkStoresTheNewOrder() {
        addToNewPlaylist(0, "Road");
        addToNewPlaylist(1, "Road");
        MainFavorite favorites = Robolectric.setupActivity(MainFavorite.class);
        // Beach was added first and is listed first, so the drag below has a visible effect.
        assertEquals(Arrays.asList("Beach", "Birthday"), shown(favorites, "Road"));
        favorites.findViewById(R.id.favoriteDrag).performClick();
        AbsListView drag = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.grid);
        DragListAdapter adapter = (DragListAdapter) ((com.mobeta.android.dslv.DragSortListView) drag).getInputAdapter();
        // drop(1, 0) moves the second video to the top, but only in the dialog; OK stores the
        // order.
        adapter.drop(1, 0);
        ok();
        // listed reads the current list without reselecting the playlist, so it shows the stored
        // order after the reload.
        assertEquals(Arrays.asList("Birthday", "Beach"), listed(favorites));
    }

    @Test
    public void deleteRemovesThePlaylistAndItsVideosOnlyWhenTicked() {
        addToNewPlaylist(0, "Road");
        addToNewPlaylist(1, "Trip");
        MainFavorite favorites = Robolectric.setupActivity(MainFavorite.class);
        shown(favorites, "Road");
        favorites.findViewById(R.id.favoriteDelete).performClick();
        // OK with the checkbox unticked deletes the playlist but keeps its video, so Beach is
        // still under "All videos".
        ok();
        assertEquals(Arrays.asList("All videos", "Trip"), spinner(favorites));
        assertEquals(Arrays.asList("Beach", "Birthday"), shown(favorites, "All videos"));

        shown(favorites, "Trip");
        favorites.findViewById(R.id.favoriteDelete).performClick();
        ((CheckBox) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.checkboxIsRemoveItems)).setChecked(true);
        ok();
        assertEquals(Arrays.asList("All videos"), spinner(favorites));
        assertEquals(Arrays.asList("Beach"), shown(favorites, "All videos"));
        assertFalse(MyApp.getInstance().getFavoriteMap().containsKey("2"));
    }

    @Test
    public void favoriteMenuOpensFolderAndPlaylistWhichPlaysAndRemoves() {
        addToNewPlaylist(1, "Road");
        MainFavorite favorites = Robolectric.setupActivity(MainFavorite.class);
        shown(favorites, "Road");
        AbsListView list = favorites.findViewById(R.id.grid);
        // A tap on a favourite row opens the built-in player.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(favorites).getNextStartedActivity().getComponent().getClassName());
        MenuActivitymain menu = menu(favorites, 0);
        assertEquals(Arrays.asList("Play", "Add to playlist", "Remove from favorites", "Open folder", "Open playlist"), items(menu));

        choose(menu, "Open folder");
        // "Open folder" passes a Track that describes the folder, with the folder name as both its
        // id and its name.
        Track folder = shadowOf(menu).getNextStartedActivity().getParcelableExtra("EXTRA_TRACK");
        assertEquals("Camera", folder.getId());
        assertEquals("Camera", folder.getName());

        menu = menu(favorites, 0);
        choose(menu, "Open playlist");
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(Favorite.class.getName(), open.getComponent().getClassName());
        Favorite playlist = Robolectric.buildActivity(Favorite.class, open).setup().get();
        // The playlist activity loads its list in the background, so it is settled before
        // counting.
        Videos.settle();
        AbsListView grid = playlist.findViewById(R.id.grid);
        assertEquals(1, grid.getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(playlist).getNextStartedActivity().getComponent().getClassName());

        assertTrue(MyApp.getInstance().getFavoriteMap().containsKey("2"));
        // Removing Birthday clears its key from the in-memory map. Birthday was the only
        // favourite, so "All videos" then lists nothing.
        choose(menu(favorites, 0), "Remove from favorites");
        assertFalse(MyApp.getInstance().getFavoriteMap().containsKey("2"));
        assertEquals(new ArrayList<String>(), shown(favorites, "All videos"));
    }

    @Test
    public void anInstanceMadeForAPlaylistListsThatPlaylist() {
        addToNewPlaylist(1, "Road");
        // createInstance returns an activity whose intent carries the playlist id "1" and its
        // name. ActivityController.of then drives that existing instance through setup with that
        // intent.
        Favorite playlist = Favorite.createInstance("1", "Road");
        ActivityController.of(playlist, playlist.getIntent()).setup();
        Videos.settle();
        assertEquals(1, ((AbsListView) playlist.findViewById(R.id.grid)).getCount());
    }
}
