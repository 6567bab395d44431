/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad server is
 * reached, so nothing loads; only the members that the app calls.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /**
     * Only sets a flag here; no SDK starts.
     */
    public static void initialize(Context context) {
        initialized = true;
    }
}
