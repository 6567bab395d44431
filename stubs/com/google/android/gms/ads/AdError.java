/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no ad server is reached, so
 * nothing loads; only the members that the app calls.
 */
package com.google.android.gms.ads;

public class AdError {
    /**
     * Code and message are dropped here; the SDK keeps them.
     */
    public AdError(int code, String message) {
    }
}
