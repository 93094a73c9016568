package com.yy.appbase.unifyconfig.config;

import com.yy.appbase.push.PushClearConfig;
import com.yy.appbase.unifyconfig.BssCode;
import com.yy.base.utils.filestorage.FileStorageUtils;
import com.yy.base.utils.json.JsonParser;

/**
 * The push clear rules from the server. A payload that parses is also saved to the file that
 * PushClearManager reads while no server config is there.
 */
public class PushClearBossConfig extends AConfigData {
    private static final String FILE_NAME = "PushClearBossConfig";

    private PushClearConfig mPushClearConfig;

    @Override
    public void parseConfig(String configs) {
        PushClearConfig config = JsonParser.parseJsonObject(configs, PushClearConfig.class);
        // When parsing gives null, the earlier rules (copied from the last config) stay and the
        // file is not overwritten.
        if (config != null) {
            mPushClearConfig = config;
            // Saved only after a parse that gives rules, so the file keeps the last payload that
            // parsed.
            FileStorageUtils.getInstance().saveToFile(true, configs, FILE_NAME);
        }
    }

    @Override
    public BssCode getBssCode() {
        return BssCode.PUSH_CLEAR_CONFIG;
    }

    public PushClearConfig getPushClearConfig() {
        return mPushClearConfig;
    }
}
