package com.renralin.appsol.water.intake.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renralin.appsol.water.intake.reminder.models.GoalModel;
import com.renralin.appsol.water.intake.reminder.models.LogModel;

import org.junit.Test;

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
        log.setIn_goal_id(db.getGoal(date).getIn_goal_id());
        db.addLog(log, db.getSelectedContainer());
    }

    @Test
    public void aDayKeepsOneGoalAndSumsItsDrinksInTheGoalsUnit() {
        goal("02-03-2024", 2000, "ml");
        goal("02-03-2024", 60, "fl oz");
        assertEquals(60, db.getGoal("02-03-2024").getIn_goal());
        drink("02-03-2024", 300, 10);
        drink("02-03-2024", 300, 10);
        goal("03-03-2024", 1000, "ml");
        drink("03-03-2024", 500, 17);

        assertEquals(20, db.getLogSum("02-03-2024"));
        assertEquals(500, db.getLogSum("03-03-2024"));
        assertEquals(0, db.getLogSum("04-03-2024"));
    }

    @Test
    public void aGoalCountsAsMetFromExactlyItsAmount() {
        goal("02-03-2024", 600, "ml");
        drink("02-03-2024", 300, 10);
        assertFalse(db.isGoalCompleted("02-03-2024"));
        drink("02-03-2024", 300, 10);
        assertTrue(db.isGoalCompleted("02-03-2024"));
        assertFalse(db.isGoalCompleted("03-03-2024"));
    }
}
