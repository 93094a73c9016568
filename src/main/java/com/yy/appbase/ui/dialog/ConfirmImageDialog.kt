/*
 * Builds a confirmation dialog that shows an image, a message and one OK button. Callers set the
 * public properties before the dialog framework calls init. init then reads them once to set
 * cancel behavior, fill the layout and wire the button to run confirmAction and then dismiss.
 */
package com.yy.appbase.ui.dialog

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.yy.appbase.R
import com.yy.framework.core.ui.dialog.frame.BaseDialog
import com.yy.framework.core.ui.dialog.frame.DialogId

class ConfirmImageDialog : BaseDialog {

    @DrawableRes
    var resId: Int = 0
    var tipsMsg: String = ""
    var confirmAction: (() -> Unit)? = null

    /**
     * 点击非Dialog区域是否消失
     */
    var cancelable = true

    override fun init(dialog: Dialog) {
        dialog.apply {
            // The one cancelable flag controls both back-press and outside-touch cancellation.
            setCancelable(cancelable)
            setCanceledOnTouchOutside(cancelable)

            window?.run {
                setContentView(R.layout.layout_confirm_image_dialog)

                findViewById<TextView>(R.id.contentTv).apply {
                    // An empty tipsMsg keeps whatever text the layout already defines.
                    if (!TextUtils.isEmpty(tipsMsg)) {
                        text = tipsMsg
                    }
                }

                findViewById<ImageView>(R.id.img_icon).apply {
                    setImageResource(resId)
                }

                findViewById<View>(R.id.btn_ok).setOnClickListener {
                    confirmAction?.invoke()
                    dialog.dismiss()
                }
            }
        }
    }

    override fun getId() = DialogId.normalConfirmDialog
}
