package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the stats SDK (outside code, not served): the key/value fields of one report. */
public class StatisContent {
    private final Map<String, String> mContent = new LinkedHashMap<>();

    public void put(String key, String value) {
        mContent.put(key, value);
    }

    public void put(String key, int value) {
        mContent.put(key, String.valueOf(value));
    }

    /** "k1=v1&k2=v2" in insertion order. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : mContent.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
