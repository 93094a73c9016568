package com.yy.appbase.abtest;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of every obtained AB config, one per abTestId.
 */
public final class ABDefine {
    /**
     * LinkedHashMap keeps registration order. Every access synchronizes on this map.
     */
    private static final Map<String, ABConfig<IAB>> sConfigs = new LinkedHashMap<>();

    private ABDefine() {
    }

    public static void addAbConfig(ABConfig<IAB> config) {
        synchronized (sConfigs) {
            // A second config with the same abTestId is rejected rather than replacing the first.
            if (sConfigs.containsKey(config.getAbTestId())) {
                throw new IllegalArgumentException("abTestId already defined: " + config.getAbTestId());
            }
            sConfigs.put(config.getAbTestId(), config);
        }
    }

    /**
     * Hands a copy of all registered configs to the callback, on the calling thread.
     */
    public static void getAllAbConfigs(IGetConfigCallback cb) {
        HashSet<ABConfig<IAB>> configs;
        synchronized (sConfigs) {
            // Copied under the lock and handed over outside it, so other threads are not blocked
            // while the callback runs. The HashSet drops registration order.
            configs = new HashSet<>(sConfigs.values());
        }
        cb.onGetAllConfig(configs);
    }

    static ABConfig<IAB> getAbConfig(String abTestId) {
        synchronized (sConfigs) {
            return sConfigs.get(abTestId);
        }
    }
}
