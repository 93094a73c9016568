package com.yy.base.utils;

import com.yy.base.env.RuntimeContext;

/** Stand-in for the app's screen helper (outside code, not served): reads the application's display metrics. */
public class ScreenUtils {
    private static final ScreenUtils sInstance = new ScreenUtils();

    public static ScreenUtils getInstance() {
        return sInstance;
    }

    public int getWidthPixels() {
        return RuntimeContext.sApplicationContext.getResources().getDisplayMetrics().widthPixels;
    }

    public int dip2px(int dp) {
        return ResolutionUtils.dip2Px(dp);
    }
}
