/*
 * Loads and shows an app-open ad tied to the app's lifecycle. The constructor registers for
 * activity callbacks and process lifecycle events, then starts a load. The activity callbacks keep
 * currentActivity, used to show the ad, and lastActivity, used to decide navigation after
 * dismissal, up to date. A loaded ad is shown at once if the splash screen is current, and
 * otherwise when the process returns to the foreground. After dismissal the ad is dropped, and if
 * the last paused or stopped activity was the splash screen, the app opens MainActivity or
 * IntroScreen depending on the "has_preferences_set" preference.
 */
package com.renralin.appsol.water.intake.reminder.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.activities.IntroScreen;
import com.renralin.appsol.water.intake.reminder.activities.MainActivity;
import com.renralin.appsol.water.intake.reminder.activities.SplashActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

public class AppOpenManager implements
        LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * This field is static and shared by all instances. isAdAvailable() also needs this instance's
     * appOpenAd, so both must be set before an ad is shown.
     */
    private static boolean isAdAvailable = false;
    private final WaterIntakeApp waterIntakeApp;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private Activity lastActivity;


    public AppOpenManager(WaterIntakeApp waterIntakeApp) {
        this.waterIntakeApp = waterIntakeApp;
        this.waterIntakeApp.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        fetchAd();
    }

    public void fetchAd() {

        // Don't load ad if there is already an ad available.
        if (isAdAvailable()) {
            return;
        }


        // A fresh callback is built for each load. onAdLoaded records the loaded state in
        // WaterIntakeApp before any show.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {


            @Override
            public void onAdLoaded(AppOpenAd ad) {
                waterIntakeApp.setOpenAppAdLoaded(true);
                appOpenAd = ad;
                isAdAvailable = true;
                if (currentActivity != null && currentActivity instanceof SplashActivity) {
                    showAdIfAvailable();
                }

            }


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                waterIntakeApp.setOpenAppAdLoaded(false);
            }

        };
        AdRequest request = getAdRequest();
        // No request is made unless Constants.isNetworkConnectionAvailableAndNotPurchased returns
        // true. Otherwise neither callback runs, and the app's loaded flag keeps its earlier
        // value.
        if (Constants.isNetworkConnectionAvailableAndNotPurchased(waterIntakeApp)) {
            AppOpenAd.load(
                    waterIntakeApp, waterIntakeApp.getString(R.string.admob_open_app), request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
    }


    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }


    public boolean isAdAvailable() {
        return appOpenAd != null && isAdAvailable;
    }


    public void showAdIfAvailable() {

        if (isAdAvailable()) {

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            waterIntakeApp.setOpenAppAdShown(false);
                            appOpenAd = null;
                            isAdAvailable = false;
                            // A new ad is fetched only when the Constants.AppOpenAd preference is
                            // stored as false. With the default of true, nothing is loaded after a
                            // dismissal.
                            if (!PreferenceUtils.getInstance(waterIntakeApp).getBoolanValue(Constants.AppOpenAd, true)) {
                                fetchAd();
                            }
                            if (lastActivity != null && lastActivity instanceof SplashActivity) {
                                if (PreferenceUtils.getInstance(waterIntakeApp)
                                        .getBoolanValue("has_preferences_set", false)) {
                                    // The activity is started from the application context, which
                                    // is not an activity, so FLAG_ACTIVITY_NEW_TASK is required.
                                    safedkStartActivity(waterIntakeApp,
                                            new Intent(waterIntakeApp,
                                            MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                } else {
                                    safedkStartActivity(waterIntakeApp,
                                            new Intent(waterIntakeApp,
                                            IntroScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                }
                            }
                        }


                        @Override
                        public void onAdShowedFullScreenContent() {
                            waterIntakeApp.setOpenAppAdShown(true);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                        }

                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The ad is not shown while WaterIntakeApp reports an interstitial on screen or the
            // network check fails. In that case the callback stays attached and the ad stays
            // available for a later call.
            if (!waterIntakeApp.isCurrentlyDisplayingInterstitial()
                    && Constants.isNetworkConnectionAvailableAndNotPurchased(waterIntakeApp)) {
                appOpenAd.show(currentActivity);
            }

        }

    }

    // Starts an activity from the app context, reporting it to SafeDK first.
    public static void safedkStartActivity(WaterIntakeApp app,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/renralin/appsol/water/intake/reminder/utils/WaterIntakeApp;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns after the log line but before the click detection and the start.
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.google.ads");
        app.startActivity(intent);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        lastActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        lastActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // currentActivity is cleared whichever activity is destroyed. After that, onResume shows
        // nothing until another activity is created, started or resumed.
        currentActivity = null;
    }

    /**
     * A process-wide ON_RESUME, meaning the app returning to the foreground, tries to show a ready
     * ad over the current activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (currentActivity != null && isAdAvailable()) {
            showAdIfAvailable();
        }
    }
}
