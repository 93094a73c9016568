package com.yy.base.utils;

/** Stand-in for the app's hardware helper (outside code, not served). */
public class HardwareUtils {

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}
