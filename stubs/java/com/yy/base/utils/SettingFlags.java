package com.yy.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;

/** Stand-in for the app's settings store (outside code, not served): SharedPreferences "setting_flags". */
public class SettingFlags {
    private static final String PREFS = "setting_flags";

    private static SharedPreferences prefs() {
        return RuntimeContext.sApplicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean v) {
        prefs().edit().putBoolean(key, v).apply();
    }

    public static int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public static int getIntValue(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void setIntValue(String key, int v) {
        prefs().edit().putInt(key, v).apply();
    }

    public static long getLongValue(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void setLongValue(String key, long v) {
        prefs().edit().putLong(key, v).apply();
    }

    public static String getStringValue(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void setStringValue(String key, String v) {
        prefs().edit().putString(key, v).apply();
    }

    public static boolean containKey(String key) {
        return prefs().contains(key);
    }

    public static void removeKey(String key) {
        prefs().edit().remove(key).apply();
    }
}
