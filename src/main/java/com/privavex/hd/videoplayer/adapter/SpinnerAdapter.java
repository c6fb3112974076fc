package com.privavex.hd.videoplayer.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The entries of a screen's spinner; the closed spinner shows the chosen entry.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public enum PageType { VIDEOS, FOLDERS, FAVORITE }

    public SpinnerAdapter(Context context, String[] entries, PageType pageType) {
        super(context, android.R.layout.simple_spinner_item, entries);
    }
}
