/*
 * Runs the start screen and declares the data type for the exit screen's promoted apps. The start
 * control opens MainActivitymain. Back is overridden to open AdViewExit instead of closing, so
 * this activity stays on the back stack. AdData keeps its list in a static field shared by every
 * caller in the process.
 */
package com.privavex.hd.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;

/**
 * The app's first screen: its start control opens the home menu, and Back opens the exit screen.
 */
public class Start_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Start_Activity.this, MainActivitymain.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never finishes this activity here.
        startActivity(new Intent(this, AdViewExit.class));
    }

    /**
     * A promoted app of the exit screen. The list fetched once is kept here for later visits.
     */
    public static class AdData {
        /**
         * Static, so the list lives as long as the process. It starts empty rather than null, so a
         * reader before any fetch gets an empty list.
         */
        private static ArrayList<AdData> arrAdDataExit = new ArrayList<>();

        private String app_name;
        private String package_name;
        private String app_icon;

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdData) {
            // Keeps the caller's list object itself, so later changes the caller makes to it show
            // here too; passing null makes the getter return null.
            arrAdDataExit = arrAdData;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
    }
}
