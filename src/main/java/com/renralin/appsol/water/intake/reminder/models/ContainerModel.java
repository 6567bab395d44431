/*
 * Mutable data holder for one container record. It holds an integer id, two image strings, volumes
 * in millilitres and in ounces, and an integer selection flag. Each field is read and written
 * through a plain getter and setter, with no checks.
 */
package com.renralin.appsol.water.intake.reminder.models;

public class ContainerModel {
    private int container_id;
    private String container_image;
    private String container_selected_image;
    /**
     * The millilitre and ounce volumes are separate fields, and setting one leaves the other
     * unchanged, so callers must keep both in step.
     */
    private int container_volume_ml;
    private int container_volume_oz;
    /**
     * Stored as an int rather than a boolean, and the class puts no limit on its value.
     */
    private int is_selected;

    public int getContainer_id() {
        return container_id;
    }

    public void setContainer_id(int container_id) {
        this.container_id = container_id;
    }

    public String getContainer_image() {
        return container_image;
    }

    public void setContainer_image(String container_image) {
        this.container_image = container_image;
    }

    public int getContainer_volume_ml() {
        return container_volume_ml;
    }

    public void setContainer_volume_ml(int container_volume_ml) {
        this.container_volume_ml = container_volume_ml;
    }

    public int getContainer_volume_oz() {
        return container_volume_oz;
    }

    public void setContainer_volume_oz(int container_volume_oz) {
        this.container_volume_oz = container_volume_oz;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public String getContainer_selected_image() {
        return container_selected_image;
    }

    public void setContainer_selected_image(String container_selected_image) {
        this.container_selected_image = container_selected_image;
    }
}
