/*
 * Shows a confirmation dialog with a title, whose text comes from public properties that must be
 * set before the dialog framework calls init. init applies the cancelable flag and inflates the
 * layout. It then overwrites each text view only when its property is non-empty and makes the
 * confirm text itself the button that runs confirmAction and closes the dialog.
 */
package com.yy.appbase.ui.dialog

import android.app.Dialog
import android.text.TextUtils
import android.widget.TextView
import com.yy.appbase.R
import com.yy.framework.core.ui.dialog.frame.BaseDialog
import com.yy.framework.core.ui.dialog.frame.DialogId

/**
 * @Description: 带标题的提示框dialog
 */
class ConfirmTitleDialog : BaseDialog {
    var title = ""
    var content = ""
    var confirmTips = ""
    var confirmAction: (() -> Unit)? = null

    /**
     * 点击非Dialog区域是否消失
     */
    var cancelable = true

    override fun init(dialog: Dialog) {
        dialog.apply {
            setCancelable(cancelable)
            setCanceledOnTouchOutside(cancelable)

            window?.run {
                setContentView(R.layout.layout_confirm_title_dialog)

                findViewById<TextView>(R.id.titleTv).apply {
                    // Empty strings, the defaults, leave the layout's own text in place; the same
                    // rule holds for content and confirmTips below.
                    if (!TextUtils.isEmpty(title)) {
                        text = title
                    }
                }

                findViewById<TextView>(R.id.contentTv).apply {
                    if (!TextUtils.isEmpty(content)) {
                        text = content
                    }
                }

                findViewById<TextView>(R.id.confirmTv).apply {
                    if (!TextUtils.isEmpty(confirmTips)) {
                        text = confirmTips
                    }

                    setOnClickListener {
                        confirmAction?.invoke()
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    override fun getId() = DialogId.normalConfirmDialog
}
