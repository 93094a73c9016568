package com.yy.hiyo.proto

import com.yy.base.logger.MLog
import com.yy.grace.Response
import com.yy.grace.ResponseBody

/** Stand-in for the app's global-ban hook (outside code, not served): sees each HTTP response. */
object GlobalBanInterface {
    private const val TAG = "GlobalBanInterface"

    fun interceptHttpResponse(response: Response<ResponseBody>?, url: String?) {
        MLog.debug(TAG, "response of %s: %s", url, response?.code())
    }
}
