package com.renralin.appsol.water.intake.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.renralin.appsol.water.intake.reminder.activities.MainActivity;
import com.renralin.appsol.water.intake.reminder.activities.QuestionnaireActivity;
import com.renralin.appsol.water.intake.reminder.activities.ReminderScheduleActivity;
import com.renralin.appsol.water.intake.reminder.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the ad stand-ins load nothing, and the purchase goes through billing, which is unpaid. */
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
    }

    @Test
    public void bannersShowOnlyUntilThePurchase() {
        onboarded(2000);
        assertEquals(View.VISIBLE, launch(ReminderScheduleActivity.class).findViewById(R.id.banner_container).getVisibility());
        prefs.setValue(Constants.IAP, true);
        assertEquals(View.GONE, launch(ReminderScheduleActivity.class).findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, launch(QuestionnaireActivity.class).findViewById(R.id.banner_container).getVisibility());
    }
}
