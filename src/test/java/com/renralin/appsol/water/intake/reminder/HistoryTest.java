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
    private View screen;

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

    @Test
    public void drinksOnTwoDaysOfThisWeekGiveTheChartsAndStatistics() {
        onboarded(2000);
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        // Another day of this week: its Sunday, or Monday when today is Sunday.
        other.set(Calendar.DAY_OF_WEEK, today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? Calendar.MONDAY : Calendar.SUNDAY);
        drink(today, 1000, 2000);
        drink(other, 2500, 2000);

        screen = launch(MainActivity.class).getWindow().getDecorView();
        click(screen, R.id.tab_history);

        // The app's weekly query compares dd-MM-yyyy text from this week's Sunday to the next one,
        // so it finds no day when the two Sundays lie in different months.
        Calendar sunday = Calendar.getInstance();
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        int month = sunday.get(Calendar.MONTH);
        sunday.add(Calendar.DATE, 7);
        boolean found = month == sunday.get(Calendar.MONTH);

        // The layout's tag draws the week chart on the first resume.
        BarData week = chart();
        assertEquals(7, week.getDataSet().getEntries().size());
        assertEquals(new SimpleDateFormat("EEE").format(today.getTime()), week.getXVals().get(today.get(Calendar.DAY_OF_WEEK) - 1));
        assertEquals(found ? 50f : 0f, week.getDataSet().getEntries().get(today.get(Calendar.DAY_OF_WEEK) - 1).getVal(), 0);
        assertEquals(found ? 100f : 0f, week.getDataSet().getEntries().get(other.get(Calendar.DAY_OF_WEEK) - 1).getVal(), 0);

        // Only the day whose goal was met shows the filled glass.
        int met = new int[]{R.id.day_sun, R.id.day_mon}[other.get(Calendar.DAY_OF_WEEK) - 1];
        assertEquals(R.drawable.fill_glass, shadowOf(((ImageView) screen.findViewById(met)).getDrawable()).getCreatedFromResId());
        int notMet = new int[]{R.id.day_sun, R.id.day_mon, R.id.day_tue, R.id.day_wed, R.id.day_thu, R.id.day_fri, R.id.day_sat}[today.get(Calendar.DAY_OF_WEEK) - 1];
        assertEquals(R.drawable.empty_glass, shadowOf(((ImageView) screen.findViewById(notMet)).getDrawable()).getCreatedFromResId());

        assertEquals(found ? "500.00 ml" : "0.0 ml", text(R.id.weekly_frequency));
        int thisMonth = 1000 + (other.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? 2500 : 0);
        assertEquals(String.format("%.2f ml", (float) thisMonth / today.getActualMaximum(Calendar.DAY_OF_MONTH)), text(R.id.monthly_frequency));
        // Installed today: the counts are not divided by any days.
        assertEquals("2 times / day", text(R.id.txt_daily_frequency));
        assertEquals("100.00 %", text(R.id.txt_average_completion));
    }

    @Test
    public void theMonthChartFollowsNextAndPreviousAndTheWeekButtonDrawsTheWeek() {
        onboarded(2000);
        screen = launch(MainActivity.class).getWindow().getDecorView();
        click(screen, R.id.tab_history);
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);

        click(screen, R.id.img_month);
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), chart().getDataSet().getEntries().size());
        assertEquals("01", chart().getXVals().get(0));

        click(screen, R.id.btn_next);
        month.add(Calendar.MONTH, 1);
        assertEquals(month.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), text(R.id.txt_month_name));
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), chart().getDataSet().getEntries().size());

        click(screen, R.id.btn_previous);
        click(screen, R.id.btn_previous);
        month.add(Calendar.MONTH, -2);
        assertEquals(month.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), text(R.id.txt_month_name));
        assertEquals(month.getActualMaximum(Calendar.DAY_OF_MONTH), chart().getDataSet().getEntries().size());

        View weekButton = screen.findViewById(R.id.img_week);
        assertTrue(shadowOf(weekButton).getOnClickListener() instanceof HistoryFragmentClickListener);
        click(screen, R.id.img_week);
        assertEquals(7, chart().getDataSet().getEntries().size());
        assertFalse(screen.findViewById(R.id.btn_next).isEnabled());
    }
}
