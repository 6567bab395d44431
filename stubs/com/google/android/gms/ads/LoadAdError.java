/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no ad server is reached, so
 * nothing loads; only the members that the app calls.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** Code 3: no fill. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No ad server is reachable");
    }

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
