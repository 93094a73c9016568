package com.yy.base.logger;

import android.util.Log;

import com.yy.base.env.RuntimeContext;

import java.util.IllegalFormatException;

/**
 * Stand-in for the app's logger (outside code, not served): formats with String.format when args
 * are given and writes through android.util.Log; a trailing Throwable arg is logged as the throwable.
 */
public class MLog {

    /** Debug logs are written only in debuggable builds. */
    public static boolean isLogLevelAboveDebug() {
        return !RuntimeContext.sIsDebuggable;
    }

    public static void debug(Object tag, String fmt, Object... args) {
        if (!isLogLevelAboveDebug()) {
            Log.d(String.valueOf(tag), format(fmt, args), throwableOf(args));
        }
    }

    public static void info(Object tag, String fmt, Object... args) {
        Log.i(String.valueOf(tag), format(fmt, args), throwableOf(args));
    }

    public static void warn(Object tag, String fmt, Object... args) {
        Log.w(String.valueOf(tag), format(fmt, args), throwableOf(args));
    }

    public static void error(Object tag, String fmt, Object... args) {
        Log.e(String.valueOf(tag), format(fmt, args), throwableOf(args));
    }

    public static void error(Object tag, Throwable t) {
        Log.e(String.valueOf(tag), String.valueOf(t), t);
    }

    private static String format(String fmt, Object... args) {
        if (fmt == null || args == null || args.length == 0) {
            return String.valueOf(fmt);
        }
        try {
            return String.format(fmt, args);
        } catch (IllegalFormatException e) {
            return fmt;
        }
    }

    private static Throwable throwableOf(Object... args) {
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            return (Throwable) args[args.length - 1];
        }
        return null;
    }
}
