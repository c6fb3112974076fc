package com.privavex.hd.videoplayer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One cell of the exit screen's grid of promoted apps.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public ImageView appicon;
    public TextView appname;

    public AdViewHolder(View itemView) {
        super(itemView);
        appicon = itemView.findViewById(R.id.appicon);
        appname = itemView.findViewById(R.id.appname);
    }
}
