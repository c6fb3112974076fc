/*
 * Binds rows of a media-store video cursor to list or grid rows, and opens a menu screen for a
 * video when its menu button is tapped. The row layout is chosen once in the constructor from the
 * shared layout setting, so a change affects only adapters built afterwards. bindView writes the
 * cursor position into the menu button's tag. onClick reads that tag back, moves the adapter's
 * cursor there, and builds a Track from that row to pass as an intent extra.
 */
package com.privavex.hd.videoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.privavex.hd.videoplayer.Base_Activity;
import com.privavex.hd.videoplayer.MenuActivitymain;
import com.privavex.hd.videoplayer.R;
import com.privavex.hd.videoplayer.app.MyApp;
import com.privavex.hd.videoplayer.model.Track;
import com.privavex.hd.videoplayer.utils.MyImageUtil;
import com.privavex.hd.videoplayer.utils.MyUtils;

public class VideoAdapter extends SimpleCursorAdapter implements View.OnClickListener {

    private FragmentActivity ctx;
    private boolean isGrid;
    private int row;
    View clickedView;

    protected LayoutInflater mInflater;

    private  MyImageUtil  mMyImageUtil;

    public VideoAdapter(FragmentActivity ctx, int layout, Cursor c, String[] from, int[] to)  {
        super(ctx, layout, c, from, to, 0);
        this.row = layout;
        // Any nonzero layout setting replaces the passed layout with the grid row, and 0 keeps the
        // passed one.
        isGrid = Base_Activity.sLayout != 0;
        if(isGrid){
            this.row = R.layout.row_video_grid;
        }
        this.ctx = ctx;
        this.mInflater = LayoutInflater.from(ctx);
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)  {
        return mInflater.inflate(row, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)  {
        // The base call fills the views mapped by from and to before the fields below are set by
        // hand.
        super.bindView(view, context, cursor);
        ImageView overflow = view.findViewById(R.id.menuButton);

        TextView title = view.findViewById(R.id.title);
        TextView titlePublisgedAt = view.findViewById(R.id.titlePublishedAt);
        TextView time = view.findViewById(R.id.time);

        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        Long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        long datePublisget = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

        title.setText(name);

        // The position tag lets one listener serve every row. A recycled view carries the position
        // of the row it was bound to last.
        overflow.setTag(cursor.getPosition());
        overflow.setOnClickListener(this);

        // The duration column is in milliseconds and is cut to whole seconds before formatting,
        // e.g. 125500 becomes 125.
        time.setText("Duratation: " + MyUtils.secondsToString(duration/1000));
        // The date view is absent from some row layouts, and then the date is skipped.
        if(titlePublisgedAt != null){
            titlePublisgedAt.setText("Date: " + MyUtils.convertDateToString(datePublisget));
        }
        CircularImageView img = view.findViewById(R.id.thumbnail);
        mMyImageUtil.loadImageLocalVideo(path, img);

    }


    @Override
    public void onClick(View v) {
        this.clickedView = v;
        switch (v.getId()) {
            case R.id.menuButton:
                Integer postion = (Integer) v.getTag();
                Cursor cursor = getCursor();
                // The shared cursor is moved to the tapped row first, so every column read below
                // comes from that row.
                cursor.moveToPosition(postion);

                String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                long datePublisget = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                String bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String bucket_display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                Track track = new Track();
                track.setId(id);
                track.setChannelTitle(bucket_display_name);
                track.setChannelId(bucket_id);
                track.setDuration(MyUtils.secondsToString(duration/1000));
                track.setPath(path);
                track.setType("media");
                track.setPublisgedAt(MyUtils.convertDateToString(datePublisget));
                track.setTitle(name);

                // The favorite flag is always sent as false from this list.
                ctx.startActivity(new Intent(ctx, MenuActivitymain.class).putExtra("EXTRA_TRACK", track).
                        putExtra("EXTRA_IS_FAVORITE", false));

                break;
        }
    }
}
