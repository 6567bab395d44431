/*
 * Shows the user's water-intake history: a bar chart of daily goal completion, a row of seven
 * glasses for the current Sunday-to-Saturday week, and summary figures, all read from
 * SQLiteManager. The selected month lives in three places kept in step: the calendar field, the
 * date field, and the Date stored as txtMonth's tag, which every monthly query reads back.
 * toggleLayout's tag records the chart mode, "0" for monthly and "1" for weekly; the monthly and
 * weekly handlers set it, and changeGraph reads it to redraw the same mode on resume or after
 * month navigation. onCreateView must run first, since the other methods use the views and manager
 * it assigns.
 */
package com.renralin.appsol.water.intake.reminder.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renralin.appsol.water.intake.reminder.R;
import com.renralin.appsol.water.intake.reminder.models.WeeklyHistory;
import com.renralin.appsol.water.intake.reminder.utils.PreferenceUtils;
import com.renralin.appsol.water.intake.reminder.utils.SQLiteManager;
import com.renralin.appsol.water.intake.reminder.utils.WaterIntakeApp;
import com.devzone.fillprogresslayout.FillProgressLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fragment for the history tab; its weekly button is wired through HistoryFragmentClickListener,
 * which calls back into onWeekClick.
 */
public class HistoryFragment extends Fragment {

    /**
     * Database access obtained in onCreateView; onResume checks it for null before querying.
     */
    private SQLiteManager manager;
    /**
     * Glass images indexed Sunday (0) to Saturday (6), matching the order in which
     * setWeeklyCompletion walks the dates.
     */
    private ImageView[] days;
    private TextView txtMonth, dailyFrequency, averageCompletion, weeklyFrequency, monthlyFrequency;
    /**
     * Month currently shown, advanced or rewound with calendar by the arrow buttons.
     */
    private Date date;
    /**
     * Its tag is the chart-mode flag ("0" monthly, "1" weekly) that changeGraph reads; changeGraph
     * calls toString on the tag, so it needs a value before the first call.
     */
    private ConstraintLayout toggleLayout;
    private FillProgressLayout fillBar;
    private BarChart chart = null;
    /**
     * Created once in onCreateView and shifted a month at a time, so repeated taps accumulate,
     * such as three next taps moving January to April.
     */
    private Calendar calendar;

    public HistoryFragment() {
        // The array exists from construction, but its slots stay null until onCreateView fills
        // them.
        days = new ImageView[7];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.history_fragment, container, false);

        ImageView next = v.findViewById(R.id.btn_next), previous = v.findViewById(R.id.btn_previous);
        txtMonth = v.findViewById(R.id.txt_month_name);
        toggleLayout = v.findViewById(R.id.layout_toggle);
        dailyFrequency = v.findViewById(R.id.txt_daily_frequency);
        averageCompletion = v.findViewById(R.id.txt_average_completion);
        weeklyFrequency = v.findViewById(R.id.weekly_frequency);
        monthlyFrequency = v.findViewById(R.id.monthly_frequency);

        // One manager is kept for all later queries in this fragment, including those from the
        // click handlers and onResume.
        manager = SQLiteManager.getInstance(getActivity());

        chart = v.findViewById(R.id.barchart);

        // Starts on the current month; the same instant is both displayed and stored as the tag.
        calendar = Calendar.getInstance();
        date = calendar.getTime();

        ImageView sun = v.findViewById(R.id.day_sun);
        ImageView mon = v.findViewById(R.id.day_mon);
        ImageView tue = v.findViewById(R.id.day_tue);
        ImageView wed = v.findViewById(R.id.day_wed);
        ImageView thu = v.findViewById(R.id.day_thu);
        ImageView fri = v.findViewById(R.id.day_fri);
        ImageView sat = v.findViewById(R.id.day_sat);

        fillBar = v.findViewById(R.id.fill_bar);

        days[0] = sun;
        days[1] = mon;
        days[2] = tue;
        days[3] = wed;
        days[4] = thu;
        days[5] = fri;
        days[6] = sat;

        // The right axis only supplies horizontal grid lines; its labels and axis line are hidden.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);

        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setGridLineWidth(.5f);
        rightAxis.setDrawZeroLine(true);
        rightAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.colorGray));

        YAxis leftAxis = chart.getAxisLeft();

        // Fixed 0–100 range matches the percentages plotted, which are capped at 100.
        leftAxis.setAxisMinValue(0);
        leftAxis.setAxisMaxValue(100);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setGridLineWidth(.2f);
        leftAxis.setGridColor(ContextCompat.getColor(getActivity(), R.color.colorGray));
        leftAxis.setGridLineWidth(1);
        leftAxis.setDrawZeroLine(true);

        chart.setDescription("");
        chart.setDrawValueAboveBar(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setGridLineWidth(.2f);

        // "MMMM" gives the full month name in the default locale, such as "March", with no year.
        DateFormat format = new SimpleDateFormat("MMMM");

        txtMonth.setText(format.format(date));
        // The tag keeps the full Date, year included, which the month name alone cannot give back.
        txtMonth.setTag(date);
        // Moves forward one month, relabels, redraws the chart in the current mode and refreshes
        // the week's glasses.
        next.setOnClickListener(v1 -> {
            calendar.add(Calendar.MONTH, 1);
            date = calendar.getTime();
            txtMonth.setText(format.format(date));
            txtMonth.setTag(date);

            changeGraph();
            setWeeklyCompletion();
        });

        // Moves back one month and redraws the chart in the current mode.
        previous.setOnClickListener(v12 -> {
            calendar.add(Calendar.MONTH, -1);
            date = calendar.getTime();
            txtMonth.setText(format.format(date));
            txtMonth.setTag(date);

            changeGraph();
        });

        Button monthly = v.findViewById(R.id.img_month), weekly = v.findViewById(R.id.img_week);

        weekly.setOnClickListener(new HistoryFragmentClickListener(this, previous, next, weekly, monthly, rightAxis));

        // Switches to the monthly chart: re-enables month navigation that onWeekClick dimmed,
        // swaps the selected-button styling, then plots one bar per day of the month in txtMonth's
        // tag.
        monthly.setOnClickListener(v14 -> {
            if (getActivity() != null) {
                ((WaterIntakeApp) getActivity().getApplicationContext()).showIntersitial((AppCompatActivity) getActivity());
                txtMonth.setEnabled(true);
                txtMonth.setAlpha(1f);
                previous.setEnabled(true);
                next.setEnabled(true);
                previous.setAlpha(1f);
                next.setAlpha(1f);
                monthly.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_selected_period));
                weekly.setBackground(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
                monthly.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                weekly.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));

                try {
                    DateFormat monthFormat = new SimpleDateFormat("MMMM");
                    // The month name is parsed only as a check; when it parses, the calendar is
                    // set from the tag Date instead, keeping the year.
                    Date date = monthFormat.parse(txtMonth.getText().toString());
                    Calendar cal = Calendar.getInstance();
                    if (date != null)
                        cal.setTime((Date) txtMonth.getTag());
                    // Calendar.MONTH is zero-based, so one is added: March gives 2 + 1 = 3.
                    List<WeeklyHistory> list = manager.getMonthlyHistory(cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR));
                    DateFormat dayFormat = new SimpleDateFormat("dd");
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                    if (list != null) {
                        ArrayList<BarEntry> eqs = new ArrayList<>();
                        ArrayList<String> vals = new ArrayList<>();
                        String inDate;
                        try {
                            for (int i = 0; i < list.size(); i++) {

                                // Completion as a percentage of that day's goal, capped at 100;
                                // for example 1500 intake against a 2000 goal gives 150000 / 2000
                                // = 75, and 2500 gives 125, clamped to 100.
                                float value = (list.get(i).getIn_volume() * 100) / list.get(i).getIn_goal();
                                if (value >= 100)
                                    value = 100;
                                // The bar's x index is the list position, so labels in vals line
                                // up by index only while each date string parses.
                                eqs.add(new BarEntry(value, i));

                                inDate = list.get(i).getIn_date();
                                try {
                                    // Stored dates use "dd-MM-yyyy"; the label keeps just the day
                                    // of month, so "07-03-2024" shows as "07".
                                    vals.add(dayFormat.format(dateFormat.parse(inDate)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception ignored) {

                        }
                        BarDataSet set = new BarDataSet(eqs, "Goal %age completed");
                        chart.animateY(1000);
                        set.setColor(Color.parseColor("#2B92D5"));
                        // Monthly mode has many bars, so spacing is 20% here versus 80% for the
                        // seven weekly bars.
                        set.setBarSpacePercent(20);
                        set.setDrawValues(false);
                        BarData data = new BarData(vals, set);
                        chart.setData(data);
                        chart.setDescription("");
                        chart.setDrawValueAboveBar(false);
                        // Records monthly mode so changeGraph redraws monthly when the month
                        // changes or the fragment resumes.
                        toggleLayout.setTag("0");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // The summary figures are filled once here and filled again by onResume, so they reflect
        // entries added while the fragment was away.
        try {
            weeklyFrequency.setText(manager.getWeeklyAverage());
        } catch (Exception ignored) {

        }

        // Monthly average for the month in txtMonth's tag; at creation that is the current month.
        try {
            DateFormat monthFormat = new SimpleDateFormat("MMMM");
            Date date = monthFormat.parse(txtMonth.getText().toString());
            Calendar cal = Calendar.getInstance();
            if (date != null)
                cal.setTime((Date) txtMonth.getTag());
            monthlyFrequency.setText(manager.getMonthlyAverage(cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            dailyFrequency.setText(manager.getDailyFrequency());
            averageCompletion.setText(manager.getAverageCompletion());
        } catch (Exception ignored) {

        }
        try {
            // This strips the " %" suffix and rounds, so "75.00 %" becomes 75. Text in any other
            // form ("NA") fails to parse, and the bar keeps its previous progress.
            fillBar.setProgress(Math.round(Float.parseFloat(manager.getAverageCompletion().replace(" %", ""))), true);
        } catch (Exception ignored) {

        }

        return v;
    }

    /**
     * Click handler of the img_week button, called through HistoryFragmentClickListener with the
     * views it captured: draws the weekly history chart.
     */
    public void onWeekClick(ImageView previous, ImageView next, Button weekly, Button monthly, YAxis rightAxis, View view) {
        // Weekly mode always shows the latest week, so the month label and arrows are dimmed and
        // disabled.
        txtMonth.setEnabled(false);
        txtMonth.setAlpha(0.4f);
        previous.setEnabled(false);
        next.setEnabled(false);
        previous.setAlpha(0.4f);
        next.setAlpha(0.4f);

        try {
            if (getActivity() != null) {
                ((WaterIntakeApp) getActivity().getApplicationContext()).showIntersitial((AppCompatActivity) getActivity());
                weekly.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_selected_period));
                monthly.setBackground(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
                weekly.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                monthly.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                // The week's rows come from getWeeklyHistory with no date argument, so the
                // selected month plays no part here.
                List<WeeklyHistory> list = manager.getWeeklyHistory();
                // Short weekday label such as "Mon" for each stored "dd-MM-yyyy" date.
                DateFormat weekdayFormat = new SimpleDateFormat("EE");
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

                if (list != null) {

                    ArrayList<BarEntry> eqs = new ArrayList<>();
                    ArrayList<String> vals = new ArrayList<>();
                    String date;
                    for (int i = 0; i < list.size(); i++) {

                        // Same capped percentage as the monthly chart: intake times 100 over goal,
                        // limited to 100.
                        float value = (list.get(i).getIn_volume() * 100) / list.get(i).getIn_goal();
                        if (value >= 100)
                            value = 100;
                        eqs.add(new BarEntry(value, i));
                        date = list.get(i).getIn_date();
                        try {
                            vals.add(weekdayFormat.format(dateFormat.parse(date)));
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                    }

                    BarDataSet set = new BarDataSet(eqs, "Goal %age completed");
                    chart.animateY(1000);
                    set.setColor(Color.parseColor("#2B92D5"));
                    set.setBarSpacePercent(80);
                    set.setDrawValues(false);
                    rightAxis.setDrawLabels(false);
                    rightAxis.setDrawZeroLine(true);
                    chart.animateY(1000);

                    BarData data = new BarData(vals, set);
                    chart.setData(data);
                    // Records weekly mode for changeGraph.
                    toggleLayout.setTag("1");

                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Formats today's date as the full month name.
     */
    private String getCurrentMonth() {
        DateFormat dateFormat = new SimpleDateFormat("MMMM");
        Date date = Calendar.getInstance().getTime();
        return dateFormat.format(date);
    }

    /**
     * Reads the "install_date" preference, returning an empty string when it has never been set.
     */
    private String getInstallMonth() {
        return PreferenceUtils.getInstance(getActivity()).getStringValue("install_date", "");
    }

    /**
     * Redraws the chart and glasses and reloads every summary figure, so returning to this tab
     * shows intake logged elsewhere; one catch covers all of it, so a failure stops the remaining
     * updates.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            changeGraph();

            // Each update is skipped while its view or the manager is still null.
            if (manager != null)
                setWeeklyCompletion();

            if (dailyFrequency != null && manager != null)
                dailyFrequency.setText(manager.getDailyFrequency());
            if (averageCompletion != null && manager != null)
                averageCompletion.setText(manager.getAverageCompletion());

            if (weeklyFrequency != null && manager != null)
                weeklyFrequency.setText(manager.getWeeklyAverage());

            if (monthlyFrequency != null && manager != null) {
                try {
                    DateFormat monthFormat = new SimpleDateFormat("MMMM");
                    // Same month lookup as the monthly handler: the name must parse, then the tag
                    // Date supplies month and year.
                    Date date = monthFormat.parse(txtMonth.getText().toString());
                    Calendar cal = Calendar.getInstance();
                    if (date != null)
                        cal.setTime((Date) txtMonth.getTag());
                    monthlyFrequency.setText(manager.getMonthlyAverage(cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Marks each day of the current week whose goal is met with a filled glass; glasses for other
     * days are left as they are.
     */
    private void setWeeklyCompletion() {
        try {
            Calendar calendar = Calendar.getInstance();
            // The calendar moves to the Sunday that starts the current week, whatever day the
            // default locale starts its weeks on. That date matches days[0].
            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            // With Sunday as first day, setting DAY_OF_WEEK to SUNDAY lands on or before today; on
            // a Wednesday it moves back three days.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

            // days[0] is Sunday; the loop fills Monday to Saturday
            String sundayString = dateFormat.format(calendar.getTime());
            if (manager.isGoalCompleted(sundayString))
                days[0].setImageResource(R.drawable.fill_glass);
            String dateString;
            // Six steps of one day each reach Monday through Saturday, filling days[1] to days[6].
            for (int i = 0; i < days.length - 1; i++) {
                calendar.add(Calendar.DATE, 1);
                dateString = dateFormat.format(calendar.getTime());
                // isGoalCompleted takes the date in the same "dd-MM-yyyy" form used for the stored
                // history.
                if (manager.isGoalCompleted(dateString)) days[i + 1].setImageResource(R.drawable.fill_glass);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Rebuilds the chart for whichever mode toggleLayout's tag holds, using the month in
     * txtMonth's tag for the monthly view; it repeats the drawing done by the monthly handler and
     * onWeekClick.
     */
    private void changeGraph() {
        String graph = toggleLayout.getTag().toString();
        // Any tag other than "0", case aside, falls to the weekly branch.
        boolean isAll = graph.equalsIgnoreCase("0");
        try {
            if (isAll) {
                DateFormat monthFormat = new SimpleDateFormat("MMMM");
                Date date = monthFormat.parse(txtMonth.getText().toString());
                Calendar cal = Calendar.getInstance();
                if (date != null)
                    cal.setTime((Date) txtMonth.getTag());
                // Month is converted from Calendar's zero-based value to 1–12 for the query.
                List<WeeklyHistory> list = manager.getMonthlyHistory(cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR));
                DateFormat dayFormat = new SimpleDateFormat("dd");
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                if (list != null) {
                    ArrayList<BarEntry> eqs = new ArrayList<>();
                    ArrayList<String> vals = new ArrayList<>();
                    String inDate;
                    for (int i = 0; i < list.size(); i++) {

                        float value = (list.get(i).getIn_volume() * 100) / list.get(i).getIn_goal();
                        if (value >= 100)
                            value = 100;
                        eqs.add(new BarEntry(value, i));

                        inDate = list.get(i).getIn_date();
                        try {
                            // Day-of-month label; a date that fails to parse is logged and leaves
                            // no label, so later labels shift left against their bars.
                            vals.add(dayFormat.format(dateFormat.parse(inDate)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    BarDataSet set = new BarDataSet(eqs, "Goal %age completed");
                    chart.animateY(1000);
                    set.setColor(Color.parseColor("#2B92D5"));
                    set.setBarSpacePercent(20);
                    set.setDrawValues(false);
                    YAxis rightAxis = chart.getAxisRight();
                    rightAxis.setDrawZeroLine(true);
                    chart.animateY(1000);
                    BarData data = new BarData(vals, set);
                    chart.setData(data);
                    // The tag is written back unchanged, keeping the mode flag set after every
                    // redraw.
                    toggleLayout.setTag("0");
                    chart.refreshDrawableState();
                }
            } else {
                List<WeeklyHistory> list = manager.getWeeklyHistory();
                // "EEE" gives the same short weekday name as the "EE" used in onWeekClick.
                DateFormat weekdayFormat = new SimpleDateFormat("EEE");
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                if (list != null) {
                    ArrayList<BarEntry> eqs = new ArrayList<>();
                    ArrayList<String> vals = new ArrayList<>();
                    String date;
                    for (int i = 0; i < list.size(); i++) {

                        float value = (list.get(i).getIn_volume() * 100) / list.get(i).getIn_goal();
                        if (value >= 100)
                            value = 100;
                        eqs.add(new BarEntry(value, i));
                        date = list.get(i).getIn_date();
                        try {
                            vals.add(weekdayFormat.format(dateFormat.parse(date)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    BarDataSet set = new BarDataSet(eqs, "Goal %age completed");
                    set.setColor(Color.parseColor("#2B92D5"));
                    // Wider spacing suits the seven weekly bars.
                    set.setBarSpacePercent(80);
                    set.setDrawValues(false);
                    YAxis rightAxis = chart.getAxisRight();
                    rightAxis.setDrawZeroLine(true);
                    chart.animateY(1000);
                    BarData data = new BarData(vals, set);
                    chart.setData(data);
                    // Weekly mode stays selected for the next redraw.
                    toggleLayout.setTag("1");
                    chart.refreshDrawableState();
                }
            }
        } catch (Exception ignored) {

        }
    }
}
