/*
 * Names the database tables and their columns as enum constants. Callers take the identifier text
 * from name(), as Constants.setUpReminders does with Tables.Reminder.
 */
package com.renralin.appsol.water.intake.reminder.utils;

public final class DBColumns {

    /**
     * Same column constants as Container, kept under the separate oldcontainer table name.
     */
    public enum OldContainer {
        container_id,
        container_image,
        container_selected_image,
        container_volume_ml,
        container_volume_oz,
        is_selected
    }

    public enum Container {
        container_id,
        container_image,
        container_selected_image,
        container_volume_ml,
        container_volume_oz,
        is_selected
    }

    public enum Tip {
        tip_id,
        tip_description
    }

    /**
     * Each constant's exact spelling and case, such as oldcontainer beside Tip, is what name()
     * returns. Renaming a constant changes the identifier callers ask for.
     */
    public enum Tables {
        container,
        Tip,
        InTakeGoal,
        InTakeLog,
        Reminder,
        oldcontainer
    }

    public enum InTakeGoal {
        in_goal_id,
        in_goal,
        in_goal_unit,
        in_date,
        in_day,
        in_month,
        in_year
    }

    public enum InTakeLog {
        in_id,
        in_date,
        in_time,
        in_day,
        in_month,
        in_year,
        in_hour,
        in_min,
        in_sec,
        in_volume_ml,
        in_volume_oz,
        in_unit,
        in_goal_id,
        in_container_image_id
    }

    public enum Reminder {
        rid,
        label,
        alarmTime,
        isDisabled,
        isDeleted
    }
}
