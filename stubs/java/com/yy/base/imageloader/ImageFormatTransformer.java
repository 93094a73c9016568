package com.yy.base.imageloader;

import java.util.Locale;

/**
 * Stand-in for the image loader's URL builder (outside code, not served): asks the image server for a
 * size and format through query parameters w, h (each only when > 0) and format.
 */
public class ImageFormatTransformer {

    public static String getRealRequestUrl(ImgFormatInfo info) {
        StringBuilder query = new StringBuilder();
        if (info.width > 0) {
            query.append("&w=").append(info.width);
        }
        if (info.height > 0) {
            query.append("&h=").append(info.height);
        }
        if (info.prioritFormat != null) {
            query.append("&format=").append(info.prioritFormat.name().toLowerCase(Locale.US));
        }
        String url = info.originUrl;
        if (url == null || query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query.substring(1);
    }
}
