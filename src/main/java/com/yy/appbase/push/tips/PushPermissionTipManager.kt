package com.yy.appbase.push.tips

/**
 * Push-permission prompts; [ShowData] is the user shown in the voice-room prompt.
 */
class PushPermissionTipManager {

    /**
     * name may be null. imageUrl is a non-null Kotlin String.
     */
    data class ShowData(val imageUrl: String, val name: String?)
}
