/*
 * Shows the device's videos sorted by the order picked in a spinner, with buttons to go back to
 * the main activity, to open search and to open settings. Picking a sort position puts a new
 * VideosBySort fragment into mainLayout and saves that position in preferences. On the next start
 * the saved position is restored, which sets the spinner back to the same sort.
 */
package com.privavex.hd.videoplayer.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.privavex.hd.videoplayer.MainActivitymain;
import com.privavex.hd.videoplayer.R;
import com.privavex.hd.videoplayer.adapter.SpinnerAdapter;
import com.privavex.hd.videoplayer.adapter.SpinnerAdapter.PageType;
import com.privavex.hd.videoplayer.app.SettingsActivity;
import com.privavex.hd.videoplayer.utils.MyUtils;

public class MainVideos extends AppCompatActivity  {

	private ArrayAdapter<String> mAdapter;
	private static final int LOADER_INIT_ID = "MainCategories".hashCode();

	private Spinner mSpinner;
	private static final  String SPINNER_POSITION_SORT = "SPINNER_POSITION_SORT";
	private Menu menu;
	private MenuInflater inflater;


	private ImageView frame_Back;
	private ImageView frame_search;
	private ImageView frame_more;

	
	@SuppressLint("WrongViewCast")
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_videos_and_categories);

        final AdView mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
		mSpinner	=	findViewById(R.id.spinner);

		frame_Back = findViewById(R.id.frame_Back);
		frame_search = findViewById(R.id.frame_search);
		frame_more = findViewById(R.id.frame_more);


		// The positions of these entries are the sort codes that VideosBySort switches on.
		String[] entries	=	getResources().getStringArray(R.array.entries_sort);

		frame_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow starts the main activity as a new screen rather than finishing
				// this one.
				Intent intent = new Intent(MainVideos.this, MainActivitymain.class);
				startActivity(intent);


			}
		}
		);
		frame_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainVideos.this, MainSearch.class);
				startActivity(intent);
			}
		}
		);
		frame_more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The theme wrapper gives the popup the PopupMenu style; every item in the
						// setting menu opens SettingsActivity.
						Context wrapper = new ContextThemeWrapper(MainVideos.this, R.style.PopupMenu);
						PopupMenu popup = new PopupMenu(wrapper, v);

						MenuInflater inflater = popup.getMenuInflater();
						inflater.inflate(R.menu.setting, popup.getMenu());
						popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
							Intent intent = new Intent(MainVideos.this, SettingsActivity.class);
							startActivity(intent);
								return true;
							}
						});
						popup.show();
					}
				}
		);

		mAdapter	=	new SpinnerAdapter(this
				, entries, PageType.VIDEOS);
		mAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(mAdapter);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id) {
				// Each pick shows a fresh list for that position and stores the position, so the
				// next launch opens the same sort.
				changeSubPage(VideosBySort.newInstance(position));
				MyUtils.putPrefInt(MainVideos.this,SPINNER_POSITION_SORT, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		// The saved position is used only if the adapter still has that many entries; for example,
		// a saved 9 with 8 entries falls back to 0, while a saved 5 is kept.
		int positiom	=	MyUtils.getPrefInt(this,SPINNER_POSITION_SORT, 0);
		if(positiom	<	mAdapter.getCount())
			mSpinner.setSelection(positiom);
		else

			mSpinner.setSelection(0);

	}

	/**
	 * Replaces the list in mainLayout so only one sorted list is shown at a time; a null fragment
	 * changes nothing.
	 */
	private void changeSubPage(VideosBySort frag) {
		if(frag!=null){
			getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.mainLayout, frag)
			.commit();
		}
	}


	@Override
	public void onBackPressed() {
		// Back opens the main activity instead of closing this one.
		startActivity(new Intent(this, MainActivitymain.class));
	}
}
