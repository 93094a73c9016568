package com.yy.framework.core;

import android.content.Context;

import com.yy.framework.core.ui.AbstractWindowManager;

/** Stand-in for the app's UI framework (outside code, not served): the host's context and window manager. */
public class Environment {
    private final Context mContext;
    private final AbstractWindowManager mWindowManager;

    public Environment(Context context, AbstractWindowManager windowManager) {
        mContext = context;
        mWindowManager = windowManager;
    }

    public Context getContext() {
        return mContext;
    }

    public AbstractWindowManager getWindowManager() {
        return mWindowManager;
    }
}
