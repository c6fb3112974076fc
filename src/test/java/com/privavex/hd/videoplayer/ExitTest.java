/*
 * Robolectric tests for the exit screen that Back on the start screen opens. That screen fetches
 * promoted apps from a local stub AdService, shows them in a grid, reports taps back to the
 * service, and offers yes and no buttons. Each test starts its own service on port 80 from stub
 * files and stops it afterwards. openExit reaches the screen the way a user would, and names reads
 * the app titles off the grid's rows.
 */
package com.privavex.hd.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import adservice.AdService;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private AdService service;

    @Before
    public void startService() throws Exception {
        // The exit ad list is static, so it is emptied first; otherwise ads kept from an earlier
        // test could fill the grid without any fetch.
        Start_Activity.AdData.setArrAdDataExit(new ArrayList<Start_Activity.AdData>());
        service = new AdService(80, Paths.get("stubs", "adservice")).start();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Back on the start screen, then the exit screen once its fetch has ended. */
    private static AdViewExit openExit() {
        Start_Activity start = Robolectric.setupActivity(Start_Activity.class);
        start.onBackPressed();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(AdViewExit.class.getName(), intent.getComponent().getClassName());
        AdViewExit exit = Robolectric.buildActivity(AdViewExit.class, intent).setup().get();
        // Polls up to 20 times, settling background work each round, until the grid has rows. With
        // the service down the loop just runs out and an empty grid comes back.
        for (int i = 0; i < 20 && names(exit).isEmpty(); i++) {
            Videos.settle();
        }
        return exit;
    }

    private static List<String> names(AdViewExit exit) {
        RecyclerView grid = exit.findViewById(R.id.ad_exit_recycle_view);
        List<String> names = new ArrayList<>();
        // Only rows that are laid out are read, so names reflects what is on screen, not the
        // adapter's count.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.appname)).getText().toString());
        }
        return names;
    }

    @Test
    public void gridShowsPromotedAppsAndATapOpensTheStoreAndCountsTheClick() throws Exception {
        AdViewExit exit = openExit();
        assertEquals(3, names(exit).size());
        assertEquals("Music Player", names(exit).get(1));

        ((RecyclerView) exit.findViewById(R.id.ad_exit_recycle_view)).getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.musicplayer", shadowOf(exit).getNextStartedActivity().getDataString());
        // The click is reported in the background, so this waits up to about 5 seconds (50 rounds
        // of 100 ms) for the server to count it.
        for (int i = 0; i < 50 && service.clicks("com.example.musicplayer") == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, service.clicks("com.example.musicplayer"));
        assertEquals(0, service.clicks("com.example.photoframes"));

        service.stop();
        // With the service stopped, opening the screen again still shows the 3 apps fetched
        // earlier.
        assertEquals(3, names(openExit()).size());
    }

    @Test
    public void adsThatArriveAfterTheFirstLayoutStillShow() {
        final List<Runnable> fetches = new ArrayList<>();
        // Every AsyncTask is queued here instead of run, so the screen completes its first layout
        // before any ads arrive; the first queued fetch is then run by hand.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable fetch) {
                fetches.add(fetch);
            }
        });
        AdViewExit exit = Robolectric.buildActivity(AdViewExit.class).setup().get();
        Videos.settle();
        fetches.get(0).run();
        Videos.settle();
        assertEquals(3, names(exit).size());
    }

    @Test
    public void noReturnsToStartYesClosesAndBackDoesNothing() {
        AdViewExit exit = openExit();
        // Back on the exit screen must leave it open.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());

        exit.findViewById(R.id.btnno).performClick();
        Intent start = shadowOf(exit).getNextStartedActivity();
        assertEquals(Start_Activity.class.getName(), start.getComponent().getClassName());
        // CLEAR_TOP returns to an existing start screen by clearing the activities above it,
        // instead of stacking a new one.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        exit.findViewById(R.id.btnyes).performClick();
        // The yes button must send the close broadcast as its latest broadcast, and finish the
        // screen.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("ACTION_CLOSE", sent.get(sent.size() - 1).getAction());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void withTheServiceDownTheButtonsStillShow() {
        // The service is stopped before the screen opens, so no fetch can succeed and the polling
        // loop runs all 20 rounds.
        service.stop();
        AdViewExit exit = openExit();
        assertTrue(names(exit).isEmpty());
        assertEquals(View.VISIBLE, exit.findViewById(R.id.btnyes).getVisibility());
        assertTrue(exit.findViewById(R.id.btnno).isShown());
    }
}
