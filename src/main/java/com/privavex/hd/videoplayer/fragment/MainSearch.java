/*
 * Shows a search screen for videos on external storage, with typed, suggested and spoken queries
 * all ending in performSearch. As the user types, the autocomplete adapter gets its cursors from
 * getCursor through a filter provider, and each suggestion row shows the video title. Voice search
 * starts the speech recognizer with request code 10, and onActivityResult lists the recognized
 * phrases in a dialog. A search reads the text box, hides the keyboard and puts a new SearchMedia
 * fragment into searchResultLayout, which replaces any earlier results.
 */
package com.privavex.hd.videoplayer.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.privavex.hd.videoplayer.R;
import com.privavex.hd.videoplayer.adapter.SearchCursorAdapter;

import java.util.ArrayList;

public   class MainSearch extends AppCompatActivity {

/**
 * Holds the dialog of voice results so the list's click listener can close it after a pick; each
 * new voice result replaces it.
 */
private AlertDialog ad = null;


@Override
public void onActivityResult( int requestCode, int resultCode, Intent data ) {
    // 10 is the request code the voice button passes to startActivityForResult; a cancelled or
    // failed recognition does nothing here.
    if ( ( requestCode == 10 ) && ( resultCode == RESULT_OK ) ) {
        ArrayList<String> textMatchList = data.getStringArrayListExtra( RecognizerIntent.EXTRA_RESULTS );
        if ( ( null != textMatchList ) && ( textMatchList.size() > 0 ) ) {
            AlertDialog.Builder builder = new AlertDialog.Builder( this );
            ListView modeList = new ListView( this );
            ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>( this,
                    android.R.layout.simple_list_item_1,
                    textMatchList );
            modeList.setAdapter( modeAdapter );
            // Picking a phrase puts it in the search box, runs the same search as typing would,
            // then closes the dialog through ad.
            modeList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String searchtext	=	(String)parent.getItemAtPosition(position);
                            mAutocomplete.setText(searchtext);
                            	performSearch();
                                ad.dismiss();

                }

             } );
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
               
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The dialog is kept in ad before it is shown, because the list's item listener reads
            // that field.
            ad = builder.create();
            ad.setView(modeList);
            ad.show();
            Log.i("REQUEST_VOICE_SEARCH", textMatchList.toString());
        } else {
            // Reached when the recognizer returned no phrase list or an empty one.
            Toast.makeText(this, R.string.nothing_found, Toast.LENGTH_SHORT).show();
        }
    }
}


	private AutoCompleteTextView mAutocomplete;
	private SearchCursorAdapter mAutocompleteSearchAdapteer;

	private ImageView	mVoiceButton;


@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.fragment_search);




    final AdView mAdView = findViewById(R.id.adView);
    final AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);

	ImageView mSearchButton=findViewById(R.id.searchButton);

	mSearchButton.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			performSearch();

		}
	});
	mAutocomplete	=	findViewById(R.id.autocomplete);
// The adapter starts with no cursor; the filter provider below supplies one as the user types, and
// the title column of each row is bound to R.id.title.
mAutocompleteSearchAdapteer	=	new SearchCursorAdapter(this, null, new String[]{MediaStore.Video.Media.TITLE}, new int[]{R.id.title});
mAutocompleteSearchAdapteer.setDropDownViewResource(R.layout.row_search_video);
mAutocomplete.setAdapter(mAutocompleteSearchAdapteer);
	mAutocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
           performSearch();
		}
	});

mAutocompleteSearchAdapteer.setFilterQueryProvider(new FilterQueryProvider() {

	@Override
	public Cursor runQuery(CharSequence query) {
		return getCursor(query);
	}
});

	// When a suggestion is chosen, the text put into the box is that row's title column, not the
	// cursor's own string form.
	mAutocompleteSearchAdapteer.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {

@Override
public CharSequence convertToString(Cursor cur) {
	int columnIndex = cur.getColumnIndex(MediaStore.Video.Media.TITLE);
	return cur.getString(columnIndex);
}
});

mAutocomplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action starts a search; other actions return false so the default handling
		// still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			performSearch();
			return true;
		}
		return false;
	}
});

mVoiceButton	=	findViewById(R.id.voiceButton);
	
	mVoiceButton.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search));
			startActivityForResult(intent, 10);
		}
	});

}



@Override
public void onDestroy() {
	// Hides the soft keyboard tied to the search box before the activity is torn down.
	hideQwuerty();
	super.onDestroy();
}
private void  hideQwuerty()
{
	InputMethodManager inputManager = (InputMethodManager)
			getSystemService(Context.INPUT_METHOD_SERVICE);
	inputManager.hideSoftInputFromWindow(mAutocomplete.getWindowToken(), 0);
}
/**
 * Matches titles that contain the typed text anywhere; for example, "cat" becomes the argument
 * "%cat%", which matches "My cat clip". The text is passed as a ? argument, so it is not spliced
 * into the SQL, and "_id" is in the projection because cursor adapters need that column.
 */
public Cursor getCursor(CharSequence query)
{
	String[] projection = new String[] { "_id", MediaStore.Video.Media.TITLE,MediaStore.Video.Media.DATA };
	String selection = MediaStore.Video.Media.TITLE + " LIKE ? ";

	String[] args = new String[] { "%" + query + "%" };
	return getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, args, null);
}

/**
 * Each call builds a new SearchMedia from the current box text rather than updating the fragment
 * already shown.
 */
private void performSearch() {
	Log.i("performSearch() ","performSearch() ");
	String query	=	mAutocomplete.getText().toString();
	hideQwuerty();
	changePage(SearchMedia.newInstance(query));
}

protected void changePage(Fragment frag) {

	if(frag!=null){
		// Replacing, not adding, leaves one results fragment in searchResultLayout; a null
		// fragment is ignored.
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.searchResultLayout, frag)
		.commit();
	}
}


@Override
public void onBackPressed() {
	// The activity is finished explicitly after the default back handling.
	super.onBackPressed();
	this.finish();

}
}
