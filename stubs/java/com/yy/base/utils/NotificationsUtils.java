package com.yy.base.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** Stand-in for the app's notification-permission helper (outside code, not served). */
public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
