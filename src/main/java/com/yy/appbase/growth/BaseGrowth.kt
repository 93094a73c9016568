/*
 * Shared AB and config support for experiments and their creators. The bound ABConfig yields the
 * current test lazily, and that test is cached until cleanAB; matchA to matchE compare it with the
 * NAB constants. Server config reaches onUpdateConfig, which drops null or repeated data and
 * routes GrowthBusinessConfig and other data to separate hooks. getConfig also records what it
 * fetched, so the same data pushed later is not delivered again.
 */
package com.yy.appbase.growth

import com.yy.appbase.abtest.ABConfig
import com.yy.appbase.abtest.IAB
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.IConfigListener
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.appbase.unifyconfig.config.AConfigData
import com.yy.appbase.unifyconfig.config.GrowthBusinessConfig

/**
 * 成长试验基类, 提供AB分组与配置的通用能力
 */
abstract class BaseGrowth: IConfigListener<AConfigData> {

    private var mBindABConfig: ABConfig<*>? = null

    /**
     * A uid above zero counts as logged in.
     */
    val isLogin: Boolean
        get() = AccountUtil.getUid() > 0L

    val isNewUser
        get() = AccountUtil.isTodayRegister()

    val account
        get() = AccountUtil.getUid()

    private var mTest: IAB? = null

    private var mLastConfig: AConfigData? = null

    fun bindABConfig(abConfig: ABConfig<*>) {
        mBindABConfig = abConfig
    }

    fun getBindABConfig(): ABConfig<*>? {
        return mBindABConfig
    }

    fun getCurrentAB(): IAB? {
        // Cached only when the bound test is valid, so an invalid one is rechecked on each call;
        // rebinding a config does not reset the cache unless cleanAB is called.
        if(mTest == null) {
            mBindABConfig?.apply {
                if(isTestValid()) {
                    mTest = getTest()
                }
            }
        }
        return mTest
    }

    protected fun cleanAB() {
        mTest = null
    }

    open fun matchA() = getCurrentAB() == NAB.A
    open fun matchB() = getCurrentAB() == NAB.B
    open fun matchC() = getCurrentAB() == NAB.C
    open fun matchD() = getCurrentAB() == NAB.D
    open fun matchE() = getCurrentAB() == NAB.E

    /**
     * 当服务器下发配置时通知这里
     */
    open fun onConfigUpdate(config: GrowthBusinessConfig) {
    }

    /**
     * 当服务器下发配置时通知这里
     */
    open fun onOtherConfigUpdate(config: AConfigData) {
    }

    final override fun onUpdateConfig(data: AConfigData?) {
        // Compared with equals, so data equal to the last fetched or pushed config triggers no
        // hook.
        if(mLastConfig != data && data != null) {
            mLastConfig = data
            if(data is GrowthBusinessConfig) {
                onConfigUpdate(data)
            } else {
                onOtherConfigUpdate(data)
            }
        }
    }

    fun getConfigOrDefault(): GrowthBusinessConfig {
        // Falls back to a default-constructed config when none is available.
        return getConfig() ?: GrowthBusinessConfig()
    }

    fun getConfig(): GrowthBusinessConfig? {
        return getConfig(BssCode.GROWTH_BUSINESS) as? GrowthBusinessConfig
    }

    fun getConfig(bssCode: BssCode): AConfigData? {
        // This object is handed to UnifyConfig as the listener for that code.
        val config = UnifyConfig.getConfigData(bssCode, this)
        mLastConfig = config
        return config
    }
}
