/*
 * Pairs a Reminder with a Calendar. NotiWorker reads the Reminder part of getNextReminder's result
 * to get the id of the alarm to stop.
 */
package com.renralin.appsol.water.intake.reminder.models;

import java.util.Calendar;

public class ReminderAndCalendar {
    private Reminder reminder;
    private Calendar reminderCalendar;

    /**
     * Both are kept by reference, so later changes to the passed Calendar show through
     * getReminderCalendar.
     */
    public ReminderAndCalendar(Reminder reminder,Calendar reminderCalendar) {
        this.reminder = reminder;
        this.reminderCalendar = reminderCalendar;
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
    }

    public void setReminderCalendar(Calendar reminderCalendar) {
        this.reminderCalendar = reminderCalendar;
    }

    public Reminder getReminder() {
        return reminder;
    }

    public Calendar getReminderCalendar() {
        return reminderCalendar;
    }
}
