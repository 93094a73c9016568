/*
 * Gson-mapped holder for the push-clearing rules: a list of entries, one per test plan, each
 * naming push sources that may or may not be cleared and channels that may be cleared.
 * PushClearManager picks the entry whose plan matches the user's group and evaluates it; the
 * toString methods feed its log lines.
 */
package com.yy.appbase.push;

import com.google.gson.annotations.SerializedName;
import com.yy.base.utils.DontProguardClass;

import java.util.List;

@DontProguardClass
public class PushClearConfig {

    @SerializedName("notifyClearConfigList")
    public List<NotifyClearConfig> notifyClearConfigList;

    @DontProguardClass
    public static class NotifyClearConfig {
        @SerializedName("testPlan")
        public String testPlan;

        @SerializedName("canClearChannel")
        public List<ClearChannelConfig> canClearChannel;

        @SerializedName("canClearPushSource")
        public List<Integer> canClearPushSource;

        /**
         * Checked before canClearPushSource, so a source listed in both lists stays ongoing.
         */
        @SerializedName("notCanClearPushSource")
        public List<Integer> notCanClearPushSource;

        @Override
        public String toString() {
            return "NotifyClearConfig{" +
                    "testPlan='" + testPlan + '\'' +
                    ", canClearChannel=" + canClearChannel +
                    ", canClearPushSource=" + canClearPushSource +
                    ", notCanClearPushSource=" + notCanClearPushSource +
                    '}';
        }
    }

    @DontProguardClass
    public static class ClearChannelConfig {

        @SerializedName("channelId")
        public Integer channelId;

        /**
         * When true, a matching channel becomes clearable only if the app has been opened at least
         * once today.
         */
        @SerializedName("needOpenApp")
        public boolean needOpenApp;

        @Override
        public String toString() {
            return "ClearChannelConfig{" +
                    "channelId=" + channelId +
                    ", needOpenApp=" + needOpenApp +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PushClearConfig{" +
                " notifyClearConfigList=" + notifyClearConfigList +
                '}';
    }
}
