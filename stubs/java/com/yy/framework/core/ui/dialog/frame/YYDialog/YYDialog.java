package com.yy.framework.core.ui.dialog.frame.YYDialog;

import android.app.Dialog;
import android.content.Context;

/** Stand-in for the app's UI framework (outside code, not served): the host's plain Dialog. */
public class YYDialog extends Dialog {
    public YYDialog(Context context, int theme) {
        super(context, theme);
    }
}
