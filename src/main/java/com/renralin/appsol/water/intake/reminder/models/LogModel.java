/*
 * Mutable data holder for one intake log entry. It holds an id, the date and time as separate int
 * parts plus date and time strings, the volume in both millilitres and ounces, a unit string, a
 * container image id and a goal id. Every field is read and written through a plain getter and
 * setter with no validation.
 */
package com.renralin.appsol.water.intake.reminder.models;

public class LogModel {
    private int in_id;
    /**
     * Day, month, year, hour, minute and second are stored as separate ints beside the in_date and
     * in_time strings. Each setter updates only its own field, so callers must keep both forms in
     * agreement.
     */
    private int in_day;
    private int in_month;
    private int in_year;
    private int in_hour;
    private int in_min;
    private int in_sec;
    /**
     * in_volume_ml and in_volume_oz are independent, and neither setter converts or updates the
     * other.
     */
    private int in_volume_ml;
    /**
     * Shares the field name in_goal_id with GoalModel.
     */
    private int in_goal_id;
    private String in_date;
    private String in_unit;
    /**
     * Held as an int, unlike the string image fields of ContainerModel.
     */
    private int in_container_image_id;
    private String in_time;
    private int in_volume_oz;

    public int getIn_id() {
        return in_id;
    }

    public void setIn_id(int in_id) {
        this.in_id = in_id;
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

    public int getIn_hour() {
        return in_hour;
    }

    public void setIn_hour(int in_hour) {
        this.in_hour = in_hour;
    }

    public int getIn_min() {
        return in_min;
    }

    public void setIn_min(int in_min) {
        this.in_min = in_min;
    }

    public int getIn_sec() {
        return in_sec;
    }

    public void setIn_sec(int in_sec) {
        this.in_sec = in_sec;
    }

    public int getIn_volume_ml() {
        return in_volume_ml;
    }

    public void setIn_volume_ml(int in_volume_ml) {
        this.in_volume_ml = in_volume_ml;
    }

    public int getIn_goal_id() {
        return in_goal_id;
    }

    public void setIn_goal_id(int in_goal_id) {
        this.in_goal_id = in_goal_id;
    }

    public String getIn_date() {
        return in_date;
    }

    public void setIn_date(String in_date) {
        this.in_date = in_date;
    }

    public String getIn_unit() {
        return in_unit;
    }

    public void setIn_unit(String in_unit) {
        this.in_unit = in_unit;
    }

    public void setIn_container_image_id(int in_container_image_id) {
        this.in_container_image_id = in_container_image_id;
    }

    public int getIn_container_image_id() {
        return in_container_image_id;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getIn_time() {
        return in_time;
    }

    public void setIn_volume_oz(int in_volume_oz) {
        this.in_volume_oz = in_volume_oz;
    }

    public int getIn_volume_oz() {
        return in_volume_oz;
    }
}
