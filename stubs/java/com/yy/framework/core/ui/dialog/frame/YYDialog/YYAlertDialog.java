package com.yy.framework.core.ui.dialog.frame.YYDialog;

import android.app.AlertDialog;
import android.content.Context;

/** Stand-in for the app's UI framework (outside code, not served): the host's plain AlertDialog. */
public class YYAlertDialog extends AlertDialog {
    public YYAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
