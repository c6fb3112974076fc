/*
 * An abstract activity that loads a cursor through the framework LoaderManager. onCreateLoader
 * defers to the subclass's getCursorLoader. onLoadFinished swaps the cursor into adapter and keeps
 * it in currentCursor, and onLoaderReset empties the adapter. CustomCursorAdapter is an inner
 * adapter that attaches one shared click listener to each row's menu button and tags that button
 * with its row position.
 */
package com.privavex.hd.videoplayer.fragment;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;

import com.privavex.hd.videoplayer.R;

public abstract class DBFragment extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    protected final String TAG = getClass().getSimpleName();
    protected Class<?> clz = getClass();

    protected AbsListView grid;
    /**
     * The default loader id comes from the runtime class's simple name, so subclasses with
     * different names get different ids unless their hashes collide.
     */
    protected int LOADER_ID = clz.getSimpleName().hashCode();
    protected String id;

    protected SimpleCursorAdapter adapter;

    protected boolean isFirstCall = true;
    protected int currentPosition;

    protected Cursor currentCursor;

    protected static final int REQUEST_SONG_MENU = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return getCursorLoader(id, bundle);
    }

    abstract protected Loader<Cursor> getCursorLoader(int id, Bundle bundle);

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // currentCursor changes only when a cursor is actually swapped in. It keeps its old value
        // when adapter or cursor is null.
        if (adapter != null && cursor != null) {
            adapter.swapCursor(cursor);
            currentCursor = cursor;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null)
            adapter.swapCursor(null);
    }


    /**
     * As an inner class, it can only be created through an enclosing DBFragment instance.
     */
    protected class CustomCursorAdapter extends SimpleCursorAdapter {

        private Context mContext;
        private int row;
        private View.OnClickListener menuTrackListener;
        protected LayoutInflater mInflater;

        public CustomCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
            super(context, layout, c, from, to, 0);

            row = layout;
            mContext = context;
            mInflater = LayoutInflater.from(context);
            // One listener serves every row. It reads the row position from the button tag set in
            // getView and fetches that row's cursor from the adapter.
            menuTrackListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = ((Integer) view.getTag()).intValue();
                    Cursor cursor = (Cursor) getItem(pos);
                }
            };
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            // If the superclass returns no view, the row layout is inflated directly.
            if (v == null) {
                v = View.inflate(mContext, row, null);
            }
            ImageButton menu_track = v.findViewById(R.id.menuButton);
            if (menu_track != null) {
                menu_track.setOnClickListener(menuTrackListener);
                // The tag is set again on every call because convertView may be recycled from
                // another position, and a stale tag would resolve the wrong row.
                menu_track.setTag(Integer.valueOf(position));
            }
            return v;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            super.bindView(view, context, cursor);
        }

    }

}
