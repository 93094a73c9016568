/*
 * Shows a push-permission prompt with optional custom tip text and icon, and forwards the agree,
 * close and "don't ask again" taps to an IPushTipListener. The constructors only store the
 * listener, text and image. When init runs, it sets the layout and calls createView, which binds
 * the views and applies the stored values. The close icon and the "don't ask again" link both
 * report onCanceled, so the listener cannot tell them apart.
 */
package com.yy.appbase.push.tips

import android.app.Dialog
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.Window
import com.yy.appbase.R
import com.yy.appbase.push.tips.PushPermissionTipDialog.IPushTipListener
import com.yy.appbase.span.ChainSpan
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ColorUtils
import com.yy.base.utils.ResourceUtils
import com.yy.framework.core.ui.dialog.frame.BaseDialog
import com.yy.framework.core.ui.dialog.frame.DialogId

class PushPermissionTipDialogNew : BaseDialog {
    private var mPushTipListener: IPushTipListener? = null
    private lateinit var tipTv : YYTextView
    private lateinit var ivImg : YYImageView
    private lateinit var noAskAgain: YYTextView
    private var layout_2: View? = null
    private var tips : String? = null
    private var imgRes : Int? = null

    override fun init(dialog: Dialog) {
        // If the dialog has no window, no view is bound and the lateinit fields stay unset.
        dialog.window?.let {
            it.setContentView(R.layout.layout_push_tip_dialog_new)
            // Touches outside the dialog do not close it, so it closes only through the buttons
            // wired in createView.
            dialog.setCanceledOnTouchOutside(false)
            it.setBackgroundDrawableResource(R.color.transparent)
            // This has to run after setContentView, because findViewById only finds views once the
            // layout is in place.
            createView(it)
            it.setWindowAnimations(R.style.DialogAnimation)
        }
    }

    private fun createView(window: Window) {
        window.findViewById<View>(R.id.tv_permission_agree).setOnClickListener {
            mPushTipListener?.onAgreed()
        }
        window.findViewById<View>(R.id.iv_push_tip_close).setOnClickListener {
            mPushTipListener?.onCanceled()
        }
        tipTv = window.findViewById(R.id.tv_scene_tips)
        // When tips or imgRes is null, the text or image already set in the layout is kept.
        tips?.let { tipTv.text = it }
        ivImg = window.findViewById(R.id.iv_icon)
        imgRes?.let { ivImg.setImageResource(it) }
        noAskAgain = window.findViewById(R.id.tv_no_ask_again)
        // Without LinkMovementMethod, the clickable span built below would not receive taps.
        noAskAgain.movementMethod = LinkMovementMethod.getInstance()
        // Clickable "don't ask again" text that cancels the dialog
        ChainSpan.of().apply {
            // The link text comes from a string resource, and ChainSpan hands the finished text to
            // noAskAgain through onFinish.
            beginBlock().append(ResourceUtils.getString(R.string.title_permisson_no_ask_again))
                .onBlockClick(Runnable { mPushTipListener?.onCanceled() }, true, ColorUtils.parseColor("#006cff"))
                .endBlock()
                .onFinish { noAskAgain.text = it }
                .build()
        }
    }

    override fun getId(): Int {
        return DialogId.PushTipDialog
    }

    /**
     * This constructor leaves tips and imgRes null, so the dialog shows the layout's own text and
     * icon.
     */
    constructor(listener: IPushTipListener?) : super() {
        mPushTipListener = listener
    }

    constructor(tips : String?, imgRes : Int?, listener: IPushTipListener) : super() {
        mPushTipListener = listener
        this.tips = tips
        this.imgRes = imgRes
    }
}
