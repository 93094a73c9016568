package com.yy.appbase.push

import org.json.JSONObject

/**
 * Reads fields of a push payload: an IM payload carries its message under "im".
 */
object PayloadUtil {

    /** The IM session of the payload, "" when it has none. */
    fun getSessionID(payloadJson: JSONObject): String =
        payloadJson.optJSONObject("im")?.optString("session_id").orEmpty()
}
