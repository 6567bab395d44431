/*
 * Stand-in for the AppLovin MAX SDK, which is not rebuilt here: no ad server is reached, so loads
 * report failure; only the members that the app calls.
 */
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);

    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(int width, int height) {
        size = new AppLovinSdkUtils.Size(width, height);
    }

    /** The banner's size in dp. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        return size;
    }
}
