/*
 * Drives onboarding end to end: the intro's start button, then the five-step questionnaire,
 * checking what each step leaves in the preferences and the database. Each test keeps the launched
 * questionnaire in one field, and every helper looks up views through that activity's decor view,
 * so a test must launch it before calling next, back, text or turn. answer walks all five steps
 * with next, clicking the gender and unit buttons on the steps that show them, so its last next
 * lands on the final step, which stores the goal and reminders and starts the main screen.
 */
package com.renralin.appsol.water.intake.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.renralin.appsol.water.intake.reminder.activities.IntroScreen;
import com.renralin.appsol.water.intake.reminder.activities.MainActivity;
import com.renralin.appsol.water.intake.reminder.activities.QuestionnaireActivity;
import com.renralin.appsol.water.intake.reminder.models.Reminder;
import com.renralin.appsol.water.intake.reminder.questionnaire_fragments.AskWeight;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 2: the intro and the questionnaire, to the goal, the reminders and the main screen. */
public class OnboardingTest extends AppTest {
    /**
     * Set by answer and by the tests that launch the questionnaire directly; the screen helpers
     * read it.
     */
    private QuestionnaireActivity questionnaire;

    private View screen() {
        return questionnaire.getWindow().getDecorView();
    }

    private void next() {
        click(screen(), R.id.btnNext);
    }

    /**
     * The back control has no id used here: it is found as the first child of the next button's
     * parent, and idle(2) follows so the step change has run before the progress text is read.
     */
    private void back() {
        ((ViewGroup) screen().findViewById(R.id.btnNext).getParent()).getChildAt(0).performClick();
        idle(2);
    }

    private String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    /**
     * Sets the wheel angle directly; the same angle shows different values per step and unit, e.g.
     * 40 degrees shows 70 on the weight step in kg.
     */
    private void turn(int degrees) {
        ((HorizontalWheelView) screen().findViewById(R.id.horizontalWheelView)).setDegreesAngle(degrees);
    }

    /** Goes through the five steps, turning the weight wheel to the given angle. */
    private void answer(boolean female, int weightAngle, boolean lbs) {
        questionnaire = launch(QuestionnaireActivity.class);
        if (female) {
            click(screen(), R.id.main_female);
        }
        next();
        next();
        // The weight step reuses the btn_cm and btn_ft ids for its kg and lbs buttons, so btn_ft
        // here switches the weight to pounds.
        if (lbs) {
            click(screen(), R.id.btn_ft);
        }
        ((HorizontalWheelView) screen().findViewById(R.id.horizontalWheelView)).setDegreesAngle(weightAngle);
        next();
        next();
        next();
    }

    @Test
    public void introOpensTheQuestionnaireWhoseLastStepSetsTheGoalAndRemindersAndOpensMain() {
        IntroScreen intro = launch(IntroScreen.class);
        click(intro.getWindow().getDecorView(), R.id.btn_start);
        assertEquals(QuestionnaireActivity.class.getName(), nextStarted(intro).getComponent().getClassName());

        // Male, wheel at 40 degrees, kg: the stored weight is 70, and the resulting goal is
        // written both to the preferences and to today's goal row.
        answer(false, 40, false);
        assertEquals(MainActivity.class.getName(), nextStarted(questionnaire).getComponent().getClassName());
        assertTrue(questionnaire.isFinishing());
        assertTrue(prefs.getBoolanValue("has_preferences_set", false));
        assertEquals(70, prefs.getIntValue("user_weight", 0));
        assertEquals(2210, prefs.getIntValue("user_goal", 0));
        assertEquals(2210, db.getGoal(today()).getIn_goal());

        List<String> times = new ArrayList<>();
        for (Reminder reminder : db.getReminders()) {
            times.add(reminder.getAlarmTime());
        }
        // From the 06:00 default wake-up every 90 minutes: 06:00 + 10 × 90 min = 21:00 is the
        // last, since 22:30 would pass the 22:00 default bed time, giving 11 reminders.
        assertEquals(List.of("06:00", "07:30", "09:00", "10:30", "12:00", "13:30", "15:00", "16:30",
                "18:00", "19:30", "21:00"), times);
    }

    @Test
    public void femaleGoalAndPoundsAreStored() {
        answer(true, 30, false);
        assertEquals("Female", prefs.getStringValue("user_gender", ""));
        assertEquals(1706, prefs.getIntValue("user_goal", 0));

        // A second answer launches a fresh questionnaire, and its stores replace the values from
        // the first run.
        answer(false, 0, true);
        assertEquals("lbs", prefs.getStringValue("user_weight_unit", ""));
        // Wheel at 0 degrees in pounds gives 66, stored as entered in the chosen unit rather than
        // converted to kg.
        assertEquals(66, prefs.getIntValue("user_weight", 0));
        // 66 lbs is 29.94 kg.
        assertEquals(945, prefs.getIntValue("user_goal", 0));
    }

    @Test
    public void tappingTheShownUnitKeepsATurnedValueAndBackGoesOneStep() {
        questionnaire = launch(QuestionnaireActivity.class);
        next();
        turn(175);
        // Tapping cm while cm is already shown must not reset the turned 175.
        click(screen(), R.id.btn_cm);
        assertEquals("175", text(R.id.txt_weight));
        // The first ft tap converts 175 cm to 6 (175 / 30.48 = 5.74); the second tap on the unit
        // already shown changes nothing.
        click(screen(), R.id.btn_ft);
        click(screen(), R.id.btn_ft);
        assertEquals("6", text(R.id.txt_weight));
        // Converting back uses the whole 6 ft, not the original 175: 6 × 30.48 = 182.88, shown as
        // 183.
        click(screen(), R.id.btn_cm);
        click(screen(), R.id.btn_cm);
        assertEquals("183", text(R.id.txt_weight));

        next();
        turn(40);
        click(screen(), R.id.btn_cm);
        assertEquals("70", text(R.id.txt_weight));
        // 70 kg × 2.2046 = 154.3, shown as 154.
        click(screen(), R.id.btn_ft);
        click(screen(), R.id.btn_ft);
        assertEquals("154", text(R.id.txt_weight));

        // Starting from step 3, each back goes exactly one step.
        back();
        assertEquals("Step 2/5", text(R.id.txt_progress));
        back();
        assertEquals("Step 1/5", text(R.id.txt_progress));
    }

    @Test
    public void aWeightStepRecreatedWithoutItsHolderStillTurns() {
        questionnaire = launch(QuestionnaireActivity.class);
        // Puts a freshly created AskWeight in place of the shown step; its wheel must still update
        // the weight text.
        questionnaire.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new AskWeight()).commitNow();
        turn(40);
        assertEquals("70", text(R.id.txt_weight));
    }

    @Test
    public void pickedTimesAreStoredAsHoursAndMinutes() {
        questionnaire = launch(QuestionnaireActivity.class);
        next();
        next();
        next();
        // Reaching step 4 already stores the default wake-up time, before any picker moves.
        assertEquals("06:00", prefs.getStringValue("user_wake_up_time", ""));
        NumberPicker hours = screen().findViewById(R.id.np_hh_wakeup);
        // A drag of one row, as a finger would scroll the hours picker.
        hours.scrollBy(0, hours.getHeight() / 3);
        // The time is written while the picker scrolls, before next is pressed: the one-row drag
        // moves the hour from 06 to 05.
        assertEquals("05:00", prefs.getStringValue("user_wake_up_time", ""));
        next();
        // Step 5 stores its default bed time with no picker moved.
        assertEquals("22:00", prefs.getStringValue("user_bed_time", ""));
    }
}
