/*
 * Shows the external videos whose titles contain a query taken from the fragment arguments, in a
 * grid of title rows. initList sets up the adapter, starts the loader under a fixed id and plays
 * the tapped video through MainLastView.playVideos.
 */
package com.privavex.hd.videoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privavex.hd.videoplayer.R;
import com.privavex.hd.videoplayer.adapter.VideoAdapter;

public class SearchMedia extends VideoMedia {

	
	public static SearchMedia newInstance(String query)
	{
		Bundle args	=	new Bundle();
		args.putString("EXTRA_QUERY", query);
		SearchMedia frag	=	new  SearchMedia();
		frag.setArguments(args);
		return frag;
	}
	/**
	 * A fixed id from the class name, so restartLoader for a new search drops the loader of the
	 * previous search under the same id.
	 */
	protected static int LOADER_ID = SearchMedia.class.getSimpleName().hashCode();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args	=	getArguments();
		if(args!=null)
		{
			// Without arguments mQuery stays null, and getCursorLoader then returns every video.
			mQuery	=	args.getString("EXTRA_QUERY");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Same inflation as the parent, but the initList called here is this class's own version.
		View v	=	inflater.inflate(getLayout(),container,false);
		grid	=	v.findViewById(R.id.grid);
		initList();
		return v;
	}
	@Override
	protected void initList() {
		String[] mStringArrayColumn		=	{MediaStore.Video.Media.TITLE};
		int[] mIntArrayRes	=	{R.id.title};
		adapter	=	new  VideoAdapter(getActivity(), R.layout.row_video, null, mStringArrayColumn, mIntArrayRes);
		grid.setAdapter(adapter);
		getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
				Cursor c	=(Cursor) parent.getItemAtPosition(position);
				MainLastView.playVideos(getActivity(), c,position, true);
				 
				
			}
		});
	}
	
	private String mQuery;
	@Override
	protected Loader<Cursor> getCursorLoader(int id, Bundle arg1) {
		String selection	=	null;
		String[] selectionArgs	=	null;	
		if(!TextUtils.isEmpty(mQuery))
		{
			// For example, the query "cat" gives title like ? with "%cat%"; an empty query applies
			// no filter.
			selection	=	MediaStore.Video.VideoColumns.TITLE + " like ?";
			selectionArgs	=	new String[]{"%" + mQuery + "%"};
		}
		Log.i("getCursorLoader",mQuery+"") ;
		Log.i("getCursorLoader",selection+"") ;
		return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs,  null);
	}

}
