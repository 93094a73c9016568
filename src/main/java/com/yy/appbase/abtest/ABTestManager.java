package com.yy.appbase.abtest;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yy.appbase.abtest.newab.NewABDefine;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

/**
 * Entry of the AB tests: starts the saved-test storage and reports used tests to stats.
 */
public class ABTestManager {
    private static final ABTestManager sInstance = new ABTestManager();

    public static ABTestManager getInstance() {
        return sInstance;
    }

    private ABTestManager() {
    }

    /**
     * Registers the library's configs, then starts the storage, which gives each registered config
     * its saved test. The callback, if any, is told once the read is done.
     */
    public void start(@Nullable ReadAbTestConfigCallback callback) {
        // Configs are registered before the storage is obtained, so the storage finds them when it
        // hands out saved tests.
        NewABDefine.INSTANCE.init();
        ABTestConfigStorage storage = ABTestConfigStorage.getInstance();
        if (callback != null) {
            storage.setReadConfigCallback(callback);
        }
    }

    /**
     * Sets the config's current hiido value as the AB flag of the stats.
     */
    public void reportLayerEvent(String abTestId) {
        ABConfig<IAB> config = ABDefine.getAbConfig(abTestId);
        // An unknown abTestId yields "", so nothing is reported, the same as for a group with no
        // hiido value.
        String value = config == null ? "" : config.getHiidoValue();
        if (!TextUtils.isEmpty(value)) {
            HiidoStatis.addAbTestFlag(abTestId, value);
        }
    }
}
