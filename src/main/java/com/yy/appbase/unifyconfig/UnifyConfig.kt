package com.yy.appbase.unifyconfig

import com.yy.appbase.unifyconfig.config.AConfigData
import com.yy.base.logger.MLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

private const val TAG = "UnifyConfig"

/**
 * Server configs: one current instance per [BssCode], of the class the code names, holding what
 * was delivered for it.
 */
object UnifyConfig {

    private val mConfigs = ConcurrentHashMap<BssCode, AConfigData>()
    /**
     * A plain HashMap, because it is read and written only inside synchronized(this) in
     * updateConfig.
     */
    private val mPayloads = HashMap<BssCode, String?>()
    private val mListeners = ConcurrentHashMap<BssCode, CopyOnWriteArrayList<IConfigListener<AConfigData>>>()

    /** The config of the code, or null until a payload for it was delivered. */
    fun getConfigData(bssCode: BssCode): AConfigData? = mConfigs[bssCode]

    /** As [getConfigData]; the listener is also told of every later delivery. */
    fun getConfigData(bssCode: BssCode, listener: IConfigListener<AConfigData>): AConfigData? {
        // addIfAbsent keeps one registration per listener per code. Nothing here removes a
        // listener, so it stays held.
        mListeners.getOrPut(bssCode) { CopyOnWriteArrayList() }.addIfAbsent(listener)
        return mConfigs[bssCode]
    }

    /**
     * What the config server delivers for a code. A changed payload is parsed into a copy of the
     * current config (made on the first delivery), so what a payload leaves out or fails to give
     * keeps its earlier value, and the copy becomes the current config; the same payload again
     * keeps the current instance. The listeners of the code are told, on the calling thread.
     */
    fun updateConfig(bssCode: BssCode, configJson: String?) {
        MLog.info(TAG, "updateConfig %s", bssCode)
        val config = synchronized(this) {
            val current = mConfigs[bssCode]
            // An identical payload (null included) keeps the current instance, so anyone holding
            // that instance sees no change.
            if (current != null && mPayloads[bssCode] == configJson) {
                current
            } else {
                (current?.copy() ?: bssCode.configClass.getDeclaredConstructor().newInstance()).also {
                    it.parseConfig(configJson)
                    mPayloads[bssCode] = configJson
                    // Payload and config are stored together, so the next comparison matches what
                    // this instance holds.
                    mConfigs[bssCode] = it
                }
            }
        }
        // Runs outside the lock, so a listener may call back into UnifyConfig. It runs for
        // unchanged payloads too.
        mListeners[bssCode]?.forEach { it.onUpdateConfig(config) }
    }
}
