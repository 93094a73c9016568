package com.yy.appbase.http;

/**
 * Common values the app sends with its requests.
 */
public class CommonHttpHeader {
    /** The OS type this app reports: Android. */
    private static final int OS_TYPE_ANDROID = 1;

    /**
     * Always returns 1, never null.
     */
    public static Integer getOsType() {
        return OS_TYPE_ANDROID;
    }
}
