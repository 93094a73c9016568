/*
 * Parses a remote JSON config and decides whether alpha video may play on this device and how it
 * is rendered. parseConfig stores the result in data, and every getter reads from it. isEnable
 * checks, in order, the remote disable switch, the low-end phone rule and the device blacklist. It
 * then checks a locally stored crash count against a remote threshold. Before any parse, data is
 * null: isEnable returns true and the getters return their defaults.
 */
package com.yy.appbase.unifyconfig.config

import android.os.Build
import com.google.gson.annotations.SerializedName
import com.yy.appbase.unifyconfig.BssCode
import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.utils.SettingFlags
import com.yy.base.utils.StringUtils
import com.yy.base.utils.json.JsonParser

class ChannelAlphaVideoConfig : AConfigData() {

    /**
     * Per-device sampling entry, only handed out through getGpuSampleFilterConfig; -1 and 0 stay
     * as the values when the JSON omits a key.
     */
    class GPUSampleFilterConfig {
        @SerializedName("brand")
        var brand: String? = null

        @SerializedName("level_1")
        var levelOne = -1

        @SerializedName("level_2")
        var levelTwo = -1

        @SerializedName("pass")
        var pass = 0
    }

    class Config {
        //                {
        //                    "disable":false //支持远程关闭
        //                    "black_devices":["GOOGLE_Pixel 2","HONOR_STK-LX3"] //支持远程进行单型号禁用
        //                    "auto_check_crash":2, //支持根据本地崩溃次数禁用，未设置或者设置值小于0表示不做处理
        //                    "low_phone_use_video":false,默认不支持低端机
        //                    "use_surface_view", true, //使用surfaceView渲染
        //                    "enable_sampler_filter": false, //使用采样角度Filter渲染
        //                    "gpu_sample_filter_config": [ // 支持机型采样开关
        //                        {
        //                            "brand": "HUAWEI_ANE-AL000",
        //                            "pass": 1
        //                        },
        //                        {
        //                            "brand": "vivo_vivo Y66",
        //                            "pass": 1,
        //                            "level_2": 5
        //                        }
        //                    ]
        //                }
        @SerializedName("disable")
        var disable = false

        @SerializedName("black_devices")
        var blackDevice: List<String>? = null

        @SerializedName("auto_check_crash")
        var autoCheckCrash = 0

        @SerializedName("low_phone_use_video")
        var lowPhoneVideo = false

        @SerializedName("use_surface_view")
        var useSurfaceView = true

        @SerializedName("enable_sampler_filter")
        var enableSamplerFilter = false

        @SerializedName("gpu_sample_filter_config")
        val gpuSampleFilterConfig: List<GPUSampleFilterConfig>? = null
    }

    /**
     * Built as manufacturer, underscore, model, the same form as the black_devices entries such as
     * GOOGLE_Pixel 2.
     */
    private val deviceName = Build.MANUFACTURER + "_" + Build.MODEL
    private var data: Config? = null

    override fun parseConfig(configs: String?) {
        MLog.debug(TAG, "config: $configs")
        // Each call overwrites the previous result, so the getters always reflect the latest
        // config string.
        data = JsonParser.parseJsonObject(configs, Config::class.java)
    }

    override fun getBssCode(): BssCode {
        return BssCode.CHANNEL_ALPHA_VIDEO_CONFIG
    }

    /**
     * 是否支持 Alpha 视频
     *
     * @return 禁用 false
     */
    fun isEnable(): Boolean {
        // Starts as true, so without a parsed config alpha video is allowed.
        var enable = true
        data?.let {
            // The branches are exclusive, so the blacklist is only scanned when the config is not
            // disabled and the low-end rule did not apply.
            if (it.disable) {
                enable = false
            } else if (!it.lowPhoneVideo && RuntimeContext.getPhoneType() == 1) {
                // 1 表示低端机
                MLog.info(TAG, "low phone : %b", it.lowPhoneVideo)
                // Low-end phones are blocked unless low_phone_use_video is true.
                enable = false
            } else if (it.blackDevice != null) {
                it.blackDevice?.let { blacks ->
                    for (black in blacks) {
                        // The match ignores case, and the loop keeps going after a match, so any
                        // matching entry disables playback.
                        if (StringUtils.equalsIgnoreCase(black, deviceName)) enable = false
                    }
                }
            }

            // Only runs while still enabled, and a threshold of 0 or less skips it. With
            // auto_check_crash 2, a stored count of 2 disables playback and a count of 1 keeps it
            // on.
            if (enable && it.autoCheckCrash > 0) {
                val count = SettingFlags.getIntValue("key_alpha_video_crash_count")
                if (count >= it.autoCheckCrash) {
                    MLog.info(
                        TAG,
                        "crash count %d, autoCheckCrash: %d",
                        count,
                        it.autoCheckCrash
                    )
                    enable = false
                }
            }
        }
        MLog.info(TAG, "isEnable %b", enable)
        return enable
    }

    /**
     * Alpha 视频使用 SurfaceView 渲染
     */
    fun useSurfaceView(): Boolean {
        // SurfaceView is the default both before parsing and when the key is absent.
        return data?.useSurfaceView ?: true
    }

    /**
     * 是否使用动画采样角度 filter
     */
    fun enableSamplerFilter(): Boolean {
        return data?.enableSamplerFilter ?: false
    }

    /**
     * 采样角度配置参数
     */
    fun getGpuSampleFilterConfig(): List<GPUSampleFilterConfig>? {
        // Returns null when nothing is parsed or the list is missing.
        return data?.gpuSampleFilterConfig
    }

    companion object {
        const val TAG = "ChannelAlphaVideoConfig"
    }
}
