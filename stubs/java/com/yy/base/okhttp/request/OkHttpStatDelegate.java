package com.yy.base.okhttp.request;

import com.yy.base.okhttp.listener.NetStatMetrics;

/** Stand-in for the app's OkHttp stat hook (outside code, not served): keeps the listener it is given. */
public class OkHttpStatDelegate {
    private static volatile OnStat sOnStat;

    public static void setOnStat(OnStat onStat) {
        sOnStat = onStat;
    }

    public interface OnStat {
        void onStat(NetStatMetrics netStatMetrics);

        boolean isStatSwitchOn();
    }
}
