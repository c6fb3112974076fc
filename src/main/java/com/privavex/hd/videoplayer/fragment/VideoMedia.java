package com.privavex.hd.videoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privavex.hd.videoplayer.R;
import com.privavex.hd.videoplayer.adapter.VideoAdapter;

/**
 * Base grid of all external videos. Subclasses change only the query built in getCursorLoader.
 */
public class VideoMedia extends BaseMedia{

	protected static int LOADER_ID = VideoMedia.class.getSimpleName().hashCode();
	private int mLoaderId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v	=	inflater.inflate(getLayout(),container,false);
		grid	=	v.findViewById(R.id.grid);
		initList();
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The loader outlives this view on the activity's LoaderManager, so it and its cursor go
		// here; initList starts a new one when the view is created again.
		getActivity().getLoaderManager().destroyLoader(mLoaderId);
	}

	protected void initList() {
		String[] mStringArrayColumn		=	{MediaStore.Video.Media.TITLE};
		int[] mIntArrayRes	=	{R.id.title};
		adapter	=	new  VideoAdapter(getActivity(), R.layout.row_video, null, mStringArrayColumn, mIntArrayRes);
		grid.setAdapter(adapter);
		// The activity's LoaderManager is shared by every fragment on it, so this call takes a
		// fresh id.
		getActivity().getLoaderManager().restartLoader(mLoaderId = getLoaderId(), null, this);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
				Cursor c	=(Cursor) parent.getItemAtPosition(position);
				MainLastView.playVideos(getActivity(), c,position, true);

			}
		});
	}
	// Each call hands out a new loader id so every instance gets its own loader
	private int getLoaderId() {
		// This is a post-increment: the first caller gets the hash value and the next gets that
		// value plus one. Overflow wraps silently.
		return LOADER_ID++;
	}
	@Override
	protected Loader<Cursor> getCursorLoader(int id, Bundle arg1) {
		// With no selection and no sort order, this returns every video in the provider's default
		// order.
		return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,  null);
	}
}
