package com.renralin.appsol.water.intake.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renralin.appsol.water.intake.reminder.activities.IntroScreen;
import com.renralin.appsol.water.intake.reminder.activities.MainActivity;
import com.renralin.appsol.water.intake.reminder.activities.SplashActivity;
import com.renralin.appsol.water.intake.reminder.utils.Constants;

import org.junit.Test;

/** Job 1: the launch, the seeded data, the failed remote config and "Let's go". */
public class StartTest extends AppTest {

    @Test
    public void firstLaunchSeedsDataAndLetsGoOpensTheIntro() {
        // These are checked before any activity is launched.
        assertEquals(7, db.getContainers().size());
        assertEquals(6, db.getTips().size());
        assertNotNull(db.getGoal(today()));
        assertEquals(today(), prefs.getStringValue("install_date", ""));

        SplashActivity splash = launch(SplashActivity.class);
        // No remote config server: the fetch fails and the code's own fallback is stored.
        assertFalse(prefs.getBoolanValue(Constants.AppOpenAd, true));
        assertEquals(9, prefs.getIntValue(Constants.Vc, 0));

        idle(9);
        click(splash.getWindow().getDecorView(), R.id.btn_go);
        Intent next = nextStarted(splash);
        assertEquals(IntroScreen.class.getName(), next.getComponent().getClassName());
        // No app open ad loaded, so the next screen is asked to show the interstitial.
        assertTrue(next.getBooleanExtra(Constants.ShowAd, false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void letsGoOpensTheMainScreenOncePreferencesAreSet() {
        // Once preferences are set, the same button skips the intro.
        onboarded(2000);
        SplashActivity splash = launch(SplashActivity.class);
        idle(9);
        click(splash.getWindow().getDecorView(), R.id.btn_go);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
