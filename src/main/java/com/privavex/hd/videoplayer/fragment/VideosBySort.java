/*
 * Lists all external videos in an order chosen by a position number passed through the arguments.
 */
package com.privavex.hd.videoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public class VideosBySort extends VideoMedia {

	private int mSortPosition;

	public static VideosBySort newInstance(int sortPosition)
	{

		Bundle args		=	new Bundle();
		args.putInt("EXTRA_ID", sortPosition);
		VideosBySort frag	=	new VideosBySort();
		frag.setArguments(args);
		return frag;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The position defaults to 0, title ascending, and is read before the superclass onCreate
		// runs.
		mSortPosition	=	getArguments().getInt("EXTRA_ID", 0);
		super.onCreate(savedInstanceState);

	}
	@Override
	protected Loader<Cursor> getCursorLoader(int id, Bundle arg1) {
		String sortString	=	null;	

		// Positions 0 to 7 pick title, date added, duration or size, each in both directions; for
		// example, 2 gives date_added DESC, which lists the newest first.
		switch (mSortPosition) {
		case 0:
			sortString	=	MediaStore.Video.Media.TITLE + " ASC";
			break;
		case 1:
			sortString	=	MediaStore.Video.Media.TITLE + " DESC";
			break;
		case 2:
			sortString	=	MediaStore.Video.Media.DATE_ADDED + " DESC";
			break;
		case 3:
			sortString	=	MediaStore.Video.Media.DATE_ADDED + " ASC";
			break;
		case 4:
			sortString	=	MediaStore.Video.Media.DURATION + " ASC";
			break;
		case 5:
			sortString	=	MediaStore.Video.Media.DURATION + " DESC";
			break;
		case 6:
			sortString	=	MediaStore.Video.Media.SIZE + " ASC";
			break;
		case 7:
			sortString	=	MediaStore.Video.Media.SIZE + " DESC";
			break;

		// Any other position leaves the sort order null, so the provider's default order is used.
		default:
			break;
		}

		return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, sortString);
	}
}
