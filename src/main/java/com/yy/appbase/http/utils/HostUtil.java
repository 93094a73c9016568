package com.yy.appbase.http.utils;

import android.net.Uri;

import com.yy.base.utils.StringUtils;

public class HostUtil {

    /** The host of the URL, or "" when it has none. */
    public static String getHostInUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        // The host is null for relative URLs or URLs with no authority. That case is mapped to "".
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
