package com.yy.grace.networkinterceptor.flowdispatcher.util;

import okhttp3.HttpUrl;

/** Stand-in for the HTTP client's URL helper (outside code, not served). */
public class HostUtil {
    /** The host of an http(s) URL, or "" when it is not one. */
    public static String getHostInUrl(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? "" : parsed.host();
    }
}
