/*
 * Process-wide application object that exposes itself through a static getter, holds one shared
 * image loader, and keeps an in-memory map from favorite ids to their type. On creation it copies
 * saved preferences into static fields of Base_Activity, so screens read settings from those
 * fields. getInstance returns null until onCreate has run. The favorite map starts empty on each
 * process start because nothing here loads it.
 */
package com.privavex.hd.videoplayer.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import com.privavex.hd.videoplayer.Base_Activity;
import com.privavex.hd.videoplayer.model.Constant;
import com.privavex.hd.videoplayer.model.Track;
import com.privavex.hd.videoplayer.utils.MyImageUtil;
import com.privavex.hd.videoplayer.utils.MyUtils;

import java.util.concurrent.ConcurrentHashMap;

public class MyApp extends Application {

    private static MyApp instance;

    private MyImageUtil mMyImageUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        
        initState();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex support before onCreate, so classes outside the main dex can be
        // loaded.
        MultiDex.install(MyApp.this);
    }

    /**
     * Keys are track or channel ids and values are the item type. putIfAbsent keeps the first type
     * recorded for an id.
     */
    private ConcurrentHashMap<String, String> mFavoriteMap = new ConcurrentHashMap<>();

    public MyImageUtil getMyImageUtil() {
        return mMyImageUtil;
    }

    private void initState(){
        instance = this;
        
        mMyImageUtil = new MyImageUtil(this);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        Base_Activity.isBUiltInVideoViewer = pref.getBoolean("main_video_viewer", true);
        Base_Activity.isSwitchNextVideo = pref.getBoolean("switch_to_next_video",true);
        Base_Activity.isPortraitMode = pref.getBoolean("portrait_mode_off", false);
        Base_Activity.isSleepMode = pref.getBoolean("sleep_mode_off", false);

        Base_Activity.sSortOrder = MyUtils.getGlobalPrefInt(this, Constant.PREF_SEARCH_ORDERS, 0);
        // The layout preference is stored as a string and parsed here. 0 gives the list row in
        // VideoAdapter, and any other value gives the grid row.
        Base_Activity.sLayout = Integer.valueOf(pref.getString("layout", "0"));
    }

    public static MyApp getInstance() {
        return instance;
    }

    public ConcurrentHashMap<String, String> getFavoriteMap() {
        return mFavoriteMap;
    }

    public void addToFavoriteMap(Track track) {
        mFavoriteMap.putIfAbsent(track.getId(), track.getType());
    }

    public void removeFromFavoriteMap(Track track) {
        mFavoriteMap.remove(track.getId());
    }

    public void removeFromFavoriteMap(String id) {
        mFavoriteMap.remove("" + id);
    }

    public boolean isFavorite(Track track) {
        return mFavoriteMap.containsKey(track.getId());
    }

    public boolean isFavoriteChannel(String channel) {
        return mFavoriteMap.containsKey(channel);
    }

    public void clearFavoriteMap() {
        mFavoriteMap.clear();
    }

    public void addToFavoriteMap(String id, String type) {
        mFavoriteMap.putIfAbsent(id, type);
    }

    public int getPlayerVolumVideo() {
        return getPref(this).getInt("player_volum_video", 100);
    }

    private SharedPreferences getPref(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public void setPlayerVolumVideo(int value) {
        // commit writes synchronously. Reads fall back to 100 when nothing has been saved.
        getPref(this).edit().putInt("player_volum_video", value).commit();
    }
}
