/*
 * Checks the database rules directly through SQLiteManager, with no screen. The tests cover one
 * goal per date, drinks summed in that goal's unit, goal completion, statistics counted from the
 * install day, and opening a version 1 file. The helpers add a goal, then logs tied to that date's
 * goal id.
 */
package com.renralin.appsol.water.intake.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.renralin.appsol.water.intake.reminder.models.ContainerModel;
import com.renralin.appsol.water.intake.reminder.models.GoalModel;
import com.renralin.appsol.water.intake.reminder.models.LogModel;
import com.renralin.appsol.water.intake.reminder.utils.SQLiteManager;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** The goal and log rules that the home and history screens rest on. */
public class DataRulesTest extends AppTest {

    private void goal(String date, int goal, String unit) {
        GoalModel goalModel = new GoalModel();
        goalModel.setIn_date(date);
        goalModel.setIn_goal(goal);
        goalModel.setIn_goal_unit(unit);
        db.addOrUpdateGoal(goalModel);
    }

    private void drink(String date, int ml, int oz) {
        LogModel log = new LogModel();
        log.setIn_date(date);
        log.setIn_volume_ml(ml);
        log.setIn_volume_oz(oz);
        // The log takes the id of the date's stored goal, so each test adds a date's goal before
        // its drinks.
        log.setIn_goal_id(db.getGoal(date).getIn_goal_id());
        db.addLog(log, db.getSelectedContainer());
    }

    @Test
    public void aDayKeepsOneGoalAndSumsItsDrinksInTheGoalsUnit() {
        goal("02-03-2024", 2000, "ml");
        goal("02-03-2024", 60, "fl oz");
        // The later goal for the same date is the one read back.
        assertEquals(60, db.getGoal("02-03-2024").getIn_goal());
        drink("02-03-2024", 300, 10);
        drink("02-03-2024", 300, 10);
        goal("03-03-2024", 1000, "ml");
        drink("03-03-2024", 500, 17);

        // The day's goal is in fl oz, so its sum is 10 + 10 oz; 03-03 sums 500 ml, and a date with
        // no logs sums 0.
        assertEquals(20, db.getLogSum("02-03-2024"));
        assertEquals(500, db.getLogSum("03-03-2024"));
        assertEquals(0, db.getLogSum("04-03-2024"));
    }

    @Test
    public void aGoalCountsAsMetFromExactlyItsAmount() {
        goal("02-03-2024", 600, "ml");
        drink("02-03-2024", 300, 10);
        // 300 of 600 ml is not met; the second 300 reaches exactly 600, which counts as met, and a
        // date with no goal or logs is not met.
        assertFalse(db.isGoalCompleted("02-03-2024"));
        drink("02-03-2024", 300, 10);
        assertTrue(db.isGoalCompleted("02-03-2024"));
        assertFalse(db.isGoalCompleted("03-03-2024"));
    }

    @Test
    public void theInstallDayCountsAmongTheDaysOfCompletionAndFrequency() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        String yesterday = new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
        // With the install date set to yesterday, the statistics span two days: yesterday and
        // today.
        prefs.setValue("install_date", yesterday);
        for (String date : new String[]{yesterday, today()}) {
            goal(date, 500, "ml");
            drink(date, 500, 17);
        }
        assertEquals("100.00 %", db.getAverageCompletion());
        // Two drinks over two days give 1 per day, and each day at 500 of 500 ml gives 100 %.
        assertEquals("1 times / day", db.getDailyFrequency());
    }

    @Test
    public void anUpdateFromVersionOneKeepsEveryContainer() throws Exception {
        // The file a version 1 install left: no selected image column yet.
        db.close();
        // Drops the file the seeded instance made, so the version 1 file is built from scratch.
        app.deleteDatabase(app.getString(R.string.DBName));
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(app.getString(R.string.DBName)), null);
        old.execSQL("CREATE TABLE container(container_id integer primary key AUTOINCREMENT NOT NULL, container_image text, container_volume_ml integer, container_volume_oz integer, is_selected integer DEFAULT 0)");
        old.execSQL("insert into container values (1, 'container_100ml_3floz', 100, 3, 0), (8, 'customized_container', 500, 17, 1)");
        // Marking the file as version 1 makes the next opening treat it as the older schema.
        old.setVersion(1);
        old.close();

        // Dropping the cached instance makes getInstance open the file anew, instead of returning
        // the closed one.
        clear(SQLiteManager.class, "mInstance");
        db = SQLiteManager.getInstance(app);
        List<ContainerModel> containers = db.getContainers();
        assertEquals(2, containers.size());
        // Each kept row gets a selected image named after its own image with a _selected suffix;
        // the row flagged as selected, id 8, stays selected.
        assertEquals("container_100ml_3floz_selected", containers.get(0).getContainer_selected_image());
        assertEquals(8, db.getSelectedContainer().getContainer_id());
    }
}
