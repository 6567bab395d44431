/*
 * Callback with a single method, onAdClosed, that takes no arguments and returns nothing.
 */
package com.renralin.appsol.water.intake.reminder.interfaces;

public interface AdCloseListener {
    void onAdClosed();
}
