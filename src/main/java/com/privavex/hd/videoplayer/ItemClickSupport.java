/*
 * Turns taps on a RecyclerView's item views into position callbacks. addTo builds the helper, and
 * its constructor hooks a child attach listener that gives each attached item view one shared
 * click listener. setOnItemClickListener sets the receiver later; taps made before that, or taps
 * whose position is unknown, are dropped.
 */
package com.privavex.hd.videoplayer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item clicks for a RecyclerView: each attached item view reports its adapter position.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        final View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildAdapterPosition returns NO_POSITION when the view no longer matches an
                // adapter item, for example after the item was removed but before the next layout.
                int position = mRecyclerView.getChildAdapterPosition(v);
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
                }
            }
        };
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Setting the listener on every attach also covers recycled views. Detach leaves
                // it in place, and the next attach sets the same listener again.
                view.setOnClickListener(onClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Each call adds a new attach listener to the RecyclerView; the helper is not stored there.
     */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Returning this lets a caller write addTo(list).setOnItemClickListener(listener) in one
        // statement.
        return this;
    }
}
