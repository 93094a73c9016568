package com.yy.base.utils;

import com.yy.base.env.RuntimeContext;

import java.util.Locale;

/** Stand-in for the app's system helper (outside code, not served). */
public class SystemUtils {

    /** Environment settings are shown in debuggable builds. */
    public static boolean isShowEnvSetting() {
        return RuntimeContext.sIsDebuggable;
    }

    /** The device's country code (from the default Locale), never null. */
    public static String getHagoCountry() {
        return Locale.getDefault().getCountry();
    }
}
