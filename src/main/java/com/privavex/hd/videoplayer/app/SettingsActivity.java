/*
 * Settings screen that hosts a preference fragment and mirrors each change into the static
 * Base_Activity fields that MyApp filled at startup, so running code sees new values without
 * reading storage again. Changes to layout, sleep mode or portrait mode set a shared restart flag,
 * and leaving the screen then restarts the app through MyUtils. The share and rate entries only
 * launch intents: one shares a store link for the package, and the other opens it.
 */
package com.privavex.hd.videoplayer.app;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;

import com.privavex.hd.videoplayer.Base_Activity;
import com.privavex.hd.videoplayer.R;
import com.privavex.hd.videoplayer.utils.MyUtils;

public class SettingsActivity extends PreferenceActivity {
    
    /**
     * The annotation only marks the method for Lollipop and later and adds no runtime check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    // Set when a changed setting only takes effect after the app restarts
    private static boolean isRestartApp;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on back or Up. A configuration change keeps the flag for the recreated screen. The
        // flag is cleared once the app has restarted, so a later visit without changes restarts
        // nothing.
        if(isRestartApp && !isChangingConfigurations()){
           MyUtils.restartApplication(this);
           isRestartApp = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow is handled here. Finishing leads to onDestroy, which performs any
        // pending restart.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    public static class SettingsFragment extends PreferenceFragment { 
        protected static final String TAG = "MySettings";
        
        @Override 
        public void onCreate(Bundle savedInstanceState) { 
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings); 

            final String[] entries_layout = getResources().getStringArray(R.array.entries_layout);

            // Each key must match a key in the settings XML. A missing key leaves the variable
            // null, and the next call on it fails.
            final ListPreference layout = (ListPreference) findPreference("layout");
            // The stored value is an index into the entries array, e.g. "1" shows
            // entries_layout[1] as the summary.
            layout.setSummary(entries_layout[Integer.valueOf(layout.getValue())]);
            layout.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Integer value = Integer.valueOf(newValue.toString());
                    // Every layout change flags a restart. The static field is updated too, but
                    // VideoAdapter reads it only when an adapter is built.
                    isRestartApp = true;
                    Base_Activity.sLayout = value;
                    layout.setSummary(entries_layout[value]);
                    // Returning true lets the new value be saved, and MyApp reads it from storage
                    // on the next start.
                    return true;
                }
            });

            final CheckBoxPreference sleep_mode_off = (CheckBoxPreference) findPreference("sleep_mode_off");
            sleep_mode_off.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Checkbox changes arrive as Boolean, so the cast holds. The comparison below
                    // unboxes it.
                    Boolean v = (Boolean) newValue;
                    // A restart is flagged only when the value differs from the current one.
                    // Nothing clears the flag here, so toggling back still leaves it set from the
                    // first change.
                    if(Base_Activity.isSleepMode != v){
                        isRestartApp = true;
                    }
                    Base_Activity.isSleepMode = v;
                    return true;
                }
            });

            final CheckBoxPreference switch_to_next_video = (CheckBoxPreference) findPreference("switch_to_next_video");
            switch_to_next_video.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // No restart is flagged for this setting. Only the static field is updated.
                    Base_Activity.isSwitchNextVideo = (Boolean) newValue;
                    return true;
                }
            });

            final CheckBoxPreference portrait_mode_off = (CheckBoxPreference) findPreference("portrait_mode_off");
            portrait_mode_off.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Boolean v = (Boolean) newValue;
                    if(Base_Activity.isPortraitMode != v){
                        isRestartApp = true;
                    }
                    Base_Activity.isPortraitMode = v;
                    return true;
                }
            });

            final CheckBoxPreference videoViewer = (CheckBoxPreference) findPreference("main_video_viewer");
            videoViewer.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Base_Activity.isBUiltInVideoViewer = (Boolean) newValue;
                    return true;
                }
            });
            Spannable summaryText = new SpannableString(getString(R.string.settings_video_viewer_summary));
            // The span covers 0 to the full length, so the whole summary is drawn white.
            summaryText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, summaryText.length(), 0);
            videoViewer.setSummary(summaryText);

            final Preference shareApp=findPreference("share_app");
            shareApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.settings_share_app_summary));
                    // The link uses the running package name, so it follows whatever id the app is
                    // installed under.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://market.android.com/details?id="+getActivity().getPackageName());
                    // The chooser asks the user to pick a target app each time.
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.settings_share_app)));
                    // Returning false leaves the preference's default click handling in place.
                    return false;
                }
            });

            final Preference rateApp=findPreference("rate_app");
            rateApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference arg0) {
                    // Opens the store page in whichever app handles this view intent.
                    String uri = "https://market.android.com/details?id=" + getActivity().getPackageName();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(i);
                    return false;
                }
            });
        } 
    }
}
