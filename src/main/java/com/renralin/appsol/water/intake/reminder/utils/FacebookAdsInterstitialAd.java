/*
 * Manages one AppLovin MAX interstitial and builds AppLovin banners; interstitial loading and
 * showing are skipped once the IAP flag is set. A singleton from getDefaultInstance holds the
 * activity, while the interstitial, its retry counter and the preferences are static and shared.
 * mLaodFacebookIntersitional must run before showFbinterstistial or isAdLoaded can find a ready
 * ad. After that, its listener reloads on its own when an ad is closed, fails to show or fails to
 * load.
 */
package com.renralin.appsol.water.intake.reminder.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.renralin.appsol.water.intake.reminder.R;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FacebookAdsInterstitialAd implements InterstitialAdListener {

    /**
     * Static, so the cached singleton survives across activities until getDefaultInstance decides
     * to rebuild it.
     */
    private static FacebookAdsInterstitialAd facebookAdsInterstitialAd;
    private Activity context;
    private static InterstitialAd ad;
    private static PreferenceUtils sharedPrefs;

    /**
     * Static, so any instance shows and reloads the same interstitial.
     */
    private static MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive load failures since the last success; it sets the backoff delay and is
     * reset to 0 in onAdLoaded.
     */
    private static int retryAttempt;

    /**
     * Refreshes sharedPrefs from the given activity on every call. It returns the cached instance
     * unless facebookAdsInterstitialAd or ad is null, in which case a new instance is built around
     * this activity.
     */
    public static FacebookAdsInterstitialAd getDefaultInstance(Activity activity) {
        sharedPrefs = PreferenceUtils.getInstance(activity);
        if (facebookAdsInterstitialAd == null || ad == null) {
            facebookAdsInterstitialAd = new FacebookAdsInterstitialAd(activity);
        }
        return facebookAdsInterstitialAd;
    }


    /**
     * Private, so instances come only from getDefaultInstance. It initializes Audience Network
     * through AudienceNetworkInitializeHelper and registers test device ids with the AppLovin SDK.
     */
    private FacebookAdsInterstitialAd(Activity activity) {

        this.context = activity;

        AudienceNetworkInitializeHelper.initialize(context);

        // Replace with your own GAID:
        final List<String> testDeviceIds = Arrays.asList("YOUR_GAID_HERE");
        AppLovinSdk.getInstance(context).getSettings().setTestDeviceAdvertisingIds(testDeviceIds);


    }

    /**
     * Returns true only after showAd was called on a ready ad. It returns false when purchased,
     * when nothing was loaded, or when the ad is not ready yet.
     */
    public boolean showFbinterstistial() {
        Log.d("AppLovinAd1: ", String.valueOf(sharedPrefs.getBoolanValue(Constants.IAP, false)));
        if (sharedPrefs.getBoolanValue(Constants.IAP, false)) {
            return false;
        }

        Log.d("AppLovinAd1: ", "about to show ad");


        if (interstitialAd != null) {
            Log.d("AppLovinAd1: ", "not null");
            if (interstitialAd.isReady()) {
                Log.d("AppLovinAd1: ", "showing ad");
                interstitialAd.showAd();
            } else {
                Log.d("AppLovinAd1: ", "ad not ready");
                return false;
            }
        } else {
            Log.d("AppLovinAd1: ", "ad null");
            return false;
        }

        return true;
    }

    /**
     * Each call replaces the static interstitial with a new MaxInterstitialAd for the
     * app_lovin_interstitial unit, attaches the reload listener and starts a load.
     */
    public void mLaodFacebookIntersitional() {

        // Check if User Purchased the IAP.
        if (sharedPrefs.getBoolanValue(Constants.IAP, false)) {
            return;
        }

        Log.d("AppLovinAd1: ", "Load new ad!");
        interstitialAd = new MaxInterstitialAd(context.getString(R.string.app_lovin_interstitial), context);

        MaxAdListener listener = new MaxAdListener() {

            @Override
            public void onAdLoaded(final MaxAd ad) {
                Log.d("AppLovinAd1: ", "Ad Loaded!");
                // Reset retry attempt
                retryAttempt = 0;

            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.d("AppLovinAd1: ", "Ad Failed!");
                // Retry with exponential backoff, capped at 64 seconds.

                retryAttempt++;
                // The delay is 2^min(6, attempt) seconds: attempts 1, 2 and 3 wait 2 s, 4 s and 8
                // s, and attempt 6 or later waits 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // The lambda reads the static field when it runs on the main thread, so it reloads
                // whichever interstitial is current at that moment.
                new Handler(Looper.getMainLooper()).postDelayed(() -> interstitialAd.loadAd(), delayMillis);

            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // Interstitial ad failed to display. We recommend loading the next ad
                interstitialAd.loadAd();

            }

            @Override
            public void onAdHidden(final MaxAd ad) {

                // Interstitial dismissed. We recommend loading the next ad.
                interstitialAd.loadAd();

            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
            }
        };
        interstitialAd.setListener(listener);

        // Load the first ad
        interstitialAd.loadAd();

    }

    /**
     * The Audience Network listener callbacks below only log or do nothing.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d("FACEBOOK_ADS", "mLaodThemeIntersitional");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) { }

    @Override
    public void onError(Ad ad, AdError adError) { }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("FACEBOOK_ADS", "onAdLoaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("FACEBOOK_ADS", "onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("FACEBOOK_ADS", "onLoggingImpression");
    }

    /**
     * Uses the same readiness test as showFbinterstistial, without the purchase check and without
     * showing anything.
     */
    public boolean isAdLoaded() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * Static and not gated by the IAP flag. Each call builds a new banner for the app_lovin_banner
     * unit and adds it to adContainer, so calling it twice adds a second view.
     */
    public static void getApplovinBanner(Activity activity, FrameLayout adContainer) {
        MaxAdView adView = new MaxAdView(activity.getString(R.string.app_lovin_banner), activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                ad.getFormat();
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                error.getMessage();
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
            }
        });

        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        // The adaptive banner height comes back in dp and is converted to pixels for the layout
        // params, while the width fills the container.
        int heightPx = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        // Requests adaptive sizing from AppLovin, to match the adaptive height used for the layout
        // params.
        adView.setExtraParameter("adaptive_banner", "true");
        adView.setBackgroundColor(activity.getResources().getColor(R.color.colorGray));

        adContainer.addView(adView);
        adView.loadAd();


    }
}
