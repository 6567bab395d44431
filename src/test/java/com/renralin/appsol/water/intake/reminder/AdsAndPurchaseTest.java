package com.renralin.appsol.water.intake.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.renralin.appsol.water.intake.reminder.activities.MainActivity;
import com.renralin.appsol.water.intake.reminder.activities.QuestionnaireActivity;
import com.renralin.appsol.water.intake.reminder.activities.ReminderScheduleActivity;
import com.renralin.appsol.water.intake.reminder.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 13: the ads are asked for and their stand-ins load nothing, and the purchase goes through
 * billing, which is unpaid.
 */
public class AdsAndPurchaseTest extends AppTest {

    @Test
    public void thePurchaseButtonLeavesTheAppUnpaid() {
        onboarded(2000);
        MainActivity main = launch(MainActivity.class);
        // The interstitial asked for by the splash never loads, and the screen carries on.
        assertNull(app.showIntersitial(main));
        Constants.showPurchaseDialog(main, main);
        dialog().findViewById(R.id.btn_purchase).performClick();
        assertFalse(prefs.getBoolanValue(Constants.IAP, false));
        // Billing has no store to reach here: nothing is bought or consumed.
        assertNotEquals("Consumed Successfully", ShadowToast.getTextOfLatestToast());

        // The main screen asked for the interstitial that the settings rows show.
        assertTrue(logged("AppLovinAd1: ", "Load new ad!"));
        // A store's answer reaches the billing library, which refuses a purchase it cannot verify.
        Intent answer = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + Constants.PRODUCT_ID + "\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "unsigned");
        // Only a request code the billing library claims reaches its signature check; the log
        // asserted below shows this one did.
        shadowOf(main).callOnActivityResult(32459, Activity.RESULT_OK, answer);
        assertTrue(logged("iabv3", "Public key signature doesn't match!"));
        // Even after the store's answer arrives, the refused purchase leaves the flag unset.
        assertFalse(prefs.getBoolanValue(Constants.IAP, false));
    }

    /**
     * The whole message must match for the tag; a substring does not count.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void bannersShowOnlyUntilThePurchase() {
        onboarded(2000);
        // Before the purchase the banner container is shown and holds an AppLovin banner view.
        assertEquals(View.VISIBLE, launch(ReminderScheduleActivity.class).findViewById(R.id.banner_container).getVisibility());
        assertTrue(((ViewGroup) launch(QuestionnaireActivity.class).findViewById(R.id.banner_container)).getChildAt(0) instanceof MaxAdView);
        // Setting the flag directly stands for a finished purchase. Each screen reads it when
        // launched, so both are launched again.
        prefs.setValue(Constants.IAP, true);
        assertEquals(View.GONE, launch(ReminderScheduleActivity.class).findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, launch(QuestionnaireActivity.class).findViewById(R.id.banner_container).getVisibility());
    }
}
