/*
 * Plain public static fields that tests assign directly; each getter returns its field unchanged.
 */
package com.yy.base.env;

import android.content.Context;

/** Stand-in for the app's runtime state (outside code, not served): static fields the app sets at start. */
public class RuntimeContext {
    public static Context sApplicationContext;
    public static boolean sIsDebuggable;
    public static boolean sIsAppStartFinishAfterTenSecond;
    public static int sPhoneType;
    public static boolean sIsHagoApp;
    public static boolean sIsInGray;
    public static boolean sIsLocalBuild;
    public static boolean sIsHagoPartySdk;
    public static int sTodayOpenTimes;

    public static boolean isInGray() {
        return sIsInGray;
    }

    public static boolean isLocalBuild() {
        return sIsLocalBuild;
    }

    public static boolean isHagoPartySdk() {
        return sIsHagoPartySdk;
    }

    public static int getPhoneType() {
        return sPhoneType;
    }

    public static int getTodayOpenTimes() {
        return sTodayOpenTimes;
    }
}
