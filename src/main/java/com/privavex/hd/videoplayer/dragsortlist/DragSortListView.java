package com.privavex.hd.videoplayer.dragsortlist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The drag-sort list view of the served library, under the name the layouts use.
 */
public class DragSortListView extends com.mobeta.android.dslv.DragSortListView {

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
