package com.yy.appbase.ui.dialog;

/**
 * Told when the OK button of a one-button dialog is tapped.
 */
public interface OkDialogListener {
    /**
     * The only callback here. Nothing but the OK tap is reported.
     */
    void onOk();
}
