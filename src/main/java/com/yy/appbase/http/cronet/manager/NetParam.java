package com.yy.appbase.http.cronet.manager;

/**
 * NetParamImpl reads a setting on each call.
 */
public interface NetParam {
    /** Whether network stats are reported. */
    boolean isNeedStatus();
}
