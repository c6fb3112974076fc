/*
 * Stand-in for Google Mobile Ads' banner view, which is not served here. It is a plain empty View
 * that layouts can hold; no ad network is reached, so loadAd shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
