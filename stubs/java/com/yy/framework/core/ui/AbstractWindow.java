package com.yy.framework.core.ui;

/** Stand-in for the app's UI framework (outside code, not served): a named window. */
public class AbstractWindow {
    private final String mName;

    public AbstractWindow(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
