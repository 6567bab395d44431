/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no ad server is reached, so
 * nothing loads; only the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** Nothing loads, so the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
