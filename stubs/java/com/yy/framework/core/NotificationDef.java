package com.yy.framework.core;

/** Stand-in for the app's UI framework (outside code, not served): notification ids. */
public class NotificationDef {
    public static final int N_PERFORMANCE_UPDATE = 1001;
    public static final int N_DESKTOP_BADGE_REFRESH = 1002;
}
