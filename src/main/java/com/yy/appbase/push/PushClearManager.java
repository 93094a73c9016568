/*
 * Decides whether a push notification should stay ongoing, that is, not clearable.
 * getPushOngoingValue obtains the rules through getPushClearConfig, picks the entry for the user's
 * test plan and passes it to judgeOngoingValue; when no entry applies the answer is true. Config
 * comes from the cached server config, a freshly available server config, the cached file config
 * or, failing all of these, a background file read. mPushClearConfig and readFrom are shared
 * between the calling thread and that background read. Only the file path answers asynchronously
 * on the main thread; every other path calls back synchronously on the caller's thread.
 */
package com.yy.appbase.push;

import androidx.annotation.NonNull;

import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.abtest.newab.NewABDefine;
import com.yy.appbase.push.pushhiido.ISimpleCallback;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.appbase.unifyconfig.UnifyConfig;
import com.yy.appbase.unifyconfig.config.AConfigData;
import com.yy.appbase.unifyconfig.config.PushClearBossConfig;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.filestorage.FileStorageUtils;
import com.yy.base.utils.json.JsonParser;

import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class PushClearManager {
    private static final String TAG = "PushClearManager";
    private PushClearConfig mPushClearConfig;
    private ReentrantLock mReentrantLock;

    /**
     * readFrom tracks the source of mPushClearConfig; the server config is never re-fetched once
     * loaded, while a file config is replaced as soon as a server config becomes available.
     */
    private static final int CONFIG_UNINITIALIZED = -1;
    private static final int CONFIG_FROM_FILE = 0;
    private static final int CONFIG_FROM_BOSS = 1;

    private static class SingleHolder {
        public static PushClearManager mInstance = new PushClearManager();
    }

    public static PushClearManager getInstance() {
        return SingleHolder.mInstance;
    }

    private PushClearManager() {
        mReentrantLock = new ReentrantLock();
    }

    public interface IGetPushClearConfigCallback {
        void completed(PushClearConfig pushClearConfig);
    }

    private int readFrom = CONFIG_UNINITIALIZED;
    public void getPushOngoingValue(String pushSource, JSONObject extendJson, @NonNull ISimpleCallback<Boolean> simpleCallback) {
        MLog.info(TAG, "getPushOngoingValue pushSource: %s", pushSource);
        getPushClearConfig(config -> {
            MLog.info(TAG, "getPushClearConfig AB: %s config: %s", NewABDefine.HAGO_PUSH_DISMISS_ANDROID.getTest(), config);
            PushClearConfig.NotifyClearConfig clearConfig = getClearConfigByABTest(config);
            if (clearConfig == null) {
                MLog.info(TAG, "getPushClearConfig clearConfig is null");
                simpleCallback.onSuccess(true);
            } else {
                boolean ongoingValue = judgeOngoingValue(clearConfig, pushSource, extendJson);
                MLog.info(TAG, "getPushClearConfig ongoingValue: %s", ongoingValue);
                simpleCallback.onSuccess(ongoingValue);
            }
        });
    }


    private void getPushClearConfig(@NonNull IGetPushClearConfigCallback callback) {
        // The server config is cached, so it is returned without querying UnifyConfig again.
        if (readFrom == CONFIG_FROM_BOSS) {//缓存
            callback.completed(mPushClearConfig);
            return;
        }
        AConfigData aConfigData = UnifyConfig.INSTANCE.getConfigData(BssCode.PUSH_CLEAR_CONFIG);
        // Checked before the file cache so that a server config arriving later supersedes a config
        // already read from file.
        if (aConfigData instanceof PushClearBossConfig) { //boss
            mPushClearConfig = ((PushClearBossConfig) aConfigData).getPushClearConfig();
            readFrom = CONFIG_FROM_BOSS;
            callback.completed(mPushClearConfig);
            return;
        }
        if (readFrom == CONFIG_FROM_FILE) {//文件
            callback.completed(mPushClearConfig);
            return;
        }
        //读文件
        readFromFile(callback);
    }

    /**
     * 读取本地规则文件
     * @param callback
     */
    private void readFromFile(IGetPushClearConfigCallback callback) {
        YYTaskExecutor.execute(() -> {
            try {
                mReentrantLock.lock();
                // The null check under the lock means concurrent first calls parse the file only
                // once. readFrom becomes CONFIG_FROM_FILE even if parsing yields null, so later
                // calls get that null back at the file-cache step instead of re-reading.
                if (mPushClearConfig == null) {
                    String strFromFile = FileStorageUtils.getInstance().getStrFromFile(true, "PushClearBossConfig");
                    mPushClearConfig = JsonParser.parseJsonObject(strFromFile, PushClearConfig.class);
                    readFrom = CONFIG_FROM_FILE;
                }
                YYTaskExecutor.postToMainThread(() -> {
                    callback.completed(mPushClearConfig);
                });
            } catch (Exception e) {
                // On a read or parse failure the caller still gets an answer, from the config held
                // so far.
                MLog.info(TAG, "getPushClearConfig ex: %s", e);
                YYTaskExecutor.postToMainThread(() -> callback.completed(mPushClearConfig));
            } finally {
                mReentrantLock.unlock();
            }
        });
    }

    /**
     *
     * @param clearConfig 规则配置
     * @param pushSourceParam 渠道
     * @param extendJson extendJson
     * @return 是否任然ongoing
     */
    private boolean judgeOngoingValue(PushClearConfig.NotifyClearConfig clearConfig, String pushSourceParam, JSONObject extendJson) {
        // Rules are applied in a fixed order: blocked sources, then clearable sources, then
        // channels; the first rule that matches decides. For example, with source "5", notCan [5]
        // and can [5], the result is true.
        int pushSource = StringUtils.parseInt(pushSourceParam);

        if (!FP.empty(clearConfig.notCanClearPushSource)) {
            if (clearConfig.notCanClearPushSource.contains(pushSource)) {
                MLog.info(TAG, "judgeOngoingValue config notCanClearPushSource : %s", pushSource);
                return true;
            }
        }
        if (!FP.empty(clearConfig.canClearPushSource)) {
            if (clearConfig.canClearPushSource.contains(pushSource)) {
                MLog.info(TAG, "judgeOngoingValue config canClearPushSource : %s", pushSource);
                return false;
            }
        }
        // With no channel rules, any source not listed above stays ongoing.
        if (FP.empty(clearConfig.canClearChannel)) {
            return true;
        }
        int channelId = PushNotification.Companion.getChannelIdByChannelSource(pushSourceParam, extendJson);
        MLog.info(TAG, "judgeOngoingValue get channelId: %s", channelId);
        for (int i = 0; i < clearConfig.canClearChannel.size(); i++) {
            if (clearConfig.canClearChannel.get(i) != null) {
                PushClearConfig.ClearChannelConfig channelConfig = clearConfig.canClearChannel.get(i);

                // Entries with a null channelId are skipped, and the first entry whose id equals
                // the derived channel decides the result.
                if (channelConfig.channelId != null && channelConfig.channelId == channelId) {
                    MLog.info(TAG, "judgeOngoingValue needOpen: %s  openTimes: %s", channelConfig.needOpenApp, RuntimeContext.getTodayOpenTimes());
                    if (channelConfig.needOpenApp) {
                        // For example, with needOpenApp true, zero opens today gives true (stays
                        // ongoing) and one or more opens gives false.
                        if (RuntimeContext.getTodayOpenTimes() < 1)
                            return true;
                        else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        }
        // No matching channel, so the notification stays ongoing.
        return true;
    }

    private PushClearConfig.NotifyClearConfig getClearConfigByABTest(PushClearConfig pushClearConfig) {
        String plan = getUserPlan();
        MLog.info(TAG, "getClearConfigByABTest plan: %s", plan);
        if (FP.empty(plan)) {
            return null;
        }
        if (pushClearConfig == null || FP.empty(pushClearConfig.notifyClearConfigList)) {
            return null;
        }
        for (int i = 0; i < pushClearConfig.notifyClearConfigList.size(); i++) {
            if (pushClearConfig.notifyClearConfigList.get(i) != null) {
                PushClearConfig.NotifyClearConfig clearConfig = pushClearConfig.notifyClearConfigList.get(i);
                // The match ignores case and the first match wins, so plan "A" selects an entry
                // whose testPlan is "a".
                if (StringUtils.equalsIgnoreCase(plan, clearConfig.testPlan)) {
                    return clearConfig;
                }
            }
        }
        return null;

    }

    private String getUserPlan() {
        // Only groups A, B and C map to a plan. Any other group gives an empty plan, which makes
        // getClearConfigByABTest return null and keeps the notification ongoing.
        if (NAB.A.equals(NewABDefine.HAGO_PUSH_DISMISS_ANDROID.getTest())) {
            return "A";
        } else if (NAB.B.equals(NewABDefine.HAGO_PUSH_DISMISS_ANDROID.getTest())) {
            return "B";
        } else if (NAB.C.equals(NewABDefine.HAGO_PUSH_DISMISS_ANDROID.getTest())) {
            return "C";
        }
        return "";
    }


}
