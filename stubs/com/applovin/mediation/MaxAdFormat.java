/*
 * Stand-in for the AppLovin MAX SDK, which is not rebuilt here: no ad server is reached, so loads
 * report failure; only the members that the app calls.
 */
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(50);

    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(int height) {
        size = new AppLovinSdkUtils.Size(height);
    }

    /** The banner's height in dp. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        // Always 50 here; the SDK fits the height to the screen.
        return size;
    }
}
