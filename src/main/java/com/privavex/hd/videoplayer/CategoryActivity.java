/*
 * Shows the media of one category: it reads the Track passed under "EXTRA_TRACK", uses its name as
 * the title, and loads MediaByCategory for its id into R.id.main. Tapping the title image closes
 * the screen.
 */
package com.privavex.hd.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavex.hd.videoplayer.fragment.MediaByCategory;
import com.privavex.hd.videoplayer.model.Track;

public class CategoryActivity extends Base_Activity implements View.OnClickListener {
    private TextView mTitle;
    private Intent nIntent;
    private ImageView nTitleImage;
    private Track mTrack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_window);
        nIntent =getIntent();
        // The caller must supply a Track under "EXTRA_TRACK"; the next lines dereference it
        // without a check.
        mTrack = nIntent.getParcelableExtra("EXTRA_TRACK");
        mTitle = findViewById(R.id.title);
        nTitleImage = findViewById(R.id.titleImage);
        nTitleImage.setOnClickListener(this);
        mTitle.setText(mTrack.getName());
        changePage(MediaByCategory.newInstance(mTrack.getId()));

    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()){
            case R.id.titleImage:
                finish();
                break;
        }

    }

    /**
     * Overrides the base version to place fragments in R.id.main instead of R.id.container.
     */
    @Override
    protected void changePage(Fragment newFrg){
        if (newFrg != null){
            getSupportFragmentManager().beginTransaction().replace(R.id.main, newFrg).commit();
        }
    }

}
