/*
 * Copies two remote booleans into SettingFlags under different key names, so other code reads them
 * from local settings rather than from this object.
 */
package com.yy.appbase.unifyconfig.config

import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.logger.MLog
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.json.JsonParser

/**
 *   删除房间显示的相关配置
 */

class ChannelDeleteShowConfig : AConfigData(){
    override fun parseConfig(configs: String?) {
        MLog.debug("ChannelDeleteShowConfig", "config " + configs)
        // A null config leaves the earlier stored flags as they were.
        if (configs == null) return
        try {
            val json = JsonParser.obtainJSONObject(configs)
            // A missing key stores false, and each successful parse rewrites both flags.
            val normalRoomCanShow = json.optBoolean("normal_group_delete_show", false)
            val familyRoomCanShow = json.optBoolean("family_group_delete_show", false)
            SettingFlags.setBoolean("normal_channel_delete_show", normalRoomCanShow)
            SettingFlags.setBoolean("family_channel_delete_show", familyRoomCanShow)
        } catch (e: Exception) {
            MLog.error("ChannelDeleteShowConfig", e);
        }
    }


    override fun getBssCode(): BssCode = BssCode.CHANNEL_DELETE_SHOW
}
