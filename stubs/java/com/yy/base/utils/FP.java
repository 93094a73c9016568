package com.yy.base.utils;

import java.util.Collection;
import java.util.Map;

/** Stand-in for the app's small functional helpers (outside code, not served). */
public class FP {

    public static boolean empty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean empty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static int orInt(Integer i) {
        return i == null ? 0 : i;
    }
}
