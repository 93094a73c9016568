/*
 * Fetches the group a user is assigned to for a server-side experiment layer and caches it. The
 * callback form of getServerAB runs on the main thread. It answers at once from the cache, queues
 * the callback if a request for that key is in flight, or else calls requestServerAB to send a
 * GetGroupInfoByUIDReq over HTTP. The response clears the in-flight flag, caches a successful
 * result, and answers the first caller and every queued caller, passing null on failure.
 */
package com.yy.appbase.abtest.serverab

import biz.UserInfo
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.common.DataCallback
import com.yy.appbase.http.CommonHttpHeader
import com.yy.base.logger.MLog
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.base.utils.VersionUtil
import com.yy.hiyo.proto.ProtoManager
import com.yy.hiyo.proto.callback.IProtoCallback
import com.yy.yylite.commonbase.hiido.HiidoUtils
import net.ihago.abtest.srv.info.GetGroupInfoByUIDReq
import net.ihago.abtest.srv.info.GetGroupInfoByUIDResp

class ServerABService : IServerABService {

    /**
     * This field is per service, but the maps it reads and writes live in ServerAB's companion and
     * are shared.
     */
    private val mServerAb: ServerAB = ServerAB()

    @Suppress("SameParameterValue")
    override fun getServerAB(key: String, callback: DataCallback<ServerABData>?) {
        // Retries are on for both timeouts and errors.
        getServerAB(key, callback, retryWhenTimeout = true, retryWhenError = true)
    }

    /**
     * @param key 实验 layer key
     * @param callback
     * @param retryWhenTimeout  超时是否重试
     * @param retryWhenError    错误是否重试
     */
    override fun getServerAB(
        key: String, callback: DataCallback<ServerABData>?,
        retryWhenTimeout: Boolean, retryWhenError: Boolean
    ) {
        // The callback runs inside the posted task even on a cache hit, so it never fires before
        // this method returns.
        YYTaskExecutor.postToMainThread {
            val abData = getServerAB(key)
            abData?.run {
                callback?.onResult(abData)
                return@postToMainThread
            }

            // While a request for this key is in flight, later callers send nothing and wait for
            // its answer.
            if (mServerAb.isServerABHandling(key)) {
                MLog.debug(TAG, "getServerAB ignore, is handling key: $key")
                // A null callback is still queued, and it is skipped later by the safe call in
                // forEach.
                mWaitingCallbacks.getOrPut(key) { ArrayList() }.add(callback)
                return@postToMainThread
            }

            // Only this first caller's callback goes with the request, and later callers join
            // through mWaitingCallbacks.
            requestServerAB(key, callback, retryWhenTimeout, retryWhenError)
        }
    }

    override fun getServerAB(key: String): ServerABData? {
        return mServerAb.getServerAB(key)
    }


    /**
     * 请求服务器数据
     */
    private fun requestServerAB(
        key: String, callback: DataCallback<ServerABData>?,
        retryWhenTimeout: Boolean,
        retryWhenError: Boolean
    ) {
        // The flag is raised before the request is built, so a second call on the main thread
        // queues instead of sending a duplicate.
        mServerAb.setServerABHandling(key, true)
        val uid = AccountUtil.getUid()
        val user = UserInfo.Builder()
            .uid(uid)
            .device(HiidoUtils.getHdid())
            .os_type(CommonHttpHeader.getOsType())
            .app_ver(VersionUtil.getAppVersion().toString())
            .build()
        val req = GetGroupInfoByUIDReq.Builder()
            .appid(SERVER_APP_ID)
            .layerid(key)
            .user(user)
            .build()
        // The response handler decides retries from the caller's flags.
        ProtoManager.getInstance().sendHttp(req,
            object : IProtoCallback<GetGroupInfoByUIDResp> {
                override fun onResponse(message: GetGroupInfoByUIDResp, code: Long, msgTip: String?) {

                    MLog.info(
                        TAG,
                        "key=${key}, code=$code, msg=$msgTip, groupId=${message.groupinfo?.groupid}"
                    )
                    // The flag is cleared and the waiting list is taken before branching, so both
                    // outcomes release the key and a later call can send a fresh request.
                    mServerAb.setServerABHandling(key, false)
                    val waiting = mWaitingCallbacks.remove(key)

                    // Success needs a success code and a non-null groupinfo. Its three ids are
                    // then forced non-null with !!, so a groupinfo missing any id throws here
                    // instead of calling back.
                    if (ProtoManager.isSuccessCode(code) && null != message.groupinfo) {
                        val groupId = message.groupinfo?.groupid
                        val layerid = message.groupinfo?.layerid
                        val testid = message.groupinfo?.testid
                        val abData =
                            ServerABData(
                                groupId!!,
                                layerid!!,
                                testid!!
                            )
                        mServerAb.updateServerAb(key, abData)
                        // The original caller is answered first, then queued callers in the order
                        // they arrived.
                        callback?.onResult(abData)
                        waiting?.forEach { it?.onResult(abData) }
                    } else {
                        // Failures are not cached, so the next getServerAB for this key sends a
                        // new request.
                        callback?.onResult(null)
                        waiting?.forEach { it?.onResult(null) }
                    }
                }

                // canRetry is not consulted, and the value passed to requestServerAB decides.
                override fun retryWhenTimeout(canRetry: Boolean): Boolean {
                    return retryWhenTimeout
                }

                override fun retryWhenError(
                    canRetry: Boolean,
                    reason: String?,
                    code: Int
                ): Boolean {
                    return retryWhenError
                }

            })

    }

    companion object {
        const val TAG = "ServerABService"
        /**
         * Sent as appid in every group request.
         */
        const val SERVER_APP_ID = "hago_server"

        // Callers that asked for a key while its request was in flight; shared like ServerAB's
        // flags.
        private val mWaitingCallbacks = HashMap<String, MutableList<DataCallback<ServerABData>?>>()
    }

}
