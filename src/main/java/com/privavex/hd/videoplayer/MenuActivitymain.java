/*
 * Shows one video's actions as a plain list built in onCreate. mActions holds string ids in the
 * same order as the labels, so a tapped position maps back to the action that onAction handles.
 * Most actions run and then close the screen. Adding to a playlist opens a chooser dialog instead;
 * a new playlist's name comes back from MakePlaylistActivity through onActivityResult, and
 * addToPlaylist then stores the video and closes the screen.
 */
package com.privavex.hd.videoplayer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privavex.hd.videoplayer.app.MyApp;
import com.privavex.hd.videoplayer.db.MyProvider;
import com.privavex.hd.videoplayer.db.MySql;
import com.privavex.hd.videoplayer.fragment.Favorite;
import com.privavex.hd.videoplayer.model.Track;
import com.privavex.hd.videoplayer.utils.MyUtils;

import java.util.ArrayList;

/**
 * The menu of one video, passed in as "EXTRA_TRACK": play it, add it to a playlist, remove it from
 * favourites, open its folder, or open the playlist named by "EXTRA_PLAYLIST_NAME".
 */
public class MenuActivitymain extends AppCompatActivity {
    /**
     * Request code checked in onActivityResult, so that only MakePlaylistActivity's reply adds the
     * video.
     */
    private static final int REQUEST_NEW_PLAYLIST = 1;

    private Track mTrack;
    private String mPlaylistName;
    /**
     * Each string resource id is both a row's label and that row's action key; the list index
     * equals the row position.
     */
    private final ArrayList<Integer> mActions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The caller must pass EXTRA_TRACK, because the title is read from it on the next lines.
        mTrack = intent.getParcelableExtra("EXTRA_TRACK");
        mPlaylistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");
        setTitle(mTrack.getName());

        mActions.add(R.string.menu_play);
        mActions.add(R.string.menu_add_playlist);
        // Either source is enough: the caller's flag, or MyApp's in-memory favourites.
        if (intent.getBooleanExtra("EXTRA_IS_FAVORITE", false) || MyApp.getInstance().isFavorite(mTrack)) {
            mActions.add(R.string.menu_remove_favorite);
        }
        mActions.add(R.string.menu_open_folder);
        // isEmpty is true for both null and "", so the playlist row appears only when a name was
        // passed.
        if (!TextUtils.isEmpty(mPlaylistName)) {
            mActions.add(R.string.menu_open_playlist);
        }
        // For example, a video that is not a favourite and has no playlist gets three labels:
        // play, add to playlist, open folder. A tap on position 2 then runs menu_open_folder.
        String[] labels = new String[mActions.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = getString(mActions.get(i));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onAction(mActions.get(position));
            }
        });
        setContentView(list);
    }

    private void onAction(int action) {
        switch (action) {
            case R.string.menu_play:
                MyUtils.playVideo(this, mTrack, true);
                break;
            case R.string.menu_add_playlist:
                choosePlaylist();
                // return, not break: the screen must stay open behind the dialog, and
                // addToPlaylist finishes it later.
                return;
            case R.string.menu_remove_favorite:
                MySql.removeFavorite(this, mTrack);
                break;
            case R.string.menu_open_folder:
                // The folder is passed to CategoryActivity as a Track whose id and title are both
                // the video's channel title.
                Track folder = new Track();
                folder.setId(mTrack.getChannelTitle());
                folder.setTitle(mTrack.getChannelTitle());
                startActivity(new Intent(this, CategoryActivity.class).putExtra("EXTRA_TRACK", folder));
                break;
            case R.string.menu_open_playlist:
                startActivity(new Intent(this, Favorite.class).putExtra("EXTRA_PLAYLIST_NAME", mPlaylistName));
                break;
        }
        // Reached after every action except add-to-playlist; an id that no case handles also
        // closes the screen.
        finish();
    }

    /** Offers the existing playlists, then a new one named in MakePlaylistActivity. */
    private void choosePlaylist() {
        // final so that the dialog's click callback can read the same names that built its items.
        final ArrayList<String> names = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MyProvider.PLAYLIST_URI, new String[]{"playlist_name"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
            cursor.close();
        }
        // The array is one slot longer than the names, and the spare last slot is filled with the
        // new-playlist label. With two playlists, items has length 3, and index 2 is the new
        // entry.
        String[] items = names.toArray(new String[names.size() + 1]);
        items[names.size()] = getString(R.string.new_playlist);
        new AlertDialog.Builder(this).setTitle(R.string.menu_add_playlist).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the appended last item has an index equal to names.size().
                if (which == names.size()) {
                    startActivityForResult(new Intent(MenuActivitymain.this, MakePlaylistActivity.class), REQUEST_NEW_PLAYLIST);
                } else {
                    addToPlaylist(names.get(which));
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled MakePlaylistActivity returns without RESULT_OK and adds nothing, leaving
        // this menu open.
        if (requestCode == REQUEST_NEW_PLAYLIST && resultCode == RESULT_OK) {
            addToPlaylist(data.getStringExtra("EXTRA_ALBUM_TITLE"));
        }
    }

    private void addToPlaylist(String playlistName) {
        // MySql creates the playlist when it is missing and skips a video already in it.
        MySql.addToPlaylist(this, mTrack, playlistName);
        finish();
    }
}
