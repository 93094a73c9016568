package com.yy.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yy.base.env.RuntimeContext;

/** Stand-in for the app's version helper (outside code, not served): the application's versionName. */
public class VersionUtil {

    public static String getAppVersion() {
        Context ctx = RuntimeContext.sApplicationContext;
        try {
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
