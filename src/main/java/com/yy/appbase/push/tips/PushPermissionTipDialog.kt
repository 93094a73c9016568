package com.yy.appbase.push.tips

/**
 * Push-permission prompt; its dialogs tell the user's choice through [IPushTipListener].
 */
class PushPermissionTipDialog {

    /**
     * Agreeing and cancelling arrive as two separate calls.
     */
    interface IPushTipListener {
        fun onAgreed()
        fun onCanceled()
    }
}
