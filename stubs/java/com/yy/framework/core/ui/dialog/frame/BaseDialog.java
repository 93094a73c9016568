package com.yy.framework.core.ui.dialog.frame;

import android.app.Dialog;

/** Stand-in for the app's UI framework (outside code, not served): a dialog content that the host inits. */
public interface BaseDialog {
    void init(Dialog dialog);

    int getId();
}
