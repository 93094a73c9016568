package com.yy.appbase.kvomodule;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data modules by type; the app hands each one in with {@link #addModule}.
 */
public class KvoModuleManager {
    private static final Map<Class<?>, Object> sModules = new ConcurrentHashMap<>();

    public static <T> void addModule(Class<T> clazz, T module) {
        // A second module for the same class replaces the first. A null module throws, since
        // ConcurrentHashMap takes no nulls.
        sModules.put(clazz, module);
    }

    @Nullable
    public static <T> T getModule(Class<T> clazz) {
        // Returns null when nothing was added for exactly this class. A subtype's key does not
        // match.
        return clazz.cast(sModules.get(clazz));
    }
}
