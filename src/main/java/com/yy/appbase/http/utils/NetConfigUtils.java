/*
 * Applies a network config JSON to two shared settings: its timeout block goes to TimeoutConfig in
 * one call, and its cdnHosts array, stripped of empty entries, replaces the host list in
 * HagoCdnConfigUtils. Only the JSONObject constructor can throw here, so malformed JSON applies
 * nothing and is just logged.
 */
package com.yy.appbase.http.utils;

import com.yy.appbase.http.adapter.netfactory.config.TimeoutConfig;
import com.yy.base.logger.MLog;
import com.yy.base.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the network config JSON that Grace hands over:
 * {"timeout":{"connect":ms,"read":ms,"write":ms},"cdnHosts":["host",..]}; a part that is missing
 * leaves the current value.
 */
public class NetConfigUtils {
    private static final String TAG = "NetConfigUtils";

    public static void parseNetWorkJson(String json) {
        if (StringUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject config = new JSONObject(json);
            JSONObject timeout = config.optJSONObject("timeout");
            if (timeout != null) {
                // optLong gives 0 for an absent or non-numeric key, so {"timeout":{"read":5000}}
                // passes 0, 5000, 0.
                TimeoutConfig.setTimeOutConfig(timeout.optLong("connect"), timeout.optLong("read"),
                        timeout.optLong("write"));
            }
            JSONArray cdnHosts = config.optJSONArray("cdnHosts");
            if (cdnHosts != null) {
                List<String> hosts = new ArrayList<>(cdnHosts.length());
                for (int i = 0; i < cdnHosts.length(); i++) {
                    String host = cdnHosts.optString(i);
                    // ["a","","b"] yields [a, b]; an array holding only empty entries still
                    // replaces the hosts with an empty list.
                    if (!StringUtils.isEmpty(host)) {
                        hosts.add(host);
                    }
                }
                HagoCdnConfigUtils.Companion.setCdnHosts(hosts);
            }
        } catch (JSONException e) {
            MLog.error(TAG, e);
        }
    }
}
