/*
 * Read-only tip record holding an integer id and its description text, both fixed at construction
 * because the class has no setters.
 */
package com.renralin.appsol.water.intake.reminder.models;

public class TipModel {
    private int tip_id;
    private String tip_description;

    public int getTip_id() {
        return tip_id;
    }

    public String getTip_description() {
        return tip_description;
    }

    public TipModel(int tip_id, String tip_description) {
        this.tip_id = tip_id;
        this.tip_description = tip_description;
    }
}
