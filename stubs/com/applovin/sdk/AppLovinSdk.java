/*
 * Stand-in for the AppLovin MAX SDK, which is not rebuilt here: no ad server is reached, so loads
 * report failure; only the members that the app calls.
 */
package com.applovin.sdk;

import android.content.Context;

import java.util.List;

public class AppLovinSdk {
    public static class Settings {
        /**
         * Ignored here, unlike the SDK.
         */
        public void setTestDeviceAdvertisingIds(List<String> ids) {
        }
    }

    private static AppLovinSdk instance;
    private final Settings settings = new Settings();

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }
}
