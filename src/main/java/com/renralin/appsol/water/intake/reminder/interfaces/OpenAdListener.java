/*
 * Callback interface with four no-argument methods, for an ad being shown, loaded, dismissed, and
 * failing to load.
 */
package com.renralin.appsol.water.intake.reminder.interfaces;

public interface OpenAdListener {

    void onAdShow();

    void onAdLoaded();

    void onAdDismissed();

    void onAdFailedToLoad();
}
