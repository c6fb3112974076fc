/*
 * An activity with an ad banner, back, search and settings buttons, and a spinner of video album
 * names. onCreate starts a loader from SqlLoader.initVideosAlbums. When the loader delivers a set,
 * initSpinner lists "All" first and the albums after it. Each selection replaces R.id.mainLayout
 * with a MediaByCategory for the chosen label and stores the index in preferences. That index is
 * restored the next time the spinner is built.
 */
package com.privavex.hd.videoplayer.fragment;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.privavex.hd.videoplayer.R;
import com.privavex.hd.videoplayer.adapter.SpinnerAdapter;
import com.privavex.hd.videoplayer.app.SettingsActivity;
import com.privavex.hd.videoplayer.loader.SqlLoader;
import com.privavex.hd.videoplayer.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class MainCategories extends AppCompatActivity {

    /**
     * The preference key holds the last selected spinner index and is shared between initSpinner's
     * read and the selection listener's write.
     */
    private static final String SPINNER_POSITION_CATEGORIES = "SPINNER_POSITION_CATEGORIES";

    private ImageView frame_search, frame_more, frame_Back;
    private static final int LOADER_INIT_ID = "MainCategories".hashCode();

    private Spinner mSpinner;
    private HashSet<String> listAlbums;

    private ArrayAdapter<String> mAdapter;

    public MainCategories() {
        // listAlbums is non-null, though empty, before the loader delivers.
        listAlbums = new HashSet<String>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_videos_and_categories);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mSpinner = findViewById(R.id.spinner);
        frame_Back = findViewById(R.id.frame_Back);
        frame_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // initLoader reuses an existing loader with this id if there is one. forceLoad then starts
        // a new load even if that loader already holds data.
        getLoaderManager().initLoader(LOADER_INIT_ID, savedInstanceState, loaderCallback).forceLoad();

        frame_more = findViewById(R.id.frame_more);
        frame_search = findViewById(R.id.frame_search);

        frame_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainCategories.this, MainSearch.class);
                startActivity(intent);
            }
        });

        frame_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextThemeWrapper wrapper = new ContextThemeWrapper(MainCategories.this, R.style.PopupMenu);
                PopupMenu popupMenu = new PopupMenu(wrapper, v);

                // Every item of the settings menu opens SettingsActivity, because the click
                // handler ignores which item was picked.
                popupMenu.getMenuInflater().inflate(R.menu.setting, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent i = new Intent(MainCategories.this, SettingsActivity.class);
                        startActivity(i);
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    private LoaderManager.LoaderCallbacks<HashSet<String>> loaderCallback = new LoaderManager.LoaderCallbacks<HashSet<String>>() {
        @Override
        public Loader<HashSet<String>> onCreateLoader(int id, Bundle bundle) {
            return SqlLoader.initVideosAlbums(getApplicationContext());
        }

        @Override
        public void onLoadFinished(Loader<HashSet<String>> loader, HashSet<String> data) {
            // A null result leaves the current spinner and listAlbums unchanged.
            if (data != null) {
                listAlbums = data;
                initSpinner(data);
            }
        }

        @Override
        public void onLoaderReset(Loader<HashSet<String>> loader) {

        }
    };

    private void initSpinner(HashSet<String> list) {
        final ArrayList<String> items = new ArrayList<String>();
        items.add(getString(R.string.all));
        // HashSet iteration order is unspecified, so album order can differ between builds; the
        // set already removes duplicate names. Index 0 is always the "All" label.
        for (String s : list) {
            items.add(s);
        }
        mAdapter = new SpinnerAdapter(this, items.toArray(new String[items.size()]), SpinnerAdapter.PageType.FOLDERS);
        mAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(mAdapter);

        // The listener is set before setSelection, so the restored selection also reaches
        // onItemSelected and loads its page.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The label is passed exactly as shown, including the localized "All" string for
                // index 0.
                BaseFragment.changeSubPage(MediaByCategory.newInstance((String) adapterView.getItemAtPosition(i)), MainCategories.this);
                MyUtils.putPrefInt(MainCategories.this, SPINNER_POSITION_CATEGORIES, i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        int position = MyUtils.getPrefInt(this, SPINNER_POSITION_CATEGORIES, 0);
        // A saved index past the end falls back to 0. For example, a stored 5 with only "All" plus
        // two albums (count 3) selects 0.
        if (position < mAdapter.getCount())
            mSpinner.setSelection(position);
        else
            mSpinner.setSelection(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity is closed even if the superclass handled the press in another way.
        finish();
    }
}
