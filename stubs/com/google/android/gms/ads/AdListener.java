/*
 * Stand-in for Google Mobile Ads' listener, which is not served here. Since no ad network is here,
 * the stand-in InterstitialAd never calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
