/*
 * Stand-in for StartApp's native ad, which is not served here. The code only builds one; it holds
 * no ad.
 */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

public class StartAppNativeAd {
    public StartAppNativeAd(Context context) {
    }
}
