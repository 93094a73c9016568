/*
 * Reads a host's fallback IPs from SettingFlags: it lowercases the host, looks up the
 * comma-separated setting, and returns the trimmed, non-empty entries in order.
 */
package com.yy.appbase.envsetting.uriprovider;

import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Default IPs of a host, used besides DNS answers: the setting "default_ips_" + host, IPs separated
 * by commas.
 */
public class IPHostProvider {
    public static final String KEY_DEFAULT_IPS_PREFIX = "default_ips_";

    public static List<String> getDefaultIpByHost(String host) {
        List<String> ips = new ArrayList<>();
        if (StringUtils.isEmpty(host)) {
            return ips;
        }
        // Lowercasing with Locale.US makes "Host" and "host" map to the same key.
        String value = SettingFlags.getStringValue(KEY_DEFAULT_IPS_PREFIX + host.toLowerCase(Locale.US), "");
        if (StringUtils.isEmpty(value)) {
            return ips;
        }
        // The entries are trimmed and blanks dropped, so "a, ,b" gives [a, b]. Duplicates are
        // kept.
        for (String ip : value.split(",")) {
            ip = ip.trim();
            if (!ip.isEmpty()) {
                ips.add(ip);
            }
        }
        return ips;
    }
}
