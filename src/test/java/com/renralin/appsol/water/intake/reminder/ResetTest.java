/*
 * Runs a full data reset from the settings tab and checks that it empties the preferences and
 * every table and starts the intro again. The reset ends the process through System.exit, so
 * ExitTrap is installed as the security manager only around the OK click, turning the exit into a
 * SecurityException whose message carries the status. The finally block removes it again, so no
 * later code in the same JVM has its exit refused.
 */
package com.renralin.appsol.water.intake.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.renralin.appsol.water.intake.reminder.activities.IntroScreen;
import com.renralin.appsol.water.intake.reminder.activities.MainActivity;
import com.renralin.appsol.water.intake.reminder.utils.Constants;

import org.junit.Test;

import java.security.Permission;

/** Job 10: resetting the data from the settings screen. */
public class ResetTest extends AppTest {

    /** Turns the process exit that ends a reset into an exception this test can catch. */
    private static class ExitTrap extends SecurityManager {
        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }

        /**
         * Allowing every other check keeps the run working, including the setSecurityManager(null)
         * call in the finally block; only exit is refused.
         */
        @Override
        public void checkPermission(Permission permission) {
        }
    }

    @Test
    public void resetEmptiesPreferencesAndTablesAndReopensTheIntro() {
        onboarded(2000);
        Constants.setUpReminders(app, db);
        View screen = launch(MainActivity.class).getWindow().getDecorView();
        // Tapping a drink container first logs an intake, so today's history is not already empty
        // when the reset clears it.
        screen.findViewById(R.id.drink_container).performClick();
        click(screen, R.id.tab_settings);
        click(screen, R.id.txt_reset_data);

        System.setSecurityManager(new ExitTrap());
        String exit = null;
        try {
            // The exception leaves performClick at the exit call, so the checks below see what the
            // reset did before exiting.
            dialog().findViewById(R.id.btnOk).performClick();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(null);
        }
        // Exit status 0, and the message shows the exit was reached at all: if no exception is
        // thrown, exit stays null.
        assertEquals("exit 0", exit);
        // Every key must be gone, not just set back to defaults.
        assertTrue(prefs.getPrefs().getAll().isEmpty());
        assertEquals(0, db.getContainers().size());
        assertEquals(0, db.getTips().size());
        assertNull(db.getGoal(today()));
        assertEquals(0, db.getTodayHistory(today()).size());
        assertEquals(0, db.getReminders().size());
        assertEquals(IntroScreen.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
