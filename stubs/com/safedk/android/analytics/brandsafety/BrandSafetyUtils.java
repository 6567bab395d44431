/*
 * Stand-in for the SafeDK SDK, which is not rebuilt here; only the members that the app calls.
 */
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdkPackage) {
    }
}
