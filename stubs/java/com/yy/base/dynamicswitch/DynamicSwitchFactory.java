package com.yy.base.dynamicswitch;

import com.yy.base.utils.SettingFlags;

/** Stand-in for the app's dynamic-switch factory (outside code, not served): switches read from SettingFlags. */
public class DynamicSwitchFactory {
    public static final String KEY_GSLB_USE_HTTPS = "key_gslb_use_https";
    private static final IDynamicSwitch sSwitch = () -> SettingFlags.getBoolean(KEY_GSLB_USE_HTTPS, true);

    public static IDynamicSwitch getIDynamicSwitch() {
        return sSwitch;
    }
}
