package com.yy.framework.core.ui.dialog.frame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.yy.framework.core.ui.dialog.frame.YYDialog.YYDialog;

/**
 * Stand-in for the app's UI framework (outside code, not served): the host's part of showing a
 * BaseDialog: a plain dialog (no title, clear window: the layout's own background shows) that the
 * BaseDialog inits, then shown.
 */
public class DialogLinkManager {
    private final Context mContext;

    public DialogLinkManager(Context context) {
        mContext = context;
    }

    public void showDialog(BaseDialog baseDialog) {
        YYDialog dialog = new YYDialog(mContext, 0);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        baseDialog.init(dialog);
        // Some dialogs show themselves inside init.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
