/*
 * Stores drink logs on chosen calendar days, opens the history tab of the main screen, then reads
 * back the bar chart's entries and labels, the week's glass images and the four statistic texts.
 * Chart entries and glasses are indexed by DAY_OF_WEEK minus one, so index 0 is Sunday. One test
 * checks that this still holds under a locale whose week starts on Monday. The last test steps the
 * month chart forward and back, then returns to the week.
 */
package com.renralin.appsol.water.intake.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.renralin.appsol.water.intake.reminder.activities.MainActivity;
import com.renralin.appsol.water.intake.reminder.fragments.HistoryFragmentClickListener;
import com.renralin.appsol.water.intake.reminder.models.GoalModel;
import com.renralin.appsol.water.intake.reminder.models.LogModel;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Job 6: the week and month charts, the week's glasses and the four statistics. */
public class HistoryTest extends AppTest {
    /**
     * Glass image ids in Sunday-first order, matching Calendar's DAY_OF_WEEK minus one.
     */
    private static final int[] DAYS = {R.id.day_sun, R.id.day_mon, R.id.day_tue, R.id.day_wed, R.id.day_thu, R.id.day_fri, R.id.day_sat};
    private View screen;

    /**
     * Stores a goal for the day and one 10:00 log against it, filling the separate day, month and
     * year fields as well as the date string.
     */
    private void drink(Calendar day, int ml, int goal) {
        String date = new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
        GoalModel goalModel = new GoalModel();
        goalModel.setIn_date(date);
        goalModel.setIn_goal(goal);
        goalModel.setIn_goal_unit("ml");
        db.addOrUpdateGoal(goalModel);
        LogModel log = new LogModel();
        log.setIn_date(date);
        log.setIn_time("10:00:00");
        log.setIn_day(day.get(Calendar.DAY_OF_MONTH));
        // Calendar months run from 0; the stored month runs from 1.
        log.setIn_month(day.get(Calendar.MONTH) + 1);
        log.setIn_year(day.get(Calendar.YEAR));
        log.setIn_volume_ml(ml);
        log.setIn_unit("ml");
        log.setIn_goal_id(db.getGoal(date).getIn_goal_id());
        db.addLog(log, db.getSelectedContainer());
    }

    private BarData chart() {
        return ((BarChart) screen.findViewById(R.id.barchart)).getData();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads which drawable resource the day's glass image was set from.
     */
    private int glass(Calendar day) {
        return shadowOf(((ImageView) screen.findViewById(DAYS[day.get(Calendar.DAY_OF_WEEK) - 1])).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void drinksOnTwoDaysOfThisWeekGiveTheChartsAndStatistics() {
        onboarded(2000);
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        // Another day of this week: its Sunday, or Monday when today is Sunday.
        other.set(Calendar.DAY_OF_WEEK, today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? Calendar.MONDAY : Calendar.SUNDAY);
        drink(today, 1000, 2000);
        drink(other, 2500, 2000);
        // This week's Monday a month earlier: outside the week, though its day of the month lies
        // between those of the week's two Sundays. It falls in this month when today is a Sunday
        // at a month's end.
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monthAgo.add(Calendar.MONTH, -1);
        drink(monthAgo, 500, 2000);

        // Launched only after the logs are stored, so the first draw already includes them.
        screen = launch(MainActivity.class).getWindow().getDecorView();
        click(screen, R.id.tab_history);

        // The layout's tag draws the week chart on the first resume.
        BarData week = chart();
        assertEquals(7, week.getDataSet().getEntries().size());
        assertEquals(new SimpleDateFormat("EEE").format(today.getTime()), week.getXVals().get(today.get(Calendar.DAY_OF_WEEK) - 1));
        // 1000 / 2000 gives 50; 2500 / 2000 would give 125, but the bar shows 100, so a bar stops
        // at the goal.
        assertEquals(50f, week.getDataSet().getEntries().get(today.get(Calendar.DAY_OF_WEEK) - 1).getVal(), 0);
        assertEquals(100f, week.getDataSet().getEntries().get(other.get(Calendar.DAY_OF_WEEK) - 1).getVal(), 0);

        // Only the day whose goal was met shows the filled glass.
        assertEquals(R.drawable.fill_glass, glass(other));
        assertEquals(R.drawable.empty_glass, glass(today));

        // The week holds 1000 + 2500 ml, and 3500 / 7 days = 500; the drink from a month earlier
        // is left out.
        assertEquals("500.00 ml", text(R.id.weekly_frequency));
        // The month's total counts only drinks in today's month and is then divided by all its
        // days: 1000 + 2500 = 3500 over a 30-day month gives 116.67 ml.
        int thisMonth = 1000 + (other.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? 2500 : 0)
                + (monthAgo.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? 500 : 0);
        assertEquals(String.format("%.2f ml", (float) thisMonth / today.getActualMaximum(Calendar.DAY_OF_MONTH)), text(R.id.monthly_frequency));
        // Installed today: the counts are over that one day.
        assertEquals("3 times / day", text(R.id.txt_daily_frequency));
        assertEquals("100.00 %", text(R.id.txt_average_completion));
    }

    @Test
    public void aLocaleWhoseWeekStartsOnMondayStillShowsTheWeekFromSunday() {
        Locale locale = Locale.getDefault();
        // The UK locale starts its weeks on Monday; the finally block restores the default so
        // later tests keep it.
        Locale.setDefault(Locale.UK);
        try {
            onboarded(2000);
            Calendar today = Calendar.getInstance();
            drink(today, 2000, 2000);
            screen = launch(MainActivity.class).getWindow().getDecorView();
            click(screen, R.id.tab_history);
            // Sunday stays at index 0 here too, so today's entry still sits at DAY_OF_WEEK minus
            // one.
            assertEquals(100f, chart().getDataSet().getEntries().get(today.get(Calendar.DAY_OF_WEEK) - 1).getVal(), 0);
            assertEquals(R.drawable.fill_glass, glass(today));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void theMonthChartFollowsNextAndPreviousAndTheWeekButtonDrawsTheWeek() {
        onboarded(2000);
        screen = launch(MainActivity.class).getWindow().getDecorView();
        click(screen, R.id.tab_history);
        // The first of the current month, stepped along with the chart's next and previous buttons
        // to know which month to expect.
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);

        click(screen, R.id.img_month);
        // The month chart has one entry per day of the month shown, and its day labels are two
        // digits starting at 01.
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), chart().getDataSet().getEntries().size());
        assertEquals("01", chart().getXVals().get(0));

        click(screen, R.id.btn_next);
        month.add(Calendar.MONTH, 1);
        assertEquals(month.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), text(R.id.txt_month_name));
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), chart().getDataSet().getEntries().size());

        click(screen, R.id.btn_previous);
        // Two steps back from next month land on the month before the current one.
        click(screen, R.id.btn_previous);
        month.add(Calendar.MONTH, -2);
        assertEquals(month.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), text(R.id.txt_month_name));
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), chart().getDataSet().getEntries().size());

        View weekButton = screen.findViewById(R.id.img_week);
        // The week button is wired to a HistoryFragmentClickListener, and its click draws the
        // seven-day chart again.
        assertTrue(shadowOf(weekButton).getOnClickListener() instanceof HistoryFragmentClickListener);
        click(screen, R.id.img_week);
        assertEquals(7, chart().getDataSet().getEntries().size());
        assertFalse(screen.findViewById(R.id.btn_next).isEnabled());
    }
}
