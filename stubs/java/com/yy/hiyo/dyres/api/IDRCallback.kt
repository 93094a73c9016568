package com.yy.hiyo.dyres.api

/** Stand-in for the dynamic resource callback (outside code, not served). */
interface IDRCallback {
    fun onFailed(msg: String)

    fun onSucceed(filePath: String)
}
