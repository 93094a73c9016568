package com.yy.base.utils;

/** Stand-in for the app's setting-key holder (outside code, not served). */
public class SettingFlagBaseKeys {

    /**
     * Told after the performance config was written to SettingFlags. This stand-in caches no
     * setting values (every read goes to SettingFlags), so there is nothing to refresh.
     */
    public static void onPerformanceConfigDataUpdated() {
    }
}
