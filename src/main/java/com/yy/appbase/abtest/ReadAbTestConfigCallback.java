package com.yy.appbase.abtest;

/**
 * Told once the saved AB tests have been read back.
 */
public interface ReadAbTestConfigCallback {
    /**
     * Set through ABTestManager.start. A null callback there sets none.
     */
    void onReadFinish();
}
