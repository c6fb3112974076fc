package com.privavex.hd.videoplayer.service;

import android.app.IntentService;
import android.content.Intent;

import com.privavex.hd.videoplayer.db.MySql;

/**
 * Loads the favourites table into MyApp's in-memory favourites, then stops itself.
 */
public class SetupService extends IntentService {

    public SetupService() {
        super("SetupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MySql.loadFavoriteMap(this);
    }
}
