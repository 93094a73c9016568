package com.yy.appbase.envsetting.uriprovider;

import com.yy.appbase.http.dns.OkHttpDns;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The hosts resolved through GSLB: the setting "gslb_host_list", host names separated by commas.
 */
public class UriProvider {
    public static final String KEY_GSLB_HOST_LIST = "gslb_host_list";

    public static List<String> getNeedUseHostList() {
        List<String> hosts = new ArrayList<>();
        String value = SettingFlags.getStringValue(KEY_GSLB_HOST_LIST, "");
        if (StringUtils.isEmpty(value)) {
            return hosts;
        }
        for (String host : value.split(",")) {
            // Trimmed and lowercased, so lookups ignore case. Repeated hosts collapse to their
            // first place.
            host = host.trim().toLowerCase(Locale.US);
            if (!host.isEmpty() && !hosts.contains(host)) {
                hosts.add(host);
            }
        }
        return hosts;
    }

    public static boolean inUseDnsHostList(String host) {
        // The setting is read and split on every call, so a change is seen at once.
        return !StringUtils.isEmpty(host) && getNeedUseHostList().contains(host.toLowerCase(Locale.US));
    }

    /**
     * Starts the DNS service, whose start hands the GSLB host list to GSLB for pre-resolution.
     */
    public static void preLoginHostConnection() {
        OkHttpDns.getInstance();
    }
}
