/*
 * Mutable holder for one row of a day's intake history, keeping the log time, the logged volume
 * and two container image ids, all as strings.
 */
package com.renralin.appsol.water.intake.reminder.models;

public class TodayHistory {

    private String logTime,logVolume,container_image_id,container_selected_image_id;

    /**
     * Parameters come in the order image id, selected image id, time, volume, which differs from
     * the field declaration order, and swapping two string arguments still compiles.
     */
    public TodayHistory(String container_image_id, String container_selected_image_id, String logTime, String logVolume) {
        this.container_image_id = container_image_id;
        this.container_selected_image_id = container_selected_image_id;
        this.logTime = logTime;
        this.logVolume = logVolume;
    }

    public String getContainer_image_id() {
        return container_image_id;
    }

    public void setContainer_image_id(String container_image_id) {
        this.container_image_id = container_image_id;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    /**
     * The volume is a string, so any arithmetic needs the caller to parse it first.
     */
    public String getLogVolume() {
        return logVolume;
    }

    public void setLogVolume(String logVolume) {
        this.logVolume = logVolume;
    }

    public String getContainer_selected_image_id() {
        return container_selected_image_id;
    }

    public void setContainer_selected_image_id(String container_selected_image_id) {
        this.container_selected_image_id = container_selected_image_id;
    }
}
