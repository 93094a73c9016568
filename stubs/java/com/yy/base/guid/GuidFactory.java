package com.yy.base.guid;

import com.yy.base.utils.SettingFlags;

import java.util.UUID;

/** Stand-in for the app's device-id factory (outside code, not served): a random id made once, kept in SettingFlags. */
public class GuidFactory {
    private static final String KEY_GUID = "key_guid";
    private static final GuidFactory sInstance = new GuidFactory();

    public static GuidFactory getInstance() {
        return sInstance;
    }

    public synchronized String getGuid() {
        String guid = SettingFlags.getStringValue(KEY_GUID, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString().replace("-", "");
            SettingFlags.setStringValue(KEY_GUID, guid);
        }
        return guid;
    }
}
