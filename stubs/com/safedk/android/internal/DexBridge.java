/*
 * Stand-in for the SafeDK SDK, which is not rebuilt here; only the members that the app calls.
 */
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    public static void appClassOnCreateBefore(Context context) {
    }
}
