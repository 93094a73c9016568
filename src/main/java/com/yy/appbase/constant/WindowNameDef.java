package com.yy.appbase.constant;

import android.text.TextUtils;

/**
 * Names of the home window: "HomePageNew", and "HomePageNew#Tab" for its tabs (e.g.
 * "HomePageNew#Chat"). The former home was named "HomePage".
 */
public final class WindowNameDef {
    public static final String HOME_PAGE = "HomePageNew";
    public static final String HOME_PAGE_OLD = "HomePage";
    private static final char TAB_SEPARATOR = '#';

    private WindowNameDef() {
    }

    /**
     * Maps a tab of the former home ("HomePage#Chat") to its new name ("HomePageNew#Chat"); any
     * other name is returned as it is.
     */
    public static String getNewNameIfHomeTab(String name) {
        // Only names starting with "HomePage#" are renamed. "HomePageNew#X" does not match,
        // because 'N' follows "HomePage". For example, "HomePage#Chat" becomes "HomePageNew" +
        // "#Chat".
        if (name != null && name.startsWith(HOME_PAGE_OLD + TAB_SEPARATOR)) {
            return HOME_PAGE + name.substring(HOME_PAGE_OLD.length());
        }
        return name;
    }

    public static boolean isHomePage(String name) {
        String newName = getNewNameIfHomeTab(name);
        // The bare old name still counts as home. Null never does.
        return TextUtils.equals(newName, HOME_PAGE) || TextUtils.equals(newName, HOME_PAGE_OLD)
                || (newName != null && newName.startsWith(HOME_PAGE + TAB_SEPARATOR));
    }
}
