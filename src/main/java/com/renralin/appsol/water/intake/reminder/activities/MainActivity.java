package com.renralin.appsol.water.intake.reminder.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.fragments.BMIFragment;
import com.renralin.appsol.water.intake.reminder.fragments.HistoryFragment;
import com.renralin.appsol.water.intake.reminder.fragments.HomeFragment;
import com.renralin.appsol.water.intake.reminder.fragments.SettingsFragment;
import com.renralin.appsol.water.intake.reminder.models.NotiWorker;
import com.renralin.appsol.water.intake.reminder.utils.Constants;
import com.renralin.appsol.water.intake.reminder.utils.FacebookAdsInterstitialAd;
import com.renralin.appsol.water.intake.reminder.utils.WaterIntakeApp;

import java.util.concurrent.TimeUnit;

/**
 * Main screen: shows the home, history, BMI and settings fragments one at a time, chosen by the
 * buttons under them, and starts the periodic worker that arms the next reminder's alarm.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Read by Constants.showPurchaseDialog, which offers the purchase only while this is false.
     */
    public static boolean isExitDialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The cast holds only while WaterIntakeApp is the manifest's application class; otherwise
        // it throws ClassCastException.
        WaterIntakeApp app = (WaterIntakeApp) getApplicationContext();
        // The purchase dialog offered after an interstitial needs this activity as its context.
        app.setContext(this);
        // Loads the interstitial that the settings rows show.
        FacebookAdsInterstitialAd.getDefaultInstance(this).mLaodFacebookIntersitional();
        // The splash asks for the interstitial here when its app open ad was not ready.
        if (getIntent().getBooleanExtra(Constants.ShowAd, false)) {
            app.showIntersitial(this);
        }

        // Every tap builds a new fragment, so a tab keeps no state between visits.
        findViewById(R.id.tab_home).setOnClickListener(v -> showFragment(new HomeFragment()));
        findViewById(R.id.tab_history).setOnClickListener(v -> showFragment(new HistoryFragment()));
        findViewById(R.id.tab_bmi).setOnClickListener(v -> showFragment(new BMIFragment()));
        findViewById(R.id.tab_settings).setOnClickListener(v -> showFragment(new SettingsFragment()));
        // Only on a fresh start: after recreation the fragment manager restores the shown tab
        // itself, and adding home here would replace it.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }

        // The worker arms the next reminder's alarm; each alarm then arms the one after it.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(NotiWorker.class.getName(),
                ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(NotiWorker.class, 15, TimeUnit.MINUTES).build());
    }

    /** The billing library reads the store's answer to a purchase from this activity's result. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the billing processor claims stop here; any other request code goes on to the
        // default handling.
        if (!((WaterIntakeApp) getApplicationContext()).getBillingProcessor().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment the container held, so only one tab's fragment exists
        // at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }
}
