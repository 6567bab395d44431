/*
 * Read-only record of one date string with its intake volume and goal as ints, set once in the
 * constructor.
 */
package com.renralin.appsol.water.intake.reminder.models;

public class WeeklyHistory {

    private String in_date;
    private int in_volume,in_goal;

    public WeeklyHistory(String in_date,int in_volume,int in_goal){
        this.in_date = in_date;
        this.in_volume =in_volume;
        this.in_goal = in_goal;
    }

    public String getIn_date() {
        return in_date;
    }

    public int getIn_volume() {
        return in_volume;
    }

    public int getIn_goal() {
        return in_goal;
    }
}
