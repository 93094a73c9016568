package com.yy.grace.networkinterceptor;

/**
 * Stand-in for the HTTP client's network-config hook (outside code, not served): the app registers
 * its parser; the network config JSON that arrives is handed to it.
 */
public class NetConfigParse {
    private static volatile OnParseNetConfig sListener;

    public static void setOnParseNetConfig(OnParseNetConfig listener) {
        sListener = listener;
    }

    /** Hand-in point: the network config JSON delivered from outside. */
    public static void parseNetConfig(String json) {
        OnParseNetConfig listener = sListener;
        if (listener != null) {
            listener.onParse(json);
        }
    }

    public interface OnParseNetConfig {
        void onParse(String json);
    }
}
