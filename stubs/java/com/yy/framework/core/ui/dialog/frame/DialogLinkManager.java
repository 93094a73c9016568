package com.yy.framework.core.ui.dialog.frame;

import android.content.Context;

import com.yy.framework.core.ui.dialog.frame.YYDialog.YYDialog;

/**
 * Stand-in for the app's UI framework (outside code, not served): the host's part of showing a
 * BaseDialog: a plain dialog that the BaseDialog inits, then shown.
 */
public class DialogLinkManager {
    private final Context mContext;

    public DialogLinkManager(Context context) {
        mContext = context;
    }

    public void showDialog(BaseDialog baseDialog) {
        YYDialog dialog = new YYDialog(mContext, 0);
        baseDialog.init(dialog);
        // Some dialogs show themselves inside init.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
