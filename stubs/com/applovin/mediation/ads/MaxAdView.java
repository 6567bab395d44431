/*
 * Stand-in for the AppLovin MAX SDK, which is not rebuilt here: no ad server is reached, so loads
 * report failure; only the members that the app calls.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; the SDK sends extra parameters with its requests.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void loadAd() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(adUnitId, () -> "No ad server is reachable"));
        }
    }
}
