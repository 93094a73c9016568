/*
 * Passes an info-level message with its tag straight to MLog.info.
 */
package com.yy.appbase.http.utils;

import com.yy.base.logger.MLog;

public class LogUtil {

    public static void i(String tag, String msg) {
        MLog.info(tag, msg);
    }
}
