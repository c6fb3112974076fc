/*
 * Holds one global switch that MainActivitymain checks before configuring its interstitial ad.
 */
package com.privavex.hd.videoplayer;

public class Const_Activity {
    public static boolean isActive_adMob = true;
}
