/*
 * Application class that seeds the local database and holds process-wide state for interstitial
 * ads and in-app billing. onCreate inserts the default drink containers and tips, fills in today's
 * goal, records the install date once, and starts Firebase plus a BillingProcessor whose callbacks
 * set the InAppPurchase preference and the readyToPurchase flag. loadAd and showIntersitial work
 * as a pair: loadAd keeps at most one loaded interstitial in a field, showIntersitial shows it,
 * and the dismissal callback clears it, requests the next one and may offer the purchase dialog.
 * Both ad methods do nothing once InAppPurchase is true.
 */
package com.renralin.appsol.water.intake.reminder.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.activities.MainActivity;
import com.renralin.appsol.water.intake.reminder.interfaces.AdCloseListener;
import com.renralin.appsol.water.intake.reminder.models.ContainerModel;
import com.renralin.appsol.water.intake.reminder.models.TipModel;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WaterIntakeApp extends MultiDexApplication {
    private AdManagerInterstitialAd mAdManagerInterstitialAd = null;
    /**
     * Counts show attempts that pass the purchase and network checks, not ads actually shown; it
     * rises even when nothing is loaded, and the dismissal callback uses it to decide when to
     * offer the purchase dialog.
     */
    private int adCounter = 0;
    /**
     * Consecutive load failures; reset to 0 only by a successful load and compared with 3 in
     * loadAd.
     */
    private int adFailed = 0;
    /**
     * Set by screens through setContext; the dismissal callback opens the purchase dialog only
     * when this holds a MainActivity.
     */
    private Context mContext;

    BillingProcessor bp;
    /**
     * Becomes true when the BillingProcessor reports it has initialized; only setReadyToPurchase
     * can turn it back to false.
     */
    boolean readyToPurchase = false;

    private boolean openAdLoaded = false;
    private boolean openAdShow = false;
    /**
     * True from the moment an ad is shown until its dismissal callback runs.
     */
    private boolean isCurrentlyDisplayingInterstitial;

    public void setAdCloseListener(final AdCloseListener listener) {
        adCloseListener = listener;
    };

    public AdCloseListener getAdCloseListener() {
        return adCloseListener;
    }

    private AdCloseListener adCloseListener;

    /**
     * Shows the loaded ad in the given activity and returns it. It returns null when the user has
     * purchased, the connection check fails or no ad has loaded yet; in the last case the counter
     * has still been incremented.
     */
    public AdManagerInterstitialAd showIntersitial(AppCompatActivity context) {
        if(!PreferenceUtils.getInstance(this).getBoolanValue("InAppPurchase",false)
                && Constants.isNetworkConnectionAvailableAndNotPurchased(this)) {
            adCounter++;

            if (mAdManagerInterstitialAd != null) {
                mAdManagerInterstitialAd.show(context);
                isCurrentlyDisplayingInterstitial = true;
                return mAdManagerInterstitialAd;
            }
        }
        return null;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setOpenAppAdLoaded(boolean loaded) {
        openAdLoaded = loaded;
    }

    public boolean getOpenAdLoaded() {
        return openAdLoaded;
    }

    public void setOpenAppAdShown(boolean shown) {
        openAdShow = shown;
    }

    public boolean getOpenAdShown() {
        return openAdShow;
    }

    public void loadAd() {
        Log.d("Admob: ", "Failed for " + adFailed + " times");
        // Loading stops after four failures in a row: failures one to three leave adFailed at most
        // 3, so later calls still request an ad, but the fourth makes it 4 and every later call
        // only logs, since adFailed is reset only inside onAdLoaded.
        if(!PreferenceUtils.getInstance(this).getBoolanValue("InAppPurchase",false)
                && Constants.isNetworkConnectionAvailableAndNotPurchased(this) && adFailed <= 3) {
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            AdManagerInterstitialAd.load(this, getString(R.string.interstitial), adRequest,
                    new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);

                            adFailed = 0;
                            mAdManagerInterstitialAd = interstitialAd;
                            // The full-screen callback is attached to each newly loaded ad object,
                            // because each load yields a new ad instance.
                            mAdManagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();

                                    isCurrentlyDisplayingInterstitial = false;
                                    // A shown ad can't be shown again, so it is dropped. The next
                                    // ad is requested as soon as one closes, so a loaded ad is
                                    // usually ready for the next call.
                                    mAdManagerInterstitialAd = null;
                                    loadAd();
                                    // setAdCloseListener has to be called before an ad is
                                    // dismissed, because the listener is invoked here directly.
                                    adCloseListener.onAdClosed();
                                    // Offer the purchase dialog after the first ad and then every third one
                                    if(adCounter == 1 || (adCounter != 0 && adCounter % 3 == 0)) {
                                        // Worked through: with adCounter at 1, 3, 6 or 9 the
                                        // dialog is offered, at 2, 4 or 5 it is not; any exception
                                        // from the cast or the dialog is swallowed so the callback
                                        // finishes.
                                        try {
                                            if(getContext() != null) {
                                                if (getContext() instanceof MainActivity)
                                                    Constants.showPurchaseDialog(getContext(), (AppCompatActivity) getContext());
                                            }
                                        } catch (Exception ignored) {}
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // With the field cleared, showIntersitial returns null until a later
                            // loadAd succeeds; no retry is started from here.
                            mAdManagerInterstitialAd = null;
                            adFailed++;
                        }
                    });
        }
        else {
            Log.d("Admob: ", "Failed!");
        }
    }

    public BillingProcessor getBillingProcessor() {
        return bp;
    }

    public void setBp(BillingProcessor billingProcessor) {
        bp = billingProcessor;
    }

    public boolean isReadyToPurchase() {
        return readyToPurchase;
    }

    public void setReadyToPurchase(boolean readyToPurchase) {
        this.readyToPurchase = readyToPurchase;
    }

    public boolean isCurrentlyDisplayingInterstitial() {
        return isCurrentlyDisplayingInterstitial;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex set up in attachBaseContext takes effect before onCreate, so classes in
        // secondary dex files can be loaded during startup.
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/renralin/appsol/water/intake/reminder/utils/WaterIntakeApp;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        MultiDex.install(this);
        SQLiteManager sqLiteManager = SQLiteManager.getInstance(getApplicationContext());

        // Seven containers are seeded, ids 1 to 7, from 100 ml to 400 ml, with image names
        // following container_<ml>ml_<oz>floz plus a _selected variant. Ounce values are the ml
        // divided by about 29.57 and rounded, for example 175 / 29.57 ≈ 5.92 gives 6. Only id 1
        // sets is_selected to 1, making 100 ml the starting selection. These inserts run on every
        // process start.
        ContainerModel containerModel = new ContainerModel();
        containerModel.setContainer_id(1);
        containerModel.setContainer_image("container_100ml_3floz");
        containerModel.setContainer_selected_image("container_100ml_3floz_selected");
        containerModel.setContainer_volume_ml(100);
        containerModel.setContainer_volume_oz(3);
        containerModel.setIs_selected(1);
        sqLiteManager.addContainer(containerModel);

        containerModel = new ContainerModel();
        containerModel.setContainer_id(2);
        containerModel.setContainer_image("container_125ml_4floz");
        containerModel.setContainer_selected_image("container_125ml_4floz_selected");
        containerModel.setContainer_volume_ml(125);
        containerModel.setContainer_volume_oz(4);
        sqLiteManager.addContainer(containerModel);

        containerModel = new ContainerModel();
        containerModel.setContainer_id(3);
        containerModel.setContainer_image("container_150ml_5floz");
        containerModel.setContainer_selected_image("container_150ml_5floz_selected");
        containerModel.setContainer_volume_ml(150);
        containerModel.setContainer_volume_oz(5);
        sqLiteManager.addContainer(containerModel);

        containerModel = new ContainerModel();
        containerModel.setContainer_id(4);
        containerModel.setContainer_image("container_175ml_6floz");
        containerModel.setContainer_selected_image("container_175ml_6floz_selected");
        containerModel.setContainer_volume_ml(175);
        containerModel.setContainer_volume_oz(6);
        sqLiteManager.addContainer(containerModel);

        containerModel = new ContainerModel();
        containerModel.setContainer_id(5);
        containerModel.setContainer_image("container_200ml_7floz");
        containerModel.setContainer_selected_image("container_200ml_7floz_selected");
        containerModel.setContainer_volume_ml(200);
        containerModel.setContainer_volume_oz(7);
        sqLiteManager.addContainer(containerModel);

        containerModel = new ContainerModel();
        containerModel.setContainer_id(6);
        containerModel.setContainer_image("container_300ml_10floz");
        containerModel.setContainer_selected_image("container_300ml_10floz_selected");
        containerModel.setContainer_volume_ml(300);
        containerModel.setContainer_volume_oz(10);
        sqLiteManager.addContainer(containerModel);

        containerModel = new ContainerModel();
        containerModel.setContainer_id(7);
        containerModel.setContainer_image("container_400ml_14floz");
        containerModel.setContainer_selected_image("container_400ml_14floz_selected");
        containerModel.setContainer_volume_ml(400);
        containerModel.setContainer_volume_oz(14);
        sqLiteManager.addContainer(containerModel);

        // Six tips, ids 1 to 6, are passed to addTip on every process start.
        sqLiteManager.addTip(new TipModel(1, "Drink your glass of water slowly with some small sips"));
        sqLiteManager.addTip(new TipModel(2, "Hold the water in your mouth for a while before swallowing"));
        sqLiteManager.addTip(new TipModel(3, "Drinking water in a sitting posture is better than in a standing or running position"));
        sqLiteManager.addTip(new TipModel(4, "Do not drink water immediately after eating"));
        sqLiteManager.addTip(new TipModel(5, "Do not drink cold water immediately after hot drinks like tea or coffee"));
        sqLiteManager.addTip(new TipModel(6, "Always drink water before urinating and do not drink water immediately after urinating"));

        // The same carry-forward as MyReceiver's date-change handling, run on each start: today's
        // dd-MM-yyyy key is paired with the last goal, so the day gets a goal even when no
        // date-change broadcast was received for it.
        sqLiteManager.addMissingGoal(new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()),
                sqLiteManager.getLastGoal());

        // A missing key reads as "", so the date is written only on the first start and kept
        // afterwards; after clear() the next start records a new date.
        if(PreferenceUtils.getInstance(getApplicationContext())
                .getStringValue("install_date","").equalsIgnoreCase("")) {
            PreferenceUtils.getInstance(getApplicationContext()).setValue("install_date",
                    new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime()));
        }

        FirebaseApp.initializeApp(this);

        // The handler keeps the InAppPurchase preference, which both ad methods check, in step
        // with purchases and restored history.
        bp = new BillingProcessor(this,
                "YOUR_GOOGLE_PLAY_LICENSE_KEY",
                new BillingProcessor.IBillingHandler() {
                    @Override
                    public void onProductPurchased(String productId, TransactionDetails details) {
                        // Any completed purchase sets the flag, whatever the productId is.
                        PreferenceUtils.getInstance(WaterIntakeApp.this).setValue("InAppPurchase",true);
                    }

                    @Override
                    public void onPurchaseHistoryRestored() {
                        // Restoring history sets the flag only when the owned products include
                        // lifetime_ads_remove; nothing here ever sets it back to false.
                        for(String sku : bp.listOwnedProducts())
                            if(sku.equals("lifetime_ads_remove")) {
                                PreferenceUtils.getInstance(WaterIntakeApp.this).setValue("InAppPurchase", true);
                            }
                    }

                    @Override
                    public void onBillingError(int errorCode, Throwable error) {

                    }

                    @Override
                    public void onBillingInitialized() {
                        // Set from the billing library's callback, so it can still be false for a
                        // short time after onCreate returns.
                        readyToPurchase = true;
                    }
                });
    }
}
