/*
 * Home screen with six image tiles, each leading to a different screen. A tap stores the tile's
 * index in ad_sr and shows a loaded interstitial; when the ad closes, the listener opens the
 * screen that matches ad_sr. If no ad is loaded, the tap opens that screen directly. On creation
 * it also starts SetupService, requests read-storage permission and loads a banner, and Back
 * returns to Start_Activity.
 */
package com.privavex.hd.videoplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.privavex.hd.videoplayer.app.SettingsActivity;
import com.privavex.hd.videoplayer.fragment.MainCategories;
import com.privavex.hd.videoplayer.fragment.MainFavorite;
import com.privavex.hd.videoplayer.fragment.MainLastView;
import com.privavex.hd.videoplayer.fragment.MainSearch;
import com.privavex.hd.videoplayer.fragment.MainVideos;
import com.privavex.hd.videoplayer.service.SetupService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainActivitymain extends AppCompatActivity {

    ImageView img_history,img_setting,img_video,img_folder,img_like,img_search;
    Animation slideUp,slideUp1,slideUp2;
    private InterstitialAd mInterstitialAd;
    /**
     * Index of the last tapped tile, set before show(): 0 MainLastView, 1 SettingsActivity, 2
     * MainSearch, 3 MainFavorite, 4 MainCategories, 5 MainVideos.
     */
    int ad_sr;
    /**
     * Request code 23, matched in onRequestPermissionsResult.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    private StartAppNativeAd startAppNativeAd= new StartAppNativeAd(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent serviceIntent = new Intent(MainActivitymain.this, SetupService.class);
        startService(serviceIntent);
        // Runs on every creation; if the permission is already granted, the system reports it
        // granted without showing a dialog.
        requestStoragePermission();

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Always constructed, but given an ad unit and loaded only when isActive_adMob is true;
        // otherwise isLoaded stays false and every tap opens its screen directly.
        mInterstitialAd = new InterstitialAd(this);
        if (Const_Activity.isActive_adMob) {
            mInterstitialAd.setAdUnitId(getString(R.string.admob_inter_id));
            mInterstitialAd.setAdListener(new AdListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onAdClosed() {
                    if (ad_sr == 0) {
                        Intent intent = new Intent(MainActivitymain.this, MainLastView.class);
                        startActivity(intent);
                    }
                    if (ad_sr == 1) {
                        startActivity(new Intent(MainActivitymain.this, SettingsActivity.class));
                    }
                    if (ad_sr == 2) {
                        Intent intent = new Intent(MainActivitymain.this, MainSearch.class);
                        startActivity(intent);
                    }
                    if (ad_sr == 3) {
                        Intent intent = new Intent(MainActivitymain.this, MainFavorite.class);
                        startActivity(intent);
                    }
                    if (ad_sr == 4) {
                        Intent intent = new Intent(MainActivitymain.this, MainCategories.class);
                        startActivity(intent);
                    }
                    if (ad_sr == 5) {
                        Intent intent = new Intent(MainActivitymain.this, MainVideos.class);
                        startActivity(intent);
                    }

                    requestNewInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // No retry happens here, so isLoaded stays false and taps go straight to their
                    // screens until the next successful load.
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                }

            });
            // First load; later loads happen only after an ad is closed.
            requestNewInterstitial();
        }
        img_history=findViewById(R.id.img_history);
        img_setting=findViewById(R.id.img_setting);
        img_search=findViewById(R.id.img_search);
        img_like=findViewById(R.id.img_like);
        img_folder=findViewById(R.id.img_folder);
        img_video=findViewById(R.id.img_video);
        slideUp= AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideUp1=AnimationUtils.loadAnimation(this,R.anim.slide_up1);
        slideUp2=AnimationUtils.loadAnimation(this,R.anim.slide_up2);

        img_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_sr=0;

                // Shown only if already loaded; the destination then opens from onAdClosed rather
                // than here.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                } else {
                    Intent intent = new Intent(MainActivitymain.this, MainLastView.class);
                    startActivity(intent);

                }
            }
        });
       img_setting.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               ad_sr=1;

               if (mInterstitialAd.isLoaded()) {
                   mInterstitialAd.show();

               } else {
startActivity(new Intent(MainActivitymain.this, SettingsActivity.class));


               }
           }
       });

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_sr=2;

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                } else {
                    Intent intent = new Intent(MainActivitymain.this, MainSearch.class);
                    startActivity(intent);

                }
            }
        });
        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_sr=3;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                } else {
                    Intent intent = new Intent(MainActivitymain.this, MainFavorite.class);
                    startActivity(intent);

                }
            }
        });
        img_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_sr=4;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                } else {
                    Intent intent = new Intent(MainActivitymain.this, MainCategories.class);
                    startActivity(intent);

                }
            }
        });
        img_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_sr=5;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                } else {
                    Intent intent = new Intent(MainActivitymain.this, MainVideos.class);
                    startActivity(intent);

                }
            }
        });
        // Asks for dark status-bar icons on MIUI builds; on other systems the call fails and
        // returns false.
        setMiuiStatusBarDarkMode(this,true);
    }
    /**
     * Requests from the listed test device receive test ads instead of live ones.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("C324436D3CCD096EC41")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Finds MIUI's dark-mode flag through reflection and calls the window's setExtraFlags(value,
     * mask) with that flag as the mask, so passing the flag sets the bit and passing 0 clears it.
     * If the class or method is absent, the exception is printed and false is returned.
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the object passed to getInt is ignored.
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Returns true only when READ_EXTERNAL_STORAGE is currently granted.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestStoragePermission() {

        //And finally ask for the permission
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)){
        }
        // The user's answer arrives in onRequestPermissionsResult with request code 23.
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {
            //If permission is granted
            if (grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // super finishes this activity first; Start_Activity is started afterwards.
        super.onBackPressed();
        startActivity(new Intent(MainActivitymain.this, Start_Activity.class));
    }
}
