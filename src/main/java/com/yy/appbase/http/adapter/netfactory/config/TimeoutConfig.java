package com.yy.appbase.http.adapter.netfactory.config;

import com.yy.grace.networkinterceptor.ibigbossconfig.okhttpconfig.TimeOutConfig;

/**
 * Timeouts of downloads and image fetches: those of the network config (see NetConfigUtils), or the
 * defaults of TimeOutConfig until one arrives.
 */
public class TimeoutConfig {
    /**
     * Volatile, so other threads see a newly set config. The object is replaced whole, never
     * changed after it is published.
     */
    private static volatile TimeOutConfig sConfig = new TimeOutConfig();

    public static TimeOutConfig getTimeOutConfig() {
        return sConfig;
    }

    /** Values that are not positive keep the default. */
    public static void setTimeOutConfig(long connectMs, long readMs, long writeMs) {
        // Built from defaults, so a skipped value falls back to the default, not the previous
        // setting. For example, (5000, 0, -1) keeps the default read and write timeouts.
        TimeOutConfig config = new TimeOutConfig();
        if (connectMs > 0) {
            config.connectTimeout = connectMs;
        }
        if (readMs > 0) {
            config.readTimeout = readMs;
        }
        if (writeMs > 0) {
            config.writeTimeout = writeMs;
        }
        sConfig = config;
    }
}
