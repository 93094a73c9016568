package com.yy.hiyo.module.floatwindow;

/** Stand-in for the app's float-window module (outside code, not served): screen state callbacks. */
public interface ScreenStateListener {
    void screenOnCallBack();

    void screenOffCallBack();

    void screenPresentCallBack();
}
