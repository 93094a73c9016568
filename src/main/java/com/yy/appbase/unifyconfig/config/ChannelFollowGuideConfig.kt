/*
 * Holds follow-guide settings for the config entry tied to CHANNEL_FOLLOW_GUIDE_CONFIG, starting
 * from built-in defaults. parseConfig turns a JSON string into ConfigData through JsonParser and
 * swaps the result into data. Blank input or a parse exception leaves the current value in place.
 * Each nested data class mirrors one JSON object by its SerializedName keys, and every one carries
 * countLimit and followLess.
 */
package com.yy.appbase.unifyconfig.config

import com.google.gson.annotations.SerializedName
import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.logger.MLog
import com.yy.base.utils.json.JsonParser

class ChannelFollowGuideConfig : AConfigData() {
    override fun getBssCode(): BssCode {
        return BssCode.CHANNEL_FOLLOW_GUIDE_CONFIG
    }

    companion object {
        const val TAG = "ChannelFollowGuideConfig"

        /**
         * Used until a parse succeeds. data starts as this same instance, so writing to data's var
         * fields before then also changes these defaults.
         */
        val DEFAULT_CONFIG = ConfigData(
            ktvConfig = KTVConfig(
                showGuide = true,
                stayTime = 60,
                countLimit = 1,
                followLess = 1,
            ),
            pickMeConfig = PickMeConfig(
                showGuide = true,
                countLimit = 1,
                followLess = 1,
            ),
            micUpConfig = MicUpConfig(
                showGuide = true,
                countLimit = 1,
                followLess = 1,
            ),
            chatConfig = ChatConfig(
                showGuide = true,
                countLimit = 1,
                followLess = 6,
                stayTime = 60,
            ),
            gameConfig = GameConfig(
                games = emptyList(),
                countLimit = 1,
                followLess = 1,
            )
        )
    }

    /**
     * Only parseConfig reassigns it, through the private setter. Callers read whichever ConfigData
     * was stored last.
     */
    var data = DEFAULT_CONFIG
        private set

    /**
     * Null, empty or whitespace-only input returns early and logs at info level. A thrown
     * exception is logged as an error and swallowed, so either way the previous data survives.
     */
    override fun parseConfig(configs: String?) {
        if (configs.isNullOrBlank()) {
            MLog.info(TAG, "parseConfig configs null")
            return
        }
        try {
            // Replaces the whole object in one assignment and does not merge with the previous or
            // default values.
            data = JsonParser.parseJsonObject(configs, ConfigData::class.java)
        } catch (e: Exception) {
            MLog.error(TAG, "parseConfig error, $e")
        }
    }

    //------------------------------------------------------------------------------//
    //-----------------------------------数据结构-------------------------------------//
    //------------------------------------------------------------------------------//
    data class ConfigData(
        @SerializedName("ktvConfig") var ktvConfig: KTVConfig,
        @SerializedName("pickMeConfig") var pickMeConfig: PickMeConfig,
        @SerializedName("micUpConfig") var micUpConfig: MicUpConfig,
        @SerializedName("gameConfig") var gameConfig: GameConfig,
        @SerializedName("chatConfig") var chatConfig: ChatConfig,
    )

    data class KTVConfig(
        @SerializedName("showGuide") var showGuide: Boolean,
        @SerializedName("stayTime") var stayTime: Int,
        @SerializedName("countLimit") var countLimit: Int,
        @SerializedName("followLess") var followLess: Int,
    )

    data class PickMeConfig(
        @SerializedName("showGuide") var showGuide: Boolean, //点我流
        @SerializedName("countLimit") var countLimit: Int,
        @SerializedName("followLess") var followLess: Int,
    )

    data class MicUpConfig(
        @SerializedName("showGuide") var showGuide: Boolean, //上麦流
        @SerializedName("countLimit") var countLimit: Int,
        @SerializedName("followLess") var followLess: Int,
    )

    /**
     * Unlike the other scenes it has no showGuide flag. The default games list is empty.
     */
    data class GameConfig(
        @SerializedName("games") var games: List<String>, //游戏
        @SerializedName("countLimit") var countLimit: Int,
        @SerializedName("followLess") var followLess: Int,
    )

    /**
     * The default gives followLess 6 here, where every other scene defaults to 1.
     */
    data class ChatConfig(
        @SerializedName("showGuide") var showGuide: Boolean,
        @SerializedName("countLimit") var countLimit: Int,
        @SerializedName("followLess") var followLess: Int,
        @SerializedName("stayTime") var stayTime: Int,
    )

}
