package com.yy.hiyo.dyres.api

import com.yy.base.env.RuntimeContext
import com.yy.base.logger.MLog
import com.yy.base.okhttp.GraceUtil
import com.yy.base.taskexecutor.YYTaskExecutor
import com.yy.grace.Call
import com.yy.grace.Callback
import com.yy.grace.Response
import com.yy.hiyo.dyres.inner.DResource
import java.io.File

/**
 * Stand-in for the app's dynamic resource loader (outside code, not served): downloads each
 * resource once into the cache dir and answers its local path (on the main thread after a download,
 * at once when the file is already there). Concurrent requests for one URL share the download.
 */
object DyResLoader {
    private const val TAG = "DyResLoader"
    private val pending = HashMap<String, MutableList<IDRCallback>>()

    fun getResFilePath(res: DResource, callback: IDRCallback) {
        val name = Integer.toHexString(res.url.hashCode()) + "_" + res.url.substringBefore('?').substringAfterLast('/')
        val file = File(File(RuntimeContext.sApplicationContext.cacheDir, "dyres"), name)
        if (file.exists()) {
            callback.onSucceed(file.absolutePath)
            return
        }
        synchronized(pending) {
            pending[res.url]?.let {
                it.add(callback)
                return
            }
            pending[res.url] = mutableListOf(callback)
        }
        GraceUtil.downloadFile(res.url, file.absolutePath, object : Callback<File> {
            override fun onResponse(call: Call<File>, response: Response<File>) =
                finish(res.url) { it.onSucceed(file.absolutePath) }

            override fun onFailure(call: Call<File>, t: Throwable) {
                MLog.info(TAG, "download failed: %s %s", res.url, t)
                finish(res.url) { it.onFailed(t.toString()) }
            }
        })
    }

    private fun finish(url: String, answer: (IDRCallback) -> Unit) {
        val callbacks = synchronized(pending) { pending.remove(url) } ?: return
        YYTaskExecutor.postToMainThread { callbacks.forEach(answer) }
    }
}
