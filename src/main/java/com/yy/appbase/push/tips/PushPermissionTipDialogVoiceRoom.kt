/*
 * Voice-room version of the push-permission prompt, showing an avatar and user name taken from
 * ShowData. It also has agree and close buttons that report to the listener. The constructors
 * store the listener and data, and init sets the layout and then calls createView. createView
 * binds the avatar and name before it wires the buttons.
 */
package com.yy.appbase.push.tips

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.view.Window
import com.yy.appbase.R
import com.yy.appbase.push.tips.PushPermissionTipDialog.IPushTipListener
import com.yy.appbase.push.tips.PushPermissionTipManager.ShowData
import com.yy.base.imageloader.ImageLoader
import com.yy.base.imageloader.view.RecycleImageView
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.framework.core.ui.dialog.frame.BaseDialog
import com.yy.framework.core.ui.dialog.frame.DialogId

class PushPermissionTipDialogVoiceRoom : BaseDialog {
    private var mPushTipListener: IPushTipListener? = null
    private lateinit var ivIcon : RecycleImageView
    private lateinit var tvUserName : YYTextView
    private var layout_2: View? = null
    private var showData : ShowData? = null


    override fun init(dialog: Dialog) {
        // With no window, nothing is inflated or bound.
        dialog.window?.let {
            it.setContentView(R.layout.layout_push_tip_dialog_voice_room)
            dialog.setCanceledOnTouchOutside(false)
            it.setBackgroundDrawableResource(R.color.transparent)
            createView(it)
            it.setWindowAnimations(R.style.DialogAnimation)
        }
    }

    private fun createView(window: Window) {
        ivIcon = window.findViewById(R.id.iv_avatar)
        tvUserName = window.findViewById(R.id.tv_user_name)
        // Without showData, the avatar and name views keep whatever the layout defines.
        showData?.let {
            // icon_female_red is passed to ImageLoader as the fallback drawable for the avatar
            // URL.
            ImageLoader.loadImage(ivIcon, it.imageUrl, R.drawable.icon_female_red)
            // TextUtils.isEmpty is true for both null and "", and in either case the name view is
            // hidden rather than left blank.
            if (TextUtils.isEmpty(it.name)) {
                tvUserName.visibility = View.GONE
            } else {
                tvUserName.text = it.name
            }
        }
        window.findViewById<View>(R.id.tv_permission_agree).setOnClickListener {
            mPushTipListener?.onAgreed()
        }
        window.findViewById<View>(R.id.iv_push_tip_close).setOnClickListener {
            mPushTipListener?.onCanceled()
        }
    }

    override fun getId(): Int {
        return DialogId.PushTipDialog
    }

    /**
     * This constructor leaves showData null, so no avatar is loaded and no name is set.
     */
    constructor(listener: IPushTipListener?) : super() {
        mPushTipListener = listener
    }
    constructor(tips : String, data : ShowData?, listener: IPushTipListener) : super() {
        mPushTipListener = listener
        showData = data
    }
}
