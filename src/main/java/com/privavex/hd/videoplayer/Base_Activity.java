/*
 * Base activity whose onCreate applies global display settings, read from static flags, to every
 * subclass. It also hides the action bar and provides changePage to swap the fragment in the
 * content container.
 */
package com.privavex.hd.videoplayer;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public class Base_Activity extends FragmentActivity  {
    /**
     * These static volatile flags are shared across activities and read only in onCreate, so a
     * change affects only activities created afterwards.
     */
    public static volatile int sLayout = 0;
    public static volatile int sSortOrder = 0;
    public static volatile boolean isSleepMode = false;
    public static volatile boolean isSwitchNextVideo = false;
    public static volatile boolean isPortraitMode = false;
    public static volatile boolean isBUiltInVideoViewer = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set screen portrait mode
        if (isPortraitMode) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The window resizes when the soft keyboard opens, so content above it stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // check and set sleep mode
        if(isSleepMode)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // hide action bar
        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme provides no action bar.
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Replaces the fragment shown in the container.
     * @param newFrg fragment to show; ignored when null
     */
    protected void changePage(Fragment newFrg){
        if (newFrg != null){
            // commit runs asynchronously and throws if called after the activity has saved its
            // state.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, newFrg).commit();
        }
    }


}
