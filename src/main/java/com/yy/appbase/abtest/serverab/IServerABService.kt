package com.yy.appbase.abtest.serverab

import com.yy.appbase.common.DataCallback

/**
 * Gives the server-side AB group of a layer key for the signed-in user.
 */
interface IServerABService {

    /**
     * The result arrives through DataCallback, where null data means the fetch failed.
     */
    fun getServerAB(key: String, callback: DataCallback<ServerABData>?)

    fun getServerAB(
        key: String, callback: DataCallback<ServerABData>?,
        retryWhenTimeout: Boolean, retryWhenError: Boolean
    )

    /** The cached group of the key, or null if not fetched yet. */
    fun getServerAB(key: String): ServerABData?
}
