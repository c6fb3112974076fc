/*
 * Base for fragments that show query results through the framework LoaderManager. onCreateLoader
 * hands the request to the subclass's getCursorLoader, and finished cursors are swapped into the
 * shared adapter field. A subclass must set adapter before a load finishes, or the result is
 * dropped.
 */
package com.privavex.hd.videoplayer.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

abstract public class BaseMedia extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    protected final String TAG = getClass().getSimpleName();
    protected Class<?> clz = getClass();

    protected AbsListView grid;
    protected static int LOADER_ID = 3242234;
    /**
     * Newest videos come first, ordered by MediaStore DATE_ADDED descending.
     */
    protected static final String sort = MediaStore.Video.Media.DATE_ADDED + " DESC";
    protected String id;

    protected SimpleCursorAdapter adapter;

    protected boolean isFirstCall = true;
    protected int currentPosition;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return getCursorLoader(id, bundle);
    }

    abstract protected Loader<Cursor> getCursorLoader(int id, Bundle bundle);

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor is skipped, so the previous rows stay on screen.
        if (adapter != null && cursor != null)
            adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter lets go of the cursor that the loader is about to release.
        if (adapter != null)
            adapter.swapCursor(null);
    }
}
