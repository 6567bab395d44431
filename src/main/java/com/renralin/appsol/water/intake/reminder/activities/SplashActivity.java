/*
 * Runs the splash screen, which stores two remote-config values in preferences, starts loading an
 * app-open ad, animates a progress bar over about five seconds, and enables the go button. The
 * button is enabled 8 seconds after start when
 * Constants.isNetworkConnectionAvailableAndNotPurchased returns true, and at once otherwise.
 * Tapping it opens MainActivity or IntroScreen. Before that, it either shows the loaded app-open
 * ad or sets an extra that asks the next screen to show one. The remote-config listener runs
 * asynchronously, so the preferences it writes may be set only after the user has left this
 * screen.
 */
package com.renralin.appsol.water.intake.reminder.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.utils.AppOpenManager;
import com.renralin.appsol.water.intake.reminder.utils.Constants;
import com.renralin.appsol.water.intake.reminder.utils.PreferenceUtils;
import com.renralin.appsol.water.intake.reminder.utils.WaterIntakeApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.safedk.android.utils.Logger;

public class SplashActivity extends AppCompatActivity {

    private ProgressBar mProgressBar;
    private AppOpenManager manager;
    /**
     * Counts timer callbacks and drives the bar as tick * 100 / 5. For example, tick 3 gives 60.
     */
    private int tick = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //Initialize Remote Config
        try {
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // The settings builder is built with no overrides, so the library's default fetch
            // settings apply.
            firebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().build());
            // The listener is registered with this activity as its scope, so the Tasks API drops
            // it if the activity stops before the fetch completes.
            firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(SplashActivity.this, task -> {
                if (task.isSuccessful()) {
                    boolean isAppOpen = firebaseRemoteConfig.getBoolean("isAppOpen");
                    // The catch around this block does not cover the listener, which runs later, so
                    // a missing or non-numeric "vc" is caught here and falls back to 9.
                    int vc;
                    try {
                        vc = Integer.parseInt(firebaseRemoteConfig.getString("vc"));
                    } catch (NumberFormatException e) {
                        vc = 9;
                    }
                    PreferenceUtils.getInstance(SplashActivity.this).setValue(Constants.AppOpenAd, isAppOpen);
                    PreferenceUtils.getInstance(SplashActivity.this).setValue(Constants.Vc, vc);
                } else {
                    // A failed fetch stores the same fallbacks as the outer catch: the ad flag off
                    // and vc of 9.
                    PreferenceUtils.getInstance(SplashActivity.this).setValue(Constants.AppOpenAd, false);
                    PreferenceUtils.getInstance(SplashActivity.this).setValue(Constants.Vc, 9);
                }
            });
        } catch (Exception exp) {
            // Covers only exceptions thrown while setting up the fetch, not anything that happens
            // later inside the listener.
            PreferenceUtils.getInstance(SplashActivity.this).setValue(Constants.AppOpenAd, false);
            PreferenceUtils.getInstance(SplashActivity.this).setValue(Constants.Vc, 9);
        }

        //Load App Open ad.
        ((WaterIntakeApp) getApplicationContext()).loadAd();

        mProgressBar = findViewById(R.id.pb);
        mProgressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        // The manager is created here so that onLetsGo can show the app-open ad if it has loaded
        // by the time the button is tapped.
        manager = new AppOpenManager((WaterIntakeApp) getApplicationContext());

        final Button button = findViewById(R.id.btn_go);
        // When the check passes, the button is enabled only after 8 seconds, 3 seconds after the
        // 5-second bar is full. Otherwise it is usable immediately.
        if (Constants.isNetworkConnectionAvailableAndNotPurchased(this)) {
            Handler mainHandler = new Handler(getMainLooper());
            mainHandler.postDelayed(() -> {
                button.setEnabled(true);
                button.setAlpha(1f);
            }, 8000);
        } else {
            button.setEnabled(true);
            button.setAlpha(1f);
        }

        mProgressBar.setProgress(tick);
        // The timer runs for 5000 ms with 1000 ms steps; each onTick advances the bar by 20
        // points.
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    tick++;
                    mProgressBar.setProgress(tick * 100 / (5));
                } catch (Exception exp) {

                }
            }

            @Override
            public void onFinish() {
                try {
                    tick++;
                    // The bar is forced to 100 here, so it ends full however many onTick calls
                    // fired before the timer finished.
                    mProgressBar.setProgress(100);
                } catch (Exception exp) {

                }
            }
        }.start();
    }

    /**
     * Has the View-parameter signature used for layout click bindings. It fills the bar, picks the
     * next screen, handles the app-open ad and closes the splash.
     */
    @SuppressWarnings("all")
    public void onLetsGo(View view) {
        try {
            mProgressBar.setProgress(100);
            Intent intent;
            // The flag defaults to false, so a first run without stored preferences goes to
            // IntroScreen.
            if (PreferenceUtils.getInstance(SplashActivity.this).getBoolanValue("has_preferences_set", false)) {
                intent = new Intent(SplashActivity.this, MainActivity.class);
            } else {
                intent = new Intent(SplashActivity.this, IntroScreen.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            WaterIntakeApp app = ((WaterIntakeApp) getApplicationContext());
            // The ad is handled only if the app reports it has not been shown yet. If it is
            // loaded, it is shown now. If not, Constants.ShowAd is passed so the next screen can
            // show it.
            if (!app.getOpenAdShown()) {
                if (app.getOpenAdLoaded()) {
                    manager.showAdIfAvailable();
                } else {
                    intent.putExtra(Constants.ShowAd, true);
                }
            }
            safedkStartActivity(this, intent);
            // Finishing after the start keeps the splash screen out of the back stack.
            finish();
        } catch (Exception exp) {
        }
    }

    /**
     * Logs the call and then starts the intent on the given activity; a null intent is ignored
     * without starting anything.
     */
    public static void safedkStartActivity(SplashActivity activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/renralin/appsol/water/intake/reminder/activities/SplashActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
