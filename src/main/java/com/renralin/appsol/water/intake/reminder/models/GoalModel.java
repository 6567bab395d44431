/*
 * Mutable data holder for one goal entry. It holds an id, a date kept both as separate day, month
 * and year ints and as a string, an integer goal amount, and that amount's unit as a string.
 */
package com.renralin.appsol.water.intake.reminder.models;

public class GoalModel {

    private int in_goal_id;
    /**
     * The day, month and year fields and in_date are set independently, and nothing here keeps
     * them consistent with each other.
     */
    private int in_day;
    private int in_month;
    private int in_year;
    /**
     * The amount carries no unit of its own, so read it together with in_goal_unit.
     */
    private int in_goal;
    private String in_goal_unit;
    private String in_date;

    public int getIn_goal_id() {
        return in_goal_id;
    }

    public void setIn_goal_id(int in_goal_id) {
        this.in_goal_id = in_goal_id;
    }

    public int getIn_day() {
        return in_day;
    }

    public void setIn_day(int in_day) {
        this.in_day = in_day;
    }

    public int getIn_month() {
        return in_month;
    }

    public void setIn_month(int in_month) {
        this.in_month = in_month;
    }

    public int getIn_year() {
        return in_year;
    }

    public void setIn_year(int in_year) {
        this.in_year = in_year;
    }

    public int getIn_goal() {
        return in_goal;
    }

    public void setIn_goal(int in_goal) {
        this.in_goal = in_goal;
    }

    public String getIn_goal_unit() {
        return in_goal_unit;
    }

    public void setIn_goal_unit(String in_goal_unit) {
        this.in_goal_unit = in_goal_unit;
    }

    public String getIn_date() {
        return in_date;
    }

    public void setIn_date(String in_date) {
        this.in_date = in_date;
    }
}
