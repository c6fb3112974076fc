/*
 * Lists the videos in one folder bucket, or all videos when the category equals the localized
 * "all" string.
 */
package com.privavex.hd.videoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.privavex.hd.videoplayer.R;

public class MediaByCategory extends VideoMedia {

	private String mCategoryId;

	public static MediaByCategory newInstance(String categoryId)
	{
		Bundle args	=	new Bundle();
		args.putString("EXTRA_ID", categoryId);
		MediaByCategory frag	=	new  MediaByCategory();
		frag.setArguments(args);
		return frag;
	}
	private String mAllString;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both fields are set before the superclass onCreate runs, so they are ready for any work
		// the base class does there.
		mCategoryId	=	getArguments().getString("EXTRA_ID");
		mAllString	=	getString(R.string.all);
		super.onCreate(savedInstanceState);

	}
	@Override
	protected Loader<Cursor> getCursorLoader(int id, Bundle arg1) {
		String selection	=	null;
		String[] selectionArgs	=	null;	
		// For example, a category of "Camera" gives the selection bucket_display_name = ? with the
		// argument "Camera"; the "all" string gives no selection, so every external video is
		// returned.
		if(!mAllString.equals(mCategoryId))
		{
			selection	=	MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME + " = ?";
			selectionArgs	=	new String[]{mCategoryId};
		}
		return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs,  null);
	}
}
