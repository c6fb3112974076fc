/*
 * Robolectric tests of the video list screens against a media store seeded before each test with
 * three videos: Beach (95 s) and Birthday (3725 s) in Camera, and Trailer (140 s) in Download.
 * Each test opens a screen and may pick a spinner entry. It then calls Videos.settle so the
 * asynchronous reload finishes before titles() reads the grid's rows. Opening a second instance of
 * a screen checks that the chosen sort order or folder carries over to it.
 */
package com.privavex.hd.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.privavex.hd.videoplayer.fragment.MainCategories;
import com.privavex.hd.videoplayer.fragment.MainVideos;
import com.privavex.hd.videoplayer.model.Track;
import com.privavex.hd.videoplayer.utils.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

    @Before
    public void addVideos() {
        Videos.addSamples();
    }

    /** The titles that the screen's list shows, in order. */
    static List<String> titles(Activity activity) {
        // Each adapter item must be a Cursor row that has a TITLE column; otherwise getColumnIndex
        // gives -1 and the read fails.
        AbsListView grid = activity.findViewById(R.id.grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            Cursor row = (Cursor) grid.getItemAtPosition(i);
            titles.add(row.getString(row.getColumnIndex(MediaStore.Video.Media.TITLE)));
        }
        return titles;
    }

    @Test
    public void eachSortOrderListsEveryVideoInItsOrderAndIsRemembered() {
        Activity screen = Robolectric.setupActivity(MainVideos.class);
        Spinner spinner = screen.findViewById(R.id.spinner);
        // The expected titles for each spinner position. Rows 0 and 1 are by title, A to Z and
        // reversed. Videos.add makes the date and size grow with the duration, so every other
        // order is ascending (Beach 95, Trailer 140, Birthday 3725) or the reverse.
        String[][] orders = {
                {"Beach", "Birthday", "Trailer"}, {"Trailer", "Birthday", "Beach"},
                {"Birthday", "Trailer", "Beach"}, {"Beach", "Trailer", "Birthday"},
                {"Beach", "Trailer", "Birthday"}, {"Birthday", "Trailer", "Beach"},
                {"Beach", "Trailer", "Birthday"}, {"Birthday", "Trailer", "Beach"}};
        // Ties the table to the spinner: it must offer exactly eight orders.
        assertEquals(orders.length, spinner.getCount());
        Cursor first = null;
        for (int i = 0; i < orders.length; i++) {
            spinner.setSelection(i);
            // Without settling, the grid would still hold the previous order's rows.
            Videos.settle();
            assertEquals("order " + i, Arrays.asList(orders[i]), titles(screen));
            // Keeps the first order's cursor so the test can later check that replacing it closed
            // it.
            if (first == null) {
                first = ((CursorAdapter) ((AbsListView) screen.findViewById(R.id.grid)).getAdapter()).getCursor();
            }
        }
        assertTrue("a replaced order's cursor is closed", first.isClosed());
        spinner.setSelection(3);
        Videos.settle();
        // A fresh activity must come up on entry 3 with its rows in that order, so the choice
        // outlives the instance that made it.
        Activity again = Robolectric.setupActivity(MainVideos.class);
        Videos.settle();
        assertEquals(3, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(Arrays.asList(orders[3]), titles(again));
    }

    @Test
    public void rowShowsTitleDurationAndDate() {
        Activity screen = Robolectric.setupActivity(MainVideos.class);
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(0);
        Videos.settle();
        AbsListView grid = screen.findViewById(R.id.grid);
        assertEquals("Beach", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Videos.add stores 95 s as 95000 ms, which the row shows as 1:35.
        assertEquals("Duratation: 1:35", ((TextView) grid.getChildAt(0).findViewById(R.id.time)).getText().toString());
        // Only the month and year are pinned; the day is left open because the formatted day
        // depends on the local time zone.
        assertTrue(((TextView) grid.getChildAt(0).findViewById(R.id.titlePublishedAt)).getText().toString().matches("Date: \\d\\d/11/2023"));
    }

    @Test
    public void folderSpinnerShowsAllThenEachFolderAndFiltersByIt() {
        Activity screen = Robolectric.setupActivity(MainCategories.class);
        Videos.settle();
        Spinner spinner = screen.findViewById(R.id.spinner);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            entries.add((String) spinner.getItemAtPosition(i));
        }
        // "All" comes first; the two folders may follow in either order, and "All" lists all three
        // videos.
        assertEquals("All", entries.get(0));
        assertEquals(3, entries.size());
        assertTrue(entries.containsAll(Arrays.asList("Camera", "Download")));
        assertEquals(3, titles(screen).size());

        // Looked up by name because the folder entries have no fixed order.
        spinner.setSelection(entries.indexOf("Download"));
        Videos.settle();
        assertEquals(Arrays.asList("Trailer"), titles(screen));

        // A new instance keeps the Download filter.
        Activity again = Robolectric.setupActivity(MainCategories.class);
        Videos.settle();
        assertEquals(Arrays.asList("Trailer"), titles(again));
    }

    @Test
    public void categoryActivityListsOneFolderUnderItsName() {
        Track folder = new Track();
        folder.setId("Camera");
        folder.setTitle("Camera");
        // The folder Track goes in as the EXTRA_TRACK extra. Its title becomes the header, and
        // only Camera's two videos are listed.
        Activity screen = Robolectric.buildActivity(CategoryActivity.class,
                new Intent().putExtra("EXTRA_TRACK", folder)).setup().get();
        Videos.settle();
        assertEquals("Camera", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        List<String> titles = titles(screen);
        assertEquals(2, titles.size());
        assertTrue(titles.containsAll(Arrays.asList("Beach", "Birthday")));
    }

    @Test
    public void secondsToStringUnderAMinuteAndOverAnHour() {
        // Under an hour the minutes are unpadded (45 gives 0:45). 3725 s is 1 h 2 min 5 s, so
        // minutes and seconds are padded to two digits.
        assertEquals("0:45", MyUtils.secondsToString(45));
        assertEquals("1:02:05", MyUtils.secondsToString(3725));
    }
}
