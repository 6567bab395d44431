/*
 * Before each test, opens the BMI tab for an onboarded user; each test then drives the tab through
 * its buttons and wheel and reads the shown texts back. The counts below imply that the tab starts
 * at 30 kg and 152 cm. The last test calls the category method on a new fragment, without any
 * screen.
 */
package com.renralin.appsol.water.intake.reminder;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.renralin.appsol.water.intake.reminder.activities.MainActivity;
import com.renralin.appsol.water.intake.reminder.fragments.BMIFragment;

import org.junit.Before;
import org.junit.Test;

/** Job 7: the BMI calculator, its unit toggles, counters and height wheel. */
public class BmiTest extends AppTest {
    private View screen;

    @Before
    public void openBmi() {
        onboarded(2000);
        screen = launch(MainActivity.class).getWindow().getDecorView();
        click(screen, R.id.tab_bmi);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Unlike click, this does not idle the main looper, so the taps run back to back.
     */
    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            screen.findViewById(id).performClick();
        }
    }

    @Test
    public void sixtyKilosAtOneFiftyTwoCentimetresIsOverweight() {
        click(screen, R.id.btn_cm);
        assertEquals("152", text(R.id.feet_text));
        tap(R.id.weight_btn_inc, 30);
        assertEquals("60", text(R.id.weight_counter_text));
        click(screen, R.id.calculate_btn);
        // 60 / 1.52² = 60 / 2.3104 ≈ 25.97, which is past the 25 bound of the over-weight band.
        assertEquals("Your BMI: 25.97", text(R.id.txt_bmi));
        assertEquals("You are over weighted!", text(R.id.txt_bmi_desc));
    }

    @Test
    public void unitTogglesConvertOnceAndTheWheelSetsTheHeight() {
        click(screen, R.id.btn_lbs);
        // The second tap on a unit already shown must not convert again: 30 kg becomes 66 lb only
        // once, at 2.2 lb per kg, and 66 lb goes back to 30 kg.
        click(screen, R.id.btn_lbs);
        assertEquals("66", text(R.id.weight_counter_text));
        click(screen, R.id.btn_kg);
        click(screen, R.id.btn_kg);
        assertEquals("30", text(R.id.weight_counter_text));

        click(screen, R.id.btn_cm);
        // A drag to the left turns the wheel up, and its angle is the height in cm.
        View wheel = screen.findViewById(R.id.horizontalWheelView);
        // The pixel length of a drag that turns the wheel one degree: two density-independent
        // pixels per degree.
        float perDegree = 2 * wheel.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 500 - 183 * perDegree, 10, 0));
        assertEquals("183", text(R.id.feet_text));
        click(screen, R.id.btn_ft);
        click(screen, R.id.btn_ft);
        assertEquals("Height (ft)", text(R.id.textView));
        // 183 / 30.48 ≈ 6.004 ft, shown to two places.
        assertEquals("6.00", text(R.id.feet_text));
        click(screen, R.id.btn_cm);
        click(screen, R.id.btn_cm);
        assertEquals("183", text(R.id.feet_text));
    }

    @Test
    public void aHeightBetweenWholeFeetKeepsItsInches() {
        click(screen, R.id.btn_ft);
        ((HorizontalWheelView) screen.findViewById(R.id.horizontalWheelView)).setDegreesAngle(175);
        // In feet mode the angle is still read as centimetres: 175 / 30.48 ≈ 5.74, which is not
        // rounded to whole feet.
        assertEquals("5.74", text(R.id.feet_text));
        click(screen, R.id.calculate_btn);
        // The weight is still 30 kg: 30 / 1.75² ≈ 9.80.
        assertEquals("Your BMI: 9.80", text(R.id.txt_bmi));
    }

    @Test
    public void weightAndAgeStopAtZero() {
        // One tap more than the 30 needed, to show that the counter does not go below zero.
        tap(R.id.weight_btn_dec, 31);
        assertEquals("0", text(R.id.weight_counter_text));
        // A changed weight stays when its shown unit is tapped.
        click(screen, R.id.btn_kg);
        assertEquals("0", text(R.id.weight_counter_text));
        tap(R.id.age_btn_dec, 26);
        assertEquals("0", text(R.id.age_counter_text));
        tap(R.id.age_btn_inc, 1);
        assertEquals("1", text(R.id.age_counter_text));
    }

    @Test
    public void bmiCategoriesIncludeTheirUpperBounds() {
        BMIFragment bmi = new BMIFragment();
        // Each value sits on a band edge or just past one: 18.5 still falls in band 0, 25 is
        // already in band 2, and 35.1 is past 34.9, in band 4.
        assertEquals(0, bmi.getBMIType(18.5f));
        assertEquals(1, bmi.getBMIType(24.9f));
        assertEquals(2, bmi.getBMIType(25f));
        assertEquals(3, bmi.getBMIType(34.9f));
        assertEquals(4, bmi.getBMIType(35.1f));
    }
}
