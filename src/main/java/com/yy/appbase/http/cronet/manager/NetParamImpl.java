package com.yy.appbase.http.cronet.manager;

import com.yy.base.utils.SettingFlags;

/**
 * Network stats are reported only while the setting "keynetstatswitch" is on (off by default).
 */
public class NetParamImpl implements NetParam {
    private static final String KEY_NET_STAT_SWITCH = "keynetstatswitch";

    @Override
    public boolean isNeedStatus() {
        // Read on every call, so a changed setting applies at the next check.
        return SettingFlags.getBoolean(KEY_NET_STAT_SWITCH, false);
    }
}
