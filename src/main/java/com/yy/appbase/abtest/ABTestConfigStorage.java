/*
 * Keeps each experiment's current test in a concurrent map keyed by abTestId and persists that map
 * as JSON in abtest.txt under the external cache directory. The singleton's constructor reads the
 * file off the main thread, puts the stored tests back into configs that have no valid test, and
 * binds KVO on every registered config. After that, each test change reaches onUpdateTest and
 * saveTest, which update the map and schedule a debounced write. File reads and writes share
 * fileLock, and a single callback is told when the first read is done.
 */
package com.yy.appbase.abtest;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.yy.appbase.abtest.newab.NAB;
import com.yy.appbase.abtest.newab.NABV;
import com.yy.appbase.abtest.oldab.OAB;
import com.yy.appbase.abtest.oldab.OABV;
import com.yy.base.event.kvo.KvoEventIntent;
import com.yy.base.event.kvo.KvoMethodAnnotation;
import com.yy.base.event.kvo.helper.KvoBinder;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.FP;
import com.yy.base.utils.YYFileUtils;
import com.yy.base.utils.filestorage.FileStorageUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

class ABTestConfigStorage {
    private static final String TAG = "ABTestConfigStorage";
    /**
     * Serialises readConfig and the file write in writeConfig so the file is never read while half
     * written.
     */
    private final Object fileLock = new Object();
    private final Map<String, IAB> mConfigMap = new ConcurrentHashMap<>();
    private ReadAbTestConfigCallback mCallback;

    private static final Type JSON_TYPE_OLD = new TypeToken<Map<String, OAB>>() {
    }.getType();
    private static final Type JSON_TYPE_NEW = new TypeToken<Map<String, NAB>>() {
    }.getType();

    /**
     * Set once, under the instance lock, at the end of readConfig, whether it succeeds or fails.
     */
    private volatile boolean hadReadFinish = false;

    private static class InstanceHolder {
        static ABTestConfigStorage instance = new ABTestConfigStorage();
    }

    static ABTestConfigStorage getInstance() {
        return InstanceHolder.instance;
    }

    private ABTestConfigStorage() {
        // readConfig does file IO, so on the main thread it is moved to the executor.
        if (YYTaskExecutor.isMainThread()) {
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    readConfig();
                }
            });
        } else {
            readConfig();
        }
        ABDefine.getAllAbConfigs(new IGetConfigCallback() {
            @Override
            public void onGetAllConfig(@NotNull HashSet<ABConfig<IAB>> abConfigs) {
            }
        });
    }

    /**
     * Holds the same lock as the finally block of readConfig, so each callback is run exactly
     * once, either here or there.
     */
    public synchronized void setReadConfigCallback(ReadAbTestConfigCallback callback) {
        mCallback = callback;
        // Covers registration after the read finished; a registration before that is served and
        // cleared in the finally block of readConfig. Both hold the lock, so a callback set while the
        // read finishes is not lost.
        if (hadReadFinish && mCallback != null) {
            mCallback.onReadFinish();
        }
    }

    private long mLastWriteTime;
    private Runnable mWriteRunnable = new Runnable() {
        @Override
        public void run() {
            writeConfig();
        }
    };

    @KvoMethodAnnotation(name = ABConfig.kvo_test, sourceClass = ABConfig.class, thread = 2)
    void onUpdateTest(KvoEventIntent intent) {
        // Sticky notifications are skipped, so only changes that are not marked sticky reach
        // saveTest.
        if (intent.isStickyNotify()) {
            return;
        }
        ABConfig config = (ABConfig) intent.source();
        saveTest(config);
    }

    public void saveTest(ABConfig config) {
        if (!TextUtils.isEmpty(config.getAbTestId())) {
            if (config.isTestValid()) {
                IAB iab = mConfigMap.get(config.getAbTestId());
                // Writes only when the stored entry differs, which avoids rewriting the file for a
                // repeated value.
                if ((iab == null || !iab.equals(config.getTestWithoutReport()))) {
                    mConfigMap.put(config.getAbTestId(), config.getTestWithoutReport());
                    checkWrite();
                }
            } else {
                // An invalid or missing test removes both the stored entry and the Hiido flag for
                // that id.
                mConfigMap.remove(config.getAbTestId());
                HiidoStatis.removeAbTestFlag(config.getAbTestId());
                checkWrite();
            }
        }
    }

    private void readConfig() {
        try {
            synchronized (fileLock) {
                String path = getSaveConfigPath();
                if (!YYFileUtils.isPathExist(path)) {
                    MLog.error(TAG, "readConfig path is not exist: %s", path);
                    bindKvo();
                    return;
                }

                String content = YYFileUtils.readJsonData(path);
                if (TextUtils.isEmpty(content)) {
                    bindKvo();
                    return;
                }

                // 同一文件按新旧两种类型解析，只保留值类型匹配的条目
                Map<String, OAB> abMapOld = JsonParser.parseJsonFile(path, JSON_TYPE_OLD);
                Map<String, NAB> abMapNew = JsonParser.parseJsonFile(path, JSON_TYPE_NEW);
                Map<String, IAB> abMap = new HashMap<>();
                if (!FP.empty(abMapOld)) {
                    for (Map.Entry<String, OAB> ab : abMapOld.entrySet()) {
                        if (ab.getValue().getABValue() instanceof OABV && ab.getValue().getABValue().isValid()) {
                            abMap.put(ab.getKey(), ab.getValue());
                        }
                    }
                }
                if (!FP.empty(abMapNew)) {
                    for (Map.Entry<String, NAB> ab : abMapNew.entrySet()) {
                        if (ab.getValue().getABValue() instanceof NABV && ab.getValue().getABValue().isValid()) {
                            abMap.put(ab.getKey(), ab.getValue());
                        }
                    }
                }

                if (FP.empty(abMap)) {
                    // A file with no usable entry is deleted, so the next start takes the
                    // missing-file path.
                    YYFileUtils.delete(new File(path));
                    // 设置回调
                    bindKvo();
                } else {
                    initAllTest(abMap);
                }
            }
        } catch (Exception e) {
            MLog.error(TAG, e);
            // Even after a failed parse the configs are still bound, so later changes are saved.
            bindKvo();
        } finally {
            synchronized (this) {
                if (mCallback != null) {
                    mCallback.onReadFinish();
                    mCallback = null;
                }
                hadReadFinish = true;
            }
        }
    }

    private final KvoBinder mBinder = new KvoBinder(this);

    /**
     * 设置ab想要的回调
     */
    private void bindKvo() {
        ABDefine.getAllAbConfigs(new IGetConfigCallback() {
            @Override
            public void onGetAllConfig(@NotNull HashSet<ABConfig<IAB>> abConfigs) {
                for (ABConfig ab : abConfigs) {
                    mBinder.singleBindSourceTo(ab.getAbTestId(), ab);
                }
            }
        });
    }

    /**
     * Called while fileLock is held, inside readConfig.
     */
    private void initAllTest(Map<String, IAB> abMap) {
        mConfigMap.clear();
        mConfigMap.putAll(abMap);
        ABDefine.getAllAbConfigs(new IGetConfigCallback() {
            @Override
            public void onGetAllConfig(@NotNull HashSet<ABConfig<IAB>> abConfigs) {
                boolean needWrite = false;
                for (ABConfig config : abConfigs) {
                    if (!config.isTestValid()) {
                        for (Map.Entry<String, IAB> entry : mConfigMap.entrySet()) {
                            if (config.getAbTestId().equals(entry.getKey())) {
                                // Restores the stored value before this config is bound below, so
                                // the restore is done before onUpdateTest is hooked to it.
                                config.setTestAndSave(entry.getValue());
                                break;
                            }
                        }
                    } else {
                        // A test set in memory before the read finished wins over the file, and
                        // the file is then rewritten once.
                        mConfigMap.put(config.getAbTestId(), config.getTestWithoutReport());
                        needWrite = true;
                    }

                    // 设置回调
                    mBinder.singleBindSourceTo(config.getAbTestId(), config);
                }

                if (needWrite) {
                    writeConfig();
                }
            }
        });
    }

    private void checkWrite() {
        YYTaskExecutor.removeTask(mWriteRunnable);
        // Debounces writes: if the last write was more than 1000 ms ago it runs now, otherwise in
        // 1000 ms. For example, 300 ms after a write, three quick saves produce one write one
        // second later.
        YYTaskExecutor.execute(mWriteRunnable,
                System.currentTimeMillis() - mLastWriteTime > 1000 ? 0 : 1000);
    }

    void clear() {
        mConfigMap.clear();
        writeConfig();
    }

    void writeConfig() {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "writeConfig start allConfigMap: %s", mConfigMap);
        }
        // mWriteRunnable calls this, so the actual serialisation runs on a further executor task
        // that stamps mLastWriteTime.
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mLastWriteTime = System.currentTimeMillis();
                try {
                    synchronized (fileLock) {
                        // The whole map is serialised each time, so the file mirrors mConfigMap as
                        // it is when the write runs.
                        YYFileUtils.saveJsonData(JsonParser.toJson(mConfigMap), getSaveConfigPath());
                    }
                } catch (Exception e) {
                    MLog.error(TAG, e);
                }
            }
        });
    }

    private String getSaveConfigPath() {
        return FileStorageUtils.getInstance().getExternalCacheRootDir() + File.separator + "abtest.txt";
    }
}
