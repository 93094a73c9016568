package com.yy.framework.core;

/** Stand-in for the app's UI framework (outside code, not served): a notification id. */
public class Notification {
    public final int id;

    private Notification(int id) {
        this.id = id;
    }

    public static Notification obtain(int id) {
        return new Notification(id);
    }
}
