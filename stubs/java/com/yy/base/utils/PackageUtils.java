package com.yy.base.utils;

import android.content.Context;

/** Stand-in for the app's package helper (outside code, not served). */
public class PackageUtils {

    public static String getApplicationId(Context context) {
        return context.getPackageName();
    }
}
