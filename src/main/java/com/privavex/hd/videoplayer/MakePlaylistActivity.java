/*
 * Dialog-style activity that asks for a playlist name. Create returns RESULT_OK with the name
 * under "EXTRA_ALBUM_TITLE" and finishes. An empty field shows a toast and keeps the screen open,
 * and Cancel finishes without a result.
 */
package com.privavex.hd.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MakePlaylistActivity extends Activity {
    public static final String TAG = "CreatePlaylistActivity";

    private TextView nPrompt;
    private EditText Playlist;
    private Button mSaveButton;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Activity setup
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_make_playlist);
        // Full width with height wrapped to the content, giving a dialog-like strip.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        nPrompt  = findViewById(R.id.prompt);
        Playlist = findViewById(R.id.playlist);
        // The keyboard request is posted with a 200 ms delay so it runs after onCreate has
        // returned and the window is showing.
        Playlist.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(Playlist, 0);
            }
        }, 200);

        mSaveButton = findViewById(R.id.create);
        mSaveButton.setOnClickListener(mOpenClicked);
        Button cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without setResult, the caller receives RESULT_CANCELED and no data.
                finish();
            }
        });
        // Fills the string's first format placeholder with an empty string.
        String prompt = String.format(getString(R.string.create_playlist), "");
        nPrompt.setText(prompt);
    }




    private View.OnClickListener mOpenClicked = new View.OnClickListener() {
        public void onClick(View v) {
            String name = Playlist.getText().toString();
            // getText().toString() never returns null, so only the length check matters; a name of
            // two spaces has length 2 and is accepted.
            if (name != null && name.length() > 0) {
                setResult(RESULT_OK, (new Intent()).putExtra("EXTRA_ALBUM_TITLE", name));
                finish();
            } else {
                Toast.makeText(MakePlaylistActivity.this, R.string.empty_field, Toast.LENGTH_LONG).show();
            }
        }
    };
}
