package com.yy.base.okhttp.stat;

/** Stand-in for the app's network stat switch (outside code, not served): keeps the listener it is given. */
public class NetStat {
    private static volatile OnNetStat sOnNetStat;

    public static void setOnNetStat(OnNetStat onNetStat) {
        sOnNetStat = onNetStat;
    }

    public interface OnNetStat {
        boolean isStatOn();
    }
}
