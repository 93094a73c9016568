package com.yy.framework.core;

/** Stand-in for the app's UI framework (outside code, not served): a notification id with an optional body. */
public class Notification {
    public final int id;
    public final Object body;

    private Notification(int id, Object body) {
        this.id = id;
        this.body = body;
    }

    public static Notification obtain(int id) {
        return new Notification(id, null);
    }

    public static Notification obtain(int id, Object body) {
        return new Notification(id, body);
    }
}
