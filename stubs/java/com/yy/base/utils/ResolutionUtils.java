package com.yy.base.utils;

import com.yy.base.env.RuntimeContext;

/** Stand-in for the app's dp/px helper (outside code, not served): uses the application's display density. */
public class ResolutionUtils {

    public static int dip2Px(float dp) {
        float density = RuntimeContext.sApplicationContext.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dip2Px(int dp) {
        return dip2Px((float) dp);
    }
}
