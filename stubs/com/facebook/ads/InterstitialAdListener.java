/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad server is
 * reached, so nothing loads; only the members that the app calls.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
