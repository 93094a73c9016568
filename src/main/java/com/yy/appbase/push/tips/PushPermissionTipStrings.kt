/*
 * Gives one accessor per prompt scene (IM, home, voice room, forum and forum follows), each
 * returning a localized tip text. Every call reads its string resource through ResourceUtils, and
 * no value is cached.
 */
package com.yy.appbase.push.tips

import com.yy.appbase.R
import com.yy.base.utils.ResourceUtils

object PushPermissionTipStrings {

    fun getImTipsString() : String {
        return ResourceUtils.getString(R.string.push_pemission_tips_im_scence)
    }

    fun getHomeTipsString() : String {
        return ResourceUtils.getString(R.string.push_pemission_tips_home_scence)
    }

    fun getVoiceRoomTipString() : String {
        return ResourceUtils.getString(R.string.push_pemission_tips_voice_room_follow_scence)
    }

    fun getBbsTipString() : String {
        return ResourceUtils.getString(R.string.push_pemission_tips_bbs_scence)
    }

    fun getBbsFollowString() : String {
        return ResourceUtils.getString(R.string.push_pemission_tips_bbs_follow_scence)
    }

    /**
     * The text for following a forum tag comes from a resource outside the push_pemission_tips_*
     * group that the other accessors use.
     */
    fun getBbsTagFollowString() : String {
        return ResourceUtils.getString(R.string.tip_bbs_tag_follow_open_notify)
    }
}
