package com.yy.appbase.abtest;

import androidx.annotation.NonNull;

import java.util.HashSet;

/**
 * Receives the set of all registered AB configs.
 */
public interface IGetConfigCallback {
    /**
     * ABDefine passes a fresh copy, so changing it leaves the registry untouched.
     */
    void onGetAllConfig(@NonNull HashSet<ABConfig<IAB>> abConfigs);
}
