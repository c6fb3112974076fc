/*
 * Shows tracks as rows with a title and a video thumbnail, and marks one chosen row with a play
 * icon. The constructor copies the given tracks into the adapter's own item store. getView reuses
 * recycled rows through a holder kept in the view tag, so views are looked up by id only once per
 * inflated row. The marked row is the index held in mPosition, and setting it does not by itself
 * redraw rows already on screen.
 */
package com.privavex.hd.videoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.privavex.hd.videoplayer.R;
import com.privavex.hd.videoplayer.app.MyApp;
import com.privavex.hd.videoplayer.model.Track;
import com.privavex.hd.videoplayer.utils.MyImageUtil;

import java.util.ArrayList;

public class TracksListVideoAdapter extends ArrayAdapter<Track>{

    private static final String TAG = "TracksListVideoAdapter";
    private Context ctx;
    private ArrayList<Track> mVideosList;

    /**
     * Index of the row that shows the play icon. It starts at 0, so the first row is marked until
     * a caller sets another value, and an index outside the list marks no row.
     */
    private int mPosition;
    private int mLayoutId = R.layout.row_track_list_video;
    protected LayoutInflater mInflater;
    protected MyApp app;

    private MyImageUtil mMyImageUtil;

    public TracksListVideoAdapter(Context ctx, ArrayList<Track> videos) {
        // Resource 0 works because getView inflates mLayoutId itself. Items come from addAll
        // below, so later changes to the passed list are not seen by the adapter.
        super(ctx, 0);
        this.ctx = ctx;
        this.mVideosList = videos;
        mInflater = LayoutInflater.from(ctx);
        app = MyApp.getInstance();
        mMyImageUtil = app.getMyImageUtil();
        this.addAll(mVideosList);
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(mLayoutId, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.image = convertView.findViewById(R.id.image);
            holder.imagePlay = convertView.findViewById(R.id.play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Track track = getItem(position);

        holder.title.setText(track.getName());

        mMyImageUtil.loadImageLocalVideo(track.getPath(), holder.image);

        // Both visibility states must be set, because a recycled row that was the marked one would
        // otherwise keep its play icon.
        if(getmPosition() == position){
            holder.imagePlay.setVisibility(View.VISIBLE);
        }else{
            holder.imagePlay.setVisibility(View.GONE);
        }


        return convertView;
    }

    private static class ViewHolder {
        private TextView title;
        private CircularImageView image;
        private ImageView imagePlay;
    }
}
