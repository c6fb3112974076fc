/*
 * Robolectric tests for the search screen over three videos. "cat" is in two titles, once at the
 * start with a capital letter and once in the middle of a word, so the expected matches show the
 * case and position of the match. Typed text gets suggestions from the autocomplete adapter, and
 * the search button lists the matches. Voice results offer a picker, and a pick searches for that
 * phrase.
 */
package com.privavex.hd.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.speech.RecognizerIntent;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.privavex.hd.videoplayer.fragment.MainSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private MainSearch screen;

    @Before
    public void openSearch() {
        Videos.register();
        Videos.add("Cat video", "Camera", 60);
        Videos.add("Concatenate", "Camera", 70);
        Videos.add("Dog", "Camera", 80);
        screen = Robolectric.setupActivity(MainSearch.class);
    }

    @Test
    public void typingSuggestsMatchingTitlesAndSearchListsThem() {
        AutoCompleteTextView field = screen.findViewById(R.id.autocomplete);
        // Runs the adapter's query directly, so the suggestion cursor can be read synchronously
        // without opening the dropdown.
        Cursor suggestions = ((CursorAdapter) field.getAdapter()).runQueryOnBackgroundThread("cat");
        List<String> offered = new ArrayList<>();
        while (suggestions.moveToNext()) {
            // convertToString gives the text the field would take when that suggestion is chosen.
            offered.add(((CursorAdapter) field.getAdapter()).convertToString(suggestions).toString());
        }
        assertEquals(Arrays.asList("Cat video", "Concatenate"), offered);

        field.setText("cat");
        screen.findViewById(R.id.searchButton).performClick();
        Videos.settle();
        assertEquals(Arrays.asList("Cat video", "Concatenate"), VideoListsTest.titles(screen));
    }

    @Test
    public void voiceResultsOfferAPickerWhosePickSearchesAndNoResultsShowTheToast() {
        screen.findViewById(R.id.voiceButton).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

        ArrayList<String> heard = new ArrayList<>(Arrays.asList("dog", "doc"));
        // The recognizer's result is fed back by hand; its two phrases should become a picker with
        // two entries.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView phrases = (ListView) shadowOf(picker).getView();
        assertEquals(2, phrases.getCount());
        // Picking the first phrase puts "dog" in the field and runs the search.
        phrases.performItemClick(null, 0, 0);
        Videos.settle();
        assertEquals("dog", ((AutoCompleteTextView) screen.findViewById(R.id.autocomplete)).getText().toString());
        assertEquals(Arrays.asList("Dog"), VideoListsTest.titles(screen));

        // An empty results list shows the "Nothing found" toast.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>()));
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
    }
}
