/*
 * Shows favorite videos in a list or grid, filtered by a spinner. The spinner's first entry means
 * all favorites, and the other entries are playlist names read from the playlist provider. Picking
 * an entry queries the favorites provider with a matching filter and sort order, attaches a new
 * FavoriteAdapter and saves the spinner index so the next rebuild can restore it. Rename, delete
 * and reorder all act on mCurrentPlaylistName. Rename and delete run on worker threads, then
 * broadcast ACTION_UPDATE_MAIN_FAVORITE, and this activity answers by rebuilding the spinner one
 * second later. Tapping a row plays it in the built-in player with the whole cursor as a queue, or
 * hands the single stream to MyUtils.opeVideo.
 */
package com.privavex.hd.videoplayer.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.privavex.hd.videoplayer.Base_Activity;
import com.privavex.hd.videoplayer.R;
import com.privavex.hd.videoplayer.adapter.DragListAdapter;
import com.privavex.hd.videoplayer.adapter.FavoriteAdapter;
import com.privavex.hd.videoplayer.adapter.SpinnerAdapter;
import com.privavex.hd.videoplayer.db.MyProvider;
import com.privavex.hd.videoplayer.db.MySql;
import com.privavex.hd.videoplayer.dragsortlist.DragSortListView;
import com.privavex.hd.videoplayer.model.Track;
import com.privavex.hd.videoplayer.player_video.VideoPlayerActivity;
import com.privavex.hd.videoplayer.utils.MyUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MainFavorite extends AppCompatActivity {
    /**
     * Preference key for the last selected spinner index. It is written on every selection, read
     * back when the spinner is rebuilt, and reset to 0 after a playlist is removed.
     */
    private static final String SPINNER_POSITION_FAVORITE = "SPINNER_POSITION_FAVORITE";
    protected static int LOADER_ID = "FavoriteAll".hashCode();

    /**
     * Adapter currently attached to grid, replaced on every spinner selection; its cursor is the
     * one the drag dialog shows and reorders.
     */
    private FavoriteAdapter adapter;
    private ArrayAdapter<String> mAdapterType;

    private AbsListView grid;
    private ImageButton mDragButton;
    private Spinner mTypeSpinner;
    private ImageView mFavoriteDrag;
    private ImageView mFavoriteRename;
    private ImageView mFavoriteDelete;

    /**
     * Name of the selected playlist, or the marker "---videoplayer---" when the all-videos entry
     * is chosen. It stays null until the first selection fires. Rename, delete and the drag dialog
     * all read it, and the drag dialog passes it on even in the all-videos case.
     */
    private String mCurrentPlaylistName;


    /**
     * Matches the action that editPlaylist and removePlaylist broadcast after changing the
     * database; it is registered in onCreate and unregistered in onDestroy.
     */
    private IntentFilter mBroadcastFilterUpdate = new IntentFilter("ACTION_UPDATE_MAIN_FAVORITE");
    private Handler mHandler = new Handler();
    private BroadcastReceiver mOnResponceRequestUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The rebuild goes through mHandler, which was created with the activity and so is
            // bound to the main thread's looper; the rebuild runs one second after the broadcast
            // arrives.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initSpinnerPlaylist();
                }
            }, 1000);
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; without it the registered receiver
        // would outlive the activity.
        unregisterReceiver(mOnResponceRequestUpdate);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout comes from Base_Activity.sLayout and must be set before any findViewById
        // below, because every view lookup depends on it.
        setContentView(getLayoutFavorite());

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        grid = findViewById(R.id.grid);
        registerReceiver(mOnResponceRequestUpdate, mBroadcastFilterUpdate);
        mFavoriteDrag = findViewById(R.id.favoriteDrag);
        mFavoriteRename = findViewById(R.id.favoriteRename);
        mFavoriteDelete = findViewById(R.id.favoriteDelete);
        mTypeSpinner = findViewById(R.id.spinnerPlaylist);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.favoriteDrag:
                        showDragDialog();
                        break;
                    case R.id.favoriteRename:
                        editPlaylist();
                        break;
                    case R.id.favoriteDelete:
                        removePlaylist();
                        break;
                }
            }
        };
        mFavoriteDrag.setOnClickListener(clickListener);
        mFavoriteRename.setOnClickListener(clickListener);
        mFavoriteDelete.setOnClickListener(clickListener);

        // getItemAtPosition returns the adapter's cursor already moved to the tapped row, and the
        // external-player branch of playVideosDB reads that row directly. Passing true also
        // records the tapped video in the last-view history.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                playVideosDB(MainFavorite.this, cursor, position, true);
            }
        });
        // Builds the spinner and restores the saved selection; the resulting onItemSelected call
        // runs the first favorites query.
        initSpinnerPlaylist();
    }

    /**
     * Maps sLayout 0 to the list layout and 1, 2 and 3 to the 2-, 3- and 4-column grids; any other
     * value falls back to the list.
     */
    private int getLayoutFavorite() {
        int layout;
        switch (Base_Activity.sLayout) {
            case 0:
                layout = R.layout.fragment_favorite_list;
                break;
            case 1:
                layout = R.layout.fragment_favorite_grid_2;
                break;
            case 2:
                layout = R.layout.fragment_favorite_grid_3;
                break;
            case 3:
                layout = R.layout.fragment_favorite_grid_4;
                break;
            default:
                layout = R.layout.fragment_favorite_list;
                break;
        }
        return layout;
    }

    /**
     * Entry 0 is always the localized all-videos label, followed by playlist names in provider
     * order, with duplicates kept as they are. For example, playlists "A" and "B" give ["All
     * videos", "A", "B"], and index 2 selects "B".
     */
    private void initSpinnerPlaylist() {
        // Spinner Drop down elements
        List<String> spinnerArray = new ArrayList<>();

        String[] projection = new String[]{"playlist_name"};
        spinnerArray.add(getString(R.string.all_videos));

        Cursor cursor = getContentResolver().query(MyProvider.PLAYLIST_URI, projection, null, null, null);
        // When the cursor is null or empty, the spinner holds only the all-videos entry.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String playlistName = cursor.getString(cursor.getColumnIndex("playlist_name"));
                spinnerArray.add(playlistName);
            } while (cursor.moveToNext());
        }
        // The names are already copied into spinnerArray, so the cursor can be closed here.
        if (cursor != null) {
            cursor.close();
        }

        // A new adapter is built on each rebuild, so renamed or removed playlists show up right
        // away.
        mAdapterType = new SpinnerAdapter(this, spinnerArray.toArray(new String[0]), SpinnerAdapter.PageType.FAVORITE);
        mAdapterType.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        mTypeSpinner.setAdapter(mAdapterType);
        mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                String[] update_from = {"track_name", "publishedAt"};
                int[] update_to = {R.id.title,R.id.titlePublishedAt};

                String playlist_name = (String) adapterView.getItemAtPosition(position);

                String updateSelection = null;
                String[] updateSelectionArgs;
                String updateSortOrder = null;
                String updatePlaylistName = "";
                // Any non-zero index filters favorites by playlist_name through a bound argument
                // and sorts by position_playlist, the per-playlist order that the drag dialog
                // writes. Index 0 has no filter and sorts by position_video.
                if (position != 0) {
                    updateSelectionArgs = new String[]{playlist_name};
                    mCurrentPlaylistName = playlist_name;
                    mFavoriteRename.setVisibility(View.VISIBLE);
                    mFavoriteDelete.setVisibility(View.VISIBLE);
                    updateSelection = "playlist_name = ?";
                    updateSortOrder = "position_playlist";
                    updatePlaylistName = playlist_name;
                } else if (position == 0) {
                    mCurrentPlaylistName = "---videoplayer---";
                    mFavoriteRename.setVisibility(View.GONE);
                    mFavoriteDelete.setVisibility(View.GONE);
                    updateSortOrder = "position_video";
                    updateSelection = null;
                    updateSelectionArgs = null;
                } else {
                    updateSelectionArgs = null;
                }


                // Every selection creates a new cursor and adapter, replacing the previous ones.
                // changeCursor closes the previous cursor.
                if (adapter != null) {
                    adapter.changeCursor(null);
                }
                // For example, selecting "B" queries FAVORITE_URI with "playlist_name = ?" and
                // ["B"], ordered by position_playlist. For all videos the selection and its
                // arguments are null.
                Cursor cursor = getContentResolver().query(MyProvider.FAVORITE_URI, null, updateSelection, updateSelectionArgs, updateSortOrder);
                // updatePlaylistName stays as the empty string for the all-videos entry.
                adapter = new FavoriteAdapter(MainFavorite.this, R.layout.row_video, cursor, update_from, update_to,updatePlaylistName );
                grid.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // The index is saved after every selection, including the one setSelection
                // triggers during a rebuild.
                MyUtils.putPrefInt(MainFavorite.this, SPINNER_POSITION_FAVORITE, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The saved index can point past the end once playlists are removed. For example, a saved
        // 3 with only two playlists (count 3) fails the check and falls back to 0.
        int pos = MyUtils.getPrefInt(this, SPINNER_POSITION_FAVORITE, 0);
        if (pos < mAdapterType.getCount()) {
            mTypeSpinner.setSelection(pos);
        } else {
            mTypeSpinner.setSelection(0);
        }
    }

    /**
     * In built-in mode, every row from the first is copied into a Track list. VideoPlayerActivity
     * then receives the list and the tapped index, so the player can move through the whole
     * cursor. Otherwise only the row under the cursor is read and its stream is opened directly.
     */
    protected void playVideosDB(Context context, Cursor cursor, int position, boolean isLast_view) {
        if (Base_Activity.isBUiltInVideoViewer) {
            ArrayList<Track> mArrayListVideo = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
                    String track_id = cursor.getString(cursor.getColumnIndex("track_id"));
                    String track_name = cursor.getString(cursor.getColumnIndex("track_name"));
                    String stream = cursor.getString(cursor.getColumnIndex("stream"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
                    String track_duration = cursor.getString(cursor.getColumnIndex("track_duration"));
                    String channel_id = cursor.getString(cursor.getColumnIndex("channel_id"));
                    String channel_title = cursor.getString(cursor.getColumnIndex("channel_title"));

                    Track track = new Track();
                    // The type column's value, set a few lines below, replaces this "media" value.
                    track.setType("media");
                    track.setId(track_id);
                    track.setVideo(true);

                    track.setDuration(track_duration);
                    track.setPath(stream);
                    track.setType(type);
                    track.setThumbnailURL(artwork);
                    track.setTitle(track_name);
                    track.setChannelId(channel_id);
                    track.setChannelTitle(channel_title);
                    track.setPublisgedAt(publishedAt);
                    mArrayListVideo.add(track);
                } while (cursor.moveToNext());
            }
            // EXTRA_POSITION is the adapter position. It matches the list index because the list
            // was built in cursor order starting from the first row.
            Intent intent = new Intent(context, VideoPlayerActivity.class).putParcelableArrayListExtra("EXTRA_VIDEOS", mArrayListVideo)
                    .putExtra("EXTRA_POSITION", position);
            startActivity(intent);

            // get throws when position is past the end of the list, for example on an empty
            // cursor. The exception is caught, so the player launch already made is unaffected.
            try {
                Track track = mArrayListVideo.get(position);
                if (isLast_view) {
                    MyUtils.addToLastView(context, track);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Reads the current row, which the item click handler left on the tapped entry.
            String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
            String track_id = cursor.getString(cursor.getColumnIndex("track_id"));
            String track_name = cursor.getString(cursor.getColumnIndex("track_name"));
            String stream = cursor.getString(cursor.getColumnIndex("stream"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
            String track_duration = cursor.getString(cursor.getColumnIndex("track_duration"));
            String channel_id = cursor.getString(cursor.getColumnIndex("channel_id"));
            String channel_title = cursor.getString(cursor.getColumnIndex("channel_title"));

            Track track = new Track();
            track.setType("media");
            track.setId(track_id);
            track.setVideo(true);
            track.setDuration(track_duration);
            track.setPath(stream);
            track.setType(type);
            track.setThumbnailURL(artwork);
            track.setTitle(track_name);
            track.setChannelId(channel_id);
            track.setChannelTitle(channel_title);
            track.setPublisgedAt(publishedAt);

            if (isLast_view) {
                try {
                    MyUtils.addToLastView(context, track);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MyUtils.opeVideo(this, stream);
        }
    }

    /**
     * Opens a dialog prefilled with the current playlist name, with the text cursor placed at its
     * end.
     */
    private void editPlaylist() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_video, null);
        final EditText inputTitle = dialogView.findViewById(R.id.titleEdit);
        inputTitle.setText(mCurrentPlaylistName);
        inputTitle.setSelection(mCurrentPlaylistName.length());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_edit_playlist);
        final Context ctx = this;

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                // The input is trimmed before both checks, and the unchanged-name check comes
                // first. For example, input of "  " trims to "" and gets the empty-field toast.
                final String title = inputTitle.getText().toString().trim();
                if (title.equals(mCurrentPlaylistName)) {
                    Toast.makeText(ctx, R.string.msg_nothing_update, Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(ctx, R.string.msg_cannot_edit_empty_filed, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // The rename runs off the main thread, and mCurrentPlaylistName is read when
                    // the thread runs. The broadcast that follows makes the receiver rebuild the
                    // spinner so the new name appears.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MySql.renamePlaylist(ctx, mCurrentPlaylistName, title);
                            ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                        }
                    }).start();
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog dialogMenu = builder.create();
        dialogMenu.setView(dialogView);
        dialogMenu.show();
        // getButton returns the dialog's buttons only after show(), so the colors are applied
        // after it.
        dialogMenu.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
        dialogMenu.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Returns early when no playlist has been selected yet (a null or empty name).
     */
    private void removePlaylist() {
        if (TextUtils.isEmpty(mCurrentPlaylistName)) {
            return;
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_remove_playlist, null);
        final CheckBox checkbox = dialogView.findViewById(R.id.checkboxIsRemoveItems);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The title is the localized body text followed by the name and " ?", for example "<text>
        // B ?".
        builder.setTitle(getString(R.string.dialog_delete_playlist_body) + " " + mCurrentPlaylistName + " ?");

        final Context ctx = this;

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                Log.e("checkbox.isChecked()", checkbox.isChecked() + "");
                // A checked box calls MySql.removePlaylist and an unchecked one calls
                // removePlaylistWithoutElements, both on a worker thread. On a true result, either
                // path resets the saved index to 0 and broadcasts, so the rebuilt spinner opens on
                // all videos.
                if (checkbox.isChecked()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean result = MySql.removePlaylist(ctx.getApplicationContext(), mCurrentPlaylistName);
                            if (result) {
                                MyUtils.putPrefInt(ctx, SPINNER_POSITION_FAVORITE, 0);
                                ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                            }
                        }
                    }).start();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean result = MySql.removePlaylistWithoutElements(ctx.getApplicationContext(), mCurrentPlaylistName);
                            if (result) {
                                MyUtils.putPrefInt(ctx, SPINNER_POSITION_FAVORITE, 0);
                                ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                            }
                        }
                    }).start();
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialogMenu = builder.create();
        dialogMenu.setView(dialogView);
        dialogMenu.show();
        dialogMenu.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
        dialogMenu.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Does nothing unless an adapter with a cursor is attached. It shows that same cursor in a
     * DragListAdapter on a DragSortListView. On OK, the order from the drag model is written
     * through MySql.setNewPosition for mCurrentPlaylistName on the main thread.
     */
    private void showDragDialog() {
        if (adapter != null){
            Cursor cursor = adapter.getCursor();
            if (cursor != null) {
                View dialogView = LayoutInflater.from(this).inflate(R.layout.fragment_list_drag, null);
                String[] from = new String[]{"track_name"};
                int[] to = new int[]{R.id.title};

                final DragListAdapter adapterDrag = new DragListAdapter(this, R.layout.row_video_drag, cursor, from, to, 0);
                DragSortListView list = dialogView.findViewById(R.id.grid);
                list.setAdapter(adapterDrag);


                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                final Context ctx = this;

                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        LinkedList<String> dragModel = adapterDrag.getDragModel();
                        MySql.setNewPosition(ctx, dragModel, mCurrentPlaylistName);
                        di.dismiss();
                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialogMenu = builder.create();
                dialogMenu.setView(dialogView);
                dialogMenu.show();
                dialogMenu.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
                dialogMenu.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
            }

        }
    }

    /**
     * Returns a bare instance; nothing is set on it here.
     */
    public static MainFavorite newInstance() {
        return new MainFavorite();
    }
}
