package com.yy.appbase.http.ws;

import com.yy.base.logger.MLog;

/**
 * Started once with HttpUtil; the socket status itself is kept by the app's socket layer.
 */
public class WsStatusDelegate {
    private static final String TAG = "WsStatusDelegate";
    private static volatile boolean sInited;

    public static void init() {
        // Later calls return at once, so only the first call logs.
        if (sInited) {
            return;
        }
        sInited = true;
        MLog.info(TAG, "init");
    }
}
