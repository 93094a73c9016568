package com.yy.base.utils;

import android.graphics.Color;

/** Stand-in for the app's colour helper (outside code, not served): hands on to Color.parseColor. */
public class ColorUtils {

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
