package com.yy.base.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/** Stand-in for the app's language helper (outside code, not served): reads the default Locale. */
public class LanguageUtils {

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isArab() {
        return "ar".equals(Locale.getDefault().getLanguage());
    }
}
