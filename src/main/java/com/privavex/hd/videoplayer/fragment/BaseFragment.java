/*
 * Shared helpers for the app's fragments: swapping a fragment into one of three container views
 * through the support fragment manager, handing a track to MyUtils for playback, and picking a
 * list or grid layout resource from the static Base_Activity.sLayout value.
 */
package com.privavex.hd.videoplayer.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.privavex.hd.videoplayer.Base_Activity;
import com.privavex.hd.videoplayer.R;
import com.privavex.hd.videoplayer.model.Track;
import com.privavex.hd.videoplayer.utils.MyUtils;

public class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    private static Context context;

    /**
     * The content of R.id.mainLayout in the given activity is replaced without a back-stack entry;
     * a null fragment is ignored, but the activity must not be null.
     */
    public static void changeSubPage(Fragment f, final AppCompatActivity activity) {
        if (f != null)
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, f).commit();
    }

    protected void playVideo(Track track) {
        if (track != null) {
            MyUtils.playVideo(getActivity(), track, true);
        }
    }

    protected int getLayout() {
        int layout = R.layout.fragment_list;
        // Values 0 to 3 pick the list layout or a 2-, 3- or 4-column grid; any other value keeps
        // the list default, so sLayout 5 returns fragment_list.
        switch (Base_Activity.sLayout) {
            case 0:
                layout = R.layout.fragment_list;
                break;
            case 1:
                layout = R.layout.fragment_grid_2;
                break;
            case 2:
                layout = R.layout.fragment_grid_3;
                break;
            case 3:
                layout = R.layout.fragment_grid_4;
                break;
        }

        return layout;
    }


    /*
     * change the main layout
     */
    protected void changePage(Fragment f) {
        // The fragment must be attached, since getActivity() is dereferenced; the replacement is
        // not added to the back stack, so Back does not bring back the previous page.
        if (f != null)
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commit();
    }

    /**
     * The fragment is stacked on top of R.id.main and the transaction is recorded, so Back removes
     * it and shows what was underneath.
     */
    protected void addPage(Fragment f) {
        if (f != null)
        getActivity().getSupportFragmentManager().beginTransaction()
                .addToBackStack(null).add(R.id.main, f).commit();
    }

}
