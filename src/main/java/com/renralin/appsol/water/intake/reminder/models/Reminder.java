/*
 * Reminder record holding an id, a label, an alarm time string, and two int flags for disabled and
 * deleted. Only the disabled flag can change after construction.
 */
package com.renralin.appsol.water.intake.reminder.models;

public class Reminder {
    private String label,alarmTime;
    private int isDisabled,isDeleted,rId;

    /**
     * Takes rId as the first argument, although rId is declared last among the fields.
     */
    public Reminder(int rId,String label,String alarmTime,int isDisabled,int isDeleted){
        this.label = label;
        this.alarmTime = alarmTime;
        this.isDisabled = isDisabled;
        this.isDeleted = isDeleted;
        this.rId = rId;
    }

    public String getLabel(){
        return label;
    }

    public String getAlarmTime(){
        return alarmTime;
    }

    public int isDisabled(){
        return isDisabled;
    }

    public int isDeleted(){
        return isDeleted;
    }

    public int getrId() {
        return rId;
    }

    public void setIsDisabled(int isDisabled){
        this.isDisabled = isDisabled;
    }
}
