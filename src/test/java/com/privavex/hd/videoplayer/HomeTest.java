/*
 * Robolectric tests for the home screen that the start screen's start button opens. On opening, it
 * starts SetupService and asks for permission to read storage. Back returns to the start screen,
 * each of six buttons opens its own screen, and a denied permission shows a toast. openHome
 * follows the start button's intent and builds the home activity from it.
 */
package com.privavex.hd.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.privavex.hd.videoplayer.app.SettingsActivity;
import com.privavex.hd.videoplayer.fragment.MainCategories;
import com.privavex.hd.videoplayer.fragment.MainFavorite;
import com.privavex.hd.videoplayer.fragment.MainLastView;
import com.privavex.hd.videoplayer.fragment.MainSearch;
import com.privavex.hd.videoplayer.fragment.MainVideos;
import com.privavex.hd.videoplayer.service.SetupService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static MainActivitymain openHome() {
        Start_Activity start = Robolectric.setupActivity(Start_Activity.class);
        start.findViewById(R.id.start).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivitymain.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivitymain.class, next).setup().get();
    }

    @Test
    public void startOpensHomeWhichStartsSetupAndReturnsToStart() {
        MainActivitymain home = openHome();
        // The setup service is started through the application, so it is read from the
        // application's shadow rather than the activity's.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SetupService.class.getName(), service.getComponent().getClassName());
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // Storage read must be the first permission requested.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);

        home.onBackPressed();
        assertEquals(Start_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachHomeButtonOpensItsScreen() {
        Videos.register();
        // One video is added so the list screens opened below have content to load.
        Videos.add("Beach", "Camera", 95);
        MainActivitymain home = openHome();
        // The two arrays run in step: button i must open screen i, so they need the same length
        // and order.
        int[] buttons = {R.id.img_history, R.id.img_setting, R.id.img_search, R.id.img_like, R.id.img_folder, R.id.img_video};
        Class<?>[] screens = {MainLastView.class, SettingsActivity.class, MainSearch.class, MainFavorite.class,
                MainCategories.class, MainVideos.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // asSubclass is needed because the array holds Class<?>. Each screen is built from its
            // intent and its window must be shown.
            assertTrue(Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get().getWindow().getDecorView().isShown());
            // Settling after each screen lets its background loads finish before the next button
            // is clicked.
            Videos.settle();
        }
    }

    @Test
    public void deniedStoragePermissionShowsToast() {
        MainActivitymain home = openHome();
        // Feeds a denial straight into the callback, as the system would after the permission
        // request.
        home.onRequestPermissionsResult(23, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
    }
}
