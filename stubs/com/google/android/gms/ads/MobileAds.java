/*
 * Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: no ad server is reached, so
 * nothing loads; only the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called at once here; the SDK calls back when it is ready.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
