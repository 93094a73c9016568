package com.yy.yylite.commonbase.hiido;

import android.text.TextUtils;

import com.yy.base.utils.SettingFlags;

import java.util.UUID;

/** Stand-in for the app's stats helpers (outside code, not served): the device id, made once and persisted. */
public class HiidoUtils {
    private static final String KEY_HDID = "hiido_hdid";

    public static synchronized String getHdid() {
        String hdid = SettingFlags.getStringValue(KEY_HDID, null);
        if (TextUtils.isEmpty(hdid)) {
            hdid = UUID.randomUUID().toString();
            SettingFlags.setStringValue(KEY_HDID, hdid);
        }
        return hdid;
    }
}
