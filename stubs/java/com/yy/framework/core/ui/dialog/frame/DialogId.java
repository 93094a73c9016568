package com.yy.framework.core.ui.dialog.frame;

/** Stand-in for the app's UI framework (outside code, not served): dialog ids. */
public class DialogId {
    public static final int normalConfirmDialog = 1;
    public static final int normalOkCancelDialog = 2;
    public static final int normalOkDialog = 3;
    public static final int normalProgressDialog = 4;
    public static final int PushTipDialog = 5;
}
