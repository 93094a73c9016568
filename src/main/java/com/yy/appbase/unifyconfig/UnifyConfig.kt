package com.yy.appbase.unifyconfig

import com.yy.appbase.unifyconfig.config.AConfigData
import com.yy.base.logger.MLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

private const val TAG = "UnifyConfig"

/**
 * Server configs: one instance per [BssCode], of the class the code names, holding what was
 * delivered for it.
 */
object UnifyConfig {

    private val mConfigs = ConcurrentHashMap<BssCode, AConfigData>()
    private val mListeners = ConcurrentHashMap<BssCode, CopyOnWriteArrayList<IConfigListener<AConfigData>>>()

    /** The config of the code, or null until a payload for it was delivered. */
    fun getConfigData(bssCode: BssCode): AConfigData? = mConfigs[bssCode]

    /** As [getConfigData]; the listener is also told of every later delivery. */
    fun getConfigData(bssCode: BssCode, listener: IConfigListener<AConfigData>): AConfigData? {
        mListeners.getOrPut(bssCode) { CopyOnWriteArrayList() }.addIfAbsent(listener)
        return mConfigs[bssCode]
    }

    /**
     * What the config server delivers for a code: parsed into the code's config instance (made on
     * the first delivery), then the listeners of the code are told, on the calling thread.
     */
    fun updateConfig(bssCode: BssCode, configJson: String?) {
        MLog.info(TAG, "updateConfig %s", bssCode)
        val config = synchronized(this) {
            mConfigs.getOrPut(bssCode) { bssCode.configClass.getDeclaredConstructor().newInstance() }
        }
        config.parseConfig(configJson)
        mListeners[bssCode]?.forEach { it.onUpdateConfig(config) }
    }
}
