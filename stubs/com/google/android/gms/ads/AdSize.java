/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no ad server is reached, so
 * nothing loads; only the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Width is ignored here; the SDK sizes the banner to it.
        return new AdSize();
    }
}
