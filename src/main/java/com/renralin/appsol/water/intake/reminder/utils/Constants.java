/*
 * Holds the app's shared preference keys, unit and purchase constants, plus static helpers used
 * from several screens. The network helper allows ads only when there is a live network and the
 * flag under the IAP key is unset. The purchase dialog sets that same flag once the product is
 * consumed, so the two work together through PreferenceUtils. Another helper rebuilds the reminder
 * table from the saved wake-up and bed times in 90-minute steps. The last copies a loaded native
 * ad's assets into a prepared layout and then registers the ad with that view.
 */
package com.renralin.appsol.water.intake.reminder.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.activities.MainActivity;
import com.renralin.appsol.water.intake.reminder.models.Reminder;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class Constants {


    /**
     * Preference key for the purchased flag: when it reads true,
     * isNetworkConnectionAvailableAndNotPurchased returns false, and showPurchaseDialog writes
     * true here after a consumed purchase.
     */
    public static final String IAP = "InAppPurchase";
    public static String ShowAd = "show_ad";
    public static String AppOpenAd = "open_app_ad";
    public static String Vc = "Vc";
    /**
     * Returns true only when the active network is CONNECTED or CONNECTING and the IAP flag is
     * unset. A missing ConnectivityManager or no active network gives false, and CONNECTING
     * already counts as available.
     */
    public static boolean isNetworkConnectionAvailableAndNotPurchased(Context context) {
        boolean isConnected = false; // Initial Value
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork == null) {
                return false;
            }
            NetworkInfo.State state = activeNetwork.getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                isConnected = true;
                // The purchase flag overrides connectivity, so a purchased user gets false even
                // with a working network.
                if (PreferenceUtils.getInstance(context).getBoolanValue(IAP, false)) {
                    isConnected = false;
                }
            }
        }
        return isConnected;
    }

    public static final String UNIT_CM = "cm";
    public static final String UNIT_FT = "ft";
    public static String UNIT_KG = "kg";
    public static String UNIT_POUND = "lbs";
    public static String GOAL_UNIT_ML = "ml";
    public static String GOAL_UNIT_FLOZ = "fl oz";
    /**
     * Multiplied into a millilitre amount to get fluid ounces, e.g. 2000 ml × 0.033814 ≈ 67.6 fl
     * oz. UNIT_FLOZ_ML_CONSTANT is the near-inverse, 67.6 × 29.574 ≈ 1999 ml, so a round trip can
     * drift slightly.
     */
    public static float UNIT_ML_FLOZ_CONSTANT = 0.033814f;
    public static float UNIT_FLOZ_ML_CONSTANT = 29.574f;
    /**
     * Pounds per kilogram and its inverse, e.g. 70 kg × 2.20462 ≈ 154.3 lbs and 154.3 × 0.453592 ≈
     * 70.0 kg.
     */
    public static final float UNIT_KG_TO_POUND_CONSTANT = 2.20462f;
    public static final float UNIT_POUND_TO_KG_CONSTANT = 0.453592f;


    /**
     * Preferences Constants
     */
    public static final String ASK_GENDER = "ask_gender";
    public static final String HAS_PREFERENCES_SET = "has_preferences_set";
    public static final String INSTALL_DATE = "install_date";
    public static final String USER_GENDER = "user_gender";
    public static final String USER_GOAL = "user_goal";
    public static final String USER_GOAL_UNIT = "user_goal_unit";
    public static final String USER_WEIGHT = "user_weight";
    public static final String USER_WEIGHT_UNIT = "user_weight_unit";
    public static final String USER_WAKEUP_TIME = "user_wake_up_time";
    public static final String USER_BED_TIME = "user_bed_time";
    public static final String HIDE_TIPS = "hide_tips";
    public static final String USER_GOAL_REMIND_FURTHER = "user_goal_remind_further";
    public static final String ASK_HEIGHT = "ask_height";
    public static final String ASK_WEIGHT = "ask_weight";
    public static final String ASK_WAKE_UP = "ask_wake_up_time";
    public static final String ASK_BED = "ask_bed_time";
    public static final String FROM_NOTIFICATION = "from_notification";
    public static final String LICENSE_KEY = "YOUR_LICENSE_KEY_HERE";

    public static final String GENDER_MALE = "Male";
    public static final String GENDER_FEMALE = "Female";

    public static final String PRODUCT_ID = "lifetime_ads_remove";

    /**
     * Writes one reminder at wake-up and one every 90 minutes while awake, with ids from
     * sqLiteManager.getLastInsertedId for the Reminder table name with "1" appended. Stored times
     * are parsed as HH:mm with defaults 06:00 and 22:00. A ParseException on a malformed stored
     * time leaves the table empty, because the clear has already run.
     */
    public static void setUpReminders(Context applicationContext, SQLiteManager sqLiteManager) {
        // Clearing first makes each call replace the schedule rather than append to it, so it can
        // run again after the user changes times.
        sqLiteManager.clearReminders();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

        ArrayList<Reminder> reminders = new ArrayList<>();
        try {
            // Parsing only HH:mm puts both Dates on the same epoch calendar day, so before()
            // compares them purely by time of day.
            Date wakeUpDate = formatter.parse(PreferenceUtils.getInstance(applicationContext).getStringValue(USER_WAKEUP_TIME, "06:00"));
            Date bedDate = formatter.parse(PreferenceUtils.getInstance(applicationContext).getStringValue(USER_BED_TIME, "22:00"));

            Calendar calendar = Calendar.getInstance();

            if (wakeUpDate != null) {
                calendar.setTime(wakeUpDate);
            }
            // A wake-up time at or after bed time means the sleep window crosses midnight, so the
            // whole day is walked from 00:00 instead of from wake-up.
            if (!calendar.getTime().before(bedDate)) {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 00);
                int day = calendar.get(Calendar.DATE);
                // 00:00 is stored unconditionally in this branch, without the awake-time filter
                // that later slots go through.
                sqLiteManager.addReminder(new Reminder(sqLiteManager.getLastInsertedId(DBColumns.Tables.Reminder.name() + "1"), formatter.format(calendar.getTime()), formatter.format(calendar.getTime()), 0, 0));

                // Bed time is after midnight: the whole day is walked, and only the awake times,
                // before bed time or from wake-up on, are kept.
                do {
                    // Adding 1 hour and then 30 minutes gives the 90-minute step between
                    // reminders.
                    calendar.add(Calendar.HOUR_OF_DAY, 1);
                    calendar.add(Calendar.MINUTE, 30);
                    Reminder reminder = new Reminder(sqLiteManager.getLastInsertedId(DBColumns.Tables.Reminder.name() + "1"), formatter.format(calendar.getTime()),
                            formatter.format(calendar.getTime()), 0, 0);
                    // Example: wake 08:00, bed 01:00 keeps 00:00, skips 01:30 through 07:30 and
                    // keeps 09:00 through 22:30. The next step lands on 00:00 of the following
                    // date, which ends the loop.
                    if (calendar.get(Calendar.DATE) == day && (calendar.getTime().before(bedDate) || !calendar.getTime().before(wakeUpDate))) {
                        sqLiteManager.addReminder(reminder);
                        reminders.add(reminder);
                    }
                } while (calendar.get(Calendar.DATE) == day);
            } else {
                // Ordinary case where wake-up comes before bed, so the wake-up time itself is the
                // first reminder.
                sqLiteManager.addReminder(new Reminder(sqLiteManager.getLastInsertedId(DBColumns.Tables.Reminder.name() + "1"), formatter.format(calendar.getTime()), formatter.format(calendar.getTime()), 0, 0));

                do {
                    calendar.add(Calendar.HOUR_OF_DAY, 1);
                    calendar.add(Calendar.MINUTE, 30);
                    Reminder reminder = new Reminder(sqLiteManager.getLastInsertedId(DBColumns.Tables.Reminder.name() + "1"), formatter.format(calendar.getTime()),
                            formatter.format(calendar.getTime()), 0, 0);
                    // Example: wake 06:00, bed 22:00 stores 06:00, 07:30, … 19:30, 21:00, which is
                    // 11 reminders. 22:30 fails this test and also ends the loop. Because the test
                    // is strict, a slot landing exactly on bed time is not stored.
                    if (calendar.getTime().before(bedDate)) {
                        sqLiteManager.addReminder(reminder);
                        reminders.add(reminder);
                    }
                } while (calendar.getTime().before(bedDate));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while MainActivity.isExitDialogShown is true. The context's application must be
     * a WaterIntakeApp, since it is cast without a check.
     */
    public static void showPurchaseDialog(Context context, AppCompatActivity appCompatActivity) {
        if (!MainActivity.isExitDialogShown) {
            final Dialog exitDialog = new Dialog(context);
            exitDialog.setContentView(R.layout.purchase_dialog);
            WaterIntakeApp waterIntakeApp = (WaterIntakeApp) context.getApplicationContext();
            Button btnPurchase = exitDialog.findViewById(R.id.btn_purchase);

            // The dialog is dismissed before the billing readiness check, so on failure the user
            // sees only the toast.
            btnPurchase.setOnClickListener(view1 -> {
                exitDialog.dismiss();
                if (!waterIntakeApp.isReadyToPurchase()) {
                    Toast.makeText(context, "Something went wrong, please check internet or try again later", Toast.LENGTH_LONG).show();
                } else {
                    // consumePurchase runs straight after purchase is started, for the same
                    // PRODUCT_ID. Only a true result sets the IAP flag, which makes the
                    // IAP-guarded ad checks return false from then on.
                    waterIntakeApp.getBillingProcessor().purchase(appCompatActivity, Constants.PRODUCT_ID);
                    boolean consumed = waterIntakeApp.getBillingProcessor().consumePurchase(Constants.PRODUCT_ID);
                    if (consumed) {
                        PreferenceUtils.getInstance(context).setValue(Constants.IAP, true);
                        Toast.makeText(context, "Consumed Successfully", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            exitDialog.setCanceledOnTouchOutside(true);
            exitDialog.show();

            // Sizes the dialog window to its content and applies the bg_drawable background; this
            // is skipped when getWindow returns null.
            Window window = exitDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_drawable));
            }
        }


    }

    /**
     * Binds the layout's asset views to adView by id, fills each from nativeAd and hides any asset
     * the ad lacks. The ad is registered only at the end, after every view is filled.
     */
    public static void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Register the asset views.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        // The media view is registered only when the layout has ad_media, but the media step below
        // calls requireNonNull on it. Layouts passed here therefore need an ad_media view.
        if (adView.findViewById(R.id.ad_media) != null) {
            adView.setMediaView(adView.findViewById(R.id.ad_media));
        }
        if (adView.getHeadlineView() != null) {
            ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());
        }

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the body's space so the other assets do not shift; only the icon
            // below uses GONE and collapses its space.
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getMediaContent() != null) {
            Objects.requireNonNull(adView.getMediaView()).setVisibility(View.VISIBLE);
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        } else {
            Objects.requireNonNull(adView.getMediaView()).setVisibility(View.INVISIBLE);
        }

        if (nativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            // The advertiser view is dereferenced without a null check, so the layout must include
            // ad_advertiser.
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }
}
