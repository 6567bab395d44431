/*
 * Stand-in for the AppLovin MAX SDK, which is not rebuilt here: no ad server is reached, so loads
 * report failure; only the members that the app calls.
 */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
