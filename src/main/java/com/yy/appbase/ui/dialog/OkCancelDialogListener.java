package com.yy.appbase.ui.dialog;

/**
 * Told which button of an OK/Cancel dialog was tapped.
 */
public interface OkCancelDialogListener {
    /**
     * One call per tap, for the button that was tapped.
     */
    void onOk();

    void onCancel();
}
