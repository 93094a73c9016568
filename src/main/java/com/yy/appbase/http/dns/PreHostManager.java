/*
 * Stores a JSON array of host names in file storage and hands it to OkHttpDns for pre-resolving.
 * OkHttpDns also reads the stored list back through getPreHostList when it initializes.
 */
package com.yy.appbase.http.dns;

import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.utils.filestorage.FileStorageUtils;
import com.yy.base.utils.json.JsonParser;

import java.util.ArrayList;

public class PreHostManager {
    private static final String PRE_HOST_JSON_CONFIG = "pre_host_json_config";

    public static void savePreHostConfig(final String preHostJsonConfig){
        // Saving and applying run together on a background task; the file is written before the
        // hosts are set.
        YYTaskExecutor.execute(() -> {
            FileStorageUtils.getInstance()
                    .saveToFile(true, preHostJsonConfig, PRE_HOST_JSON_CONFIG);
            setPreResolveHosts(preHostJsonConfig);
        });
    }

    public static ArrayList<String> getPreHostList(){
        String preHostJsonConfig =
                FileStorageUtils.getInstance().getStrFromFile(true, PRE_HOST_JSON_CONFIG);
        ArrayList<String> hostList = JsonParser.parseJsonObject(preHostJsonConfig, ArrayList.class);
        // A missing file or an unparsable value yields an empty list instead of null.
        return hostList == null ? new ArrayList<>(0) : hostList;
    }

    private static void setPreResolveHosts(final String preHostJsonConfig){
        ArrayList<String> hostList = JsonParser.parseJsonObject(preHostJsonConfig, ArrayList.class);
        OkHttpDns.getInstance().setPreResolveHosts(hostList);
    }
}
