/*
 * Stores each image's content length by URL in a static map and answers lookups from it; both
 * methods lock the map since even get reorders an access-ordered LinkedHashMap.
 */
package com.yy.appbase.image;

import com.yy.base.logger.MLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the sizes of the last images fetched, by URL.
 */
public class ImageLoadMonitor {
    private static final String TAG = "ImageLoadMonitor";
    private static final int MAX_SIZE = 100;

    /**
     * With true for access order, removeEldestEntry drops the URL least recently put or read once
     * a 101st entry arrives.
     */
    private static final Map<String, Long> sSizes = new LinkedHashMap<String, Long>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > MAX_SIZE;
        }
    };

    public static void onImageSizeReady(String url, long contentLength) {
        MLog.debug(TAG, "image size %d url %s", contentLength, url);
        synchronized (sSizes) {
            sSizes.put(url, contentLength);
        }
    }

    /** The size last told for the URL, or -1. */
    public static long getImageSize(String url) {
        synchronized (sSizes) {
            Long size = sSizes.get(url);
            return size == null ? -1 : size;
        }
    }
}
