/*
 * Lists the server config codes and ties each to its AConfigData subclass; UnifyConfig keys its
 * configs by code and, on a code's first delivery, creates the config by calling that class's
 * no-argument constructor through reflection.
 */
package com.yy.appbase.unifyconfig;

import com.yy.appbase.unifyconfig.config.AConfigData;
import com.yy.appbase.unifyconfig.config.ChannelAlphaVideoConfig;
import com.yy.appbase.unifyconfig.config.ChannelDeleteShowConfig;
import com.yy.appbase.unifyconfig.config.ChannelFollowGuideConfig;
import com.yy.appbase.unifyconfig.config.GrowthBusinessConfig;
import com.yy.appbase.unifyconfig.config.PerformanceConfigData;
import com.yy.appbase.unifyconfig.config.PushClearBossConfig;

/**
 * Codes of the server configs, each with the class its payload is parsed into.
 */
public enum BssCode {
    /**
     * Each listed class needs an accessible no-argument constructor, or the first delivery for its
     * code fails in UnifyConfig.
     */
    GROWTH_BUSINESS(GrowthBusinessConfig.class),
    CHANNEL_DELETE_SHOW(ChannelDeleteShowConfig.class),
    CHANNEL_ALPHA_VIDEO_CONFIG(ChannelAlphaVideoConfig.class),
    CHANNEL_FOLLOW_GUIDE_CONFIG(ChannelFollowGuideConfig.class),
    PERFORMANCE_CONFIG(PerformanceConfigData.class),
    PUSH_CLEAR_CONFIG(PushClearBossConfig.class);

    private final Class<? extends AConfigData> mConfigClass;

    BssCode(Class<? extends AConfigData> configClass) {
        mConfigClass = configClass;
    }

    public Class<? extends AConfigData> getConfigClass() {
        return mConfigClass;
    }
}
