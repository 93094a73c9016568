package com.yy.appbase.push;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

/**
 * Priority of a push: the channel importance (Android O+) and the builder priority (older systems).
 */
public enum PushPriority {
    /**
     * Keep both values of a constant at the same level. Which one takes effect depends on the
     * device's Android version.
     */
    HIGH(NotificationManager.IMPORTANCE_HIGH, NotificationCompat.PRIORITY_HIGH),
    DEFAULT(NotificationManager.IMPORTANCE_DEFAULT, NotificationCompat.PRIORITY_DEFAULT),
    LOW(NotificationManager.IMPORTANCE_LOW, NotificationCompat.PRIORITY_LOW);

    private final int importance;
    private final int priority;

    PushPriority(int importance, int priority) {
        this.importance = importance;
        this.priority = priority;
    }

    public int getImportance() {
        return importance;
    }

    public int getPriority() {
        return priority;
    }
}
