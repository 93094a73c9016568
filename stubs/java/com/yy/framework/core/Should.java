package com.yy.framework.core;

/** Stand-in for the app's UI framework (outside code, not served): assertions. */
public class Should {
    public static void notNull(Object o, String msg) {
        if (o == null) {
            throw new IllegalArgumentException(msg);
        }
    }
}
