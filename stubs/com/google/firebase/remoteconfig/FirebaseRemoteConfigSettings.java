/*
 * Stand-in for Firebase Remote Config, which is not rebuilt here: no config server is reached, so
 * every fetch fails and the app falls back to its own values; only the members that the app calls.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
