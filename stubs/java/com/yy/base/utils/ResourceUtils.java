package com.yy.base.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.yy.base.env.RuntimeContext;

/** Stand-in for the app's resource helper (outside code, not served): reads the application's resources. */
public class ResourceUtils {

    public static String getString(int resId) {
        return RuntimeContext.sApplicationContext.getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(RuntimeContext.sApplicationContext, resId);
    }

    public static int getDimen(int resId) {
        return RuntimeContext.sApplicationContext.getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(RuntimeContext.sApplicationContext, resId);
    }
}
