/*
 * Wraps one SharedPreferences file, named after the app_name string, in a process-wide singleton
 * so every component reads and writes the same keys. A single Editor is created with the instance
 * and reused; every setter and removal commits synchronously, so the value is on disk when the
 * call returns.
 */
package com.renralin.appsol.water.intake.reminder.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renralin.appsol.water.intake.reminder.R;

public class PreferenceUtils {
    private static PreferenceUtils mSharedPreferenceUtils;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mSharedPreferencesEditor;

    private PreferenceUtils(Context mContext) {
        mSharedPreferences = mContext.getSharedPreferences(mContext.getString(R.string.app_name), Context.MODE_PRIVATE);
        mSharedPreferencesEditor = mSharedPreferences.edit();
    }

    /**
     * Synchronized so two threads making the first call together still get one instance; only the
     * application context is kept, and the contexts passed on later calls are ignored.
     */
    public static synchronized PreferenceUtils getInstance(Context mContext) {
        if (mSharedPreferenceUtils == null)
            mSharedPreferenceUtils = new PreferenceUtils(mContext.getApplicationContext());

        return mSharedPreferenceUtils;
    }

    public void setValue(String key, String value) {
        mSharedPreferencesEditor.putString(key, value);
        mSharedPreferencesEditor.commit();
    }

    public void setValue(String key, int value) {
        mSharedPreferencesEditor.putInt(key, value);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Doubles are stored as text, for example 2.5 becomes "2.5", so they must be read back with
     * getStringValue and parsed; getFloatValue on that key throws ClassCastException.
     */
    public void setValue(String key, double value) {
        setValue(key, String.valueOf(value));
    }

    /**
     * Floats are stored as floats, so getFloatValue reads them back.
     */
    public void setValue(String key, float value) {
        mSharedPreferencesEditor.putFloat(key, value);
        mSharedPreferencesEditor.commit();
    }

    public void setValue(String key, long value) {
        mSharedPreferencesEditor.putLong(key, value);
        mSharedPreferencesEditor.commit();
    }

    public void setValue(String key, boolean value) {
        mSharedPreferencesEditor.putBoolean(key, value);
        mSharedPreferencesEditor.commit();
    }

    /**
     * Each getter returns defaultValue only when the key is absent; a key stored with another type
     * throws ClassCastException instead.
     */
    public String getStringValue(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public float getFloatValue(String key, float defaultValue) {
        return mSharedPreferences.getFloat(key, defaultValue);
    }

    public long getLongValue(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    public boolean getBoolanValue(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void removeKey(String key) {
        if (mSharedPreferencesEditor != null) {
            mSharedPreferencesEditor.remove(key);
            mSharedPreferencesEditor.commit();
        }
    }

    /**
     * Removes every key in the file, including install_date and InAppPurchase written by
     * WaterIntakeApp.
     */
    public void clear() {
        mSharedPreferencesEditor.clear().commit();
    }

    public SharedPreferences getPrefs() {
        return mSharedPreferences;
    }

}
