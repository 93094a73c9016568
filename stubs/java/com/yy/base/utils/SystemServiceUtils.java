package com.yy.base.utils;

import android.app.NotificationManager;
import android.content.Context;

/** Stand-in for the app's system-service helper (outside code, not served). */
public class SystemServiceUtils {

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
