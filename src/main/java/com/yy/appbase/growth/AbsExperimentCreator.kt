/*
 * Caches one AbsExperiment per creator and builds it lazily in getExperiment. It builds only when
 * canNew passes: app support first, then the AB group match, then precondition. The new experiment
 * gets this creator as a back-reference and inherits the creator's bound AB config if it has none.
 * recycle clears the cache, so the next getExperiment runs the checks again.
 */
package com.yy.appbase.growth

import com.yy.appbase.abtest.ABConfig
import com.yy.base.logger.MLog

private const val TAG = "AbsExperimentCreator"

/**
 * 新成长线试验创建器, 用于控制试验的创建
 * @see AbsExperiment
 * 后续独立模块需要使用到的, 继承这个类
 * 1. 实现[createExperiment]获取用于执行试验的实例对象
 */
abstract class AbsExperimentCreator : BaseGrowth() {

    /**
     * Volatile so that the unlocked null check in getExperiment sees an instance published under
     * the lock.
     */
    @Volatile
    private var mInstance: AbsExperiment? = null

    /**
     *  创建试验对象, 创建时[precondition]已判断成功
     */
    protected abstract fun createExperiment(): AbsExperiment

    /**
     * 试验创建条件, 在试验创建时调用
     * 如登录状态等
     */
    protected abstract fun precondition(): Boolean

    /**
     * 创建时统一检查ab分组是否满足, 如果把AB当做precondition, 需要返回null
     * Pair<ABConfig, Array<String>> first=ABConfig second=要满足的test
     * 返回null表示无AB限制
     */
    protected abstract fun targetABGroup(): Pair<ABConfig<*>, Array<String>>?

    /**
     * 本App是否支持该试验
     */
    protected abstract fun isAppSupport(): Boolean

    /**
     * Group values from targetABGroup; filled only when no AB config was bound elsewhere first.
     */
    private var mABArray: Array<String>? = null

    /**
     * 创建时统一检查ab分组是否满足
     */
    private fun matchABGroup(): Boolean {
        // 别的地方没有设置就用试验的
        if(getBindABConfig() == null) {
            targetABGroup()?.let {
                bindABConfig(it.first)
                mABArray = it.second
            }
        }
        val targetArray = mABArray
        // With no bound config or no target array there is no AB restriction; a config bound
        // elsewhere leaves mABArray null and so always passes.
        if(getBindABConfig() != null && targetArray != null) {
            val hiidoValue = getCurrentAB()?.getHiidoValue() ?: ""
            // For example, targets ["A","B"] with current value "C" fail the match and block
            // creation.
            val contains = targetArray.contains(hiidoValue)
            if(!contains) {
                MLog.debug(TAG, "${javaClass.name} ${getBindABConfig()?.getAbTestId()} not match")
            }
            return contains
        } else {
            return true
        }
    }

    fun isExperimentCreated(): Boolean {
        return mInstance != null
    }

    fun getExperiment(): AbsExperiment? {
        if (null == mInstance) {
            synchronized(this) {
                // canNew is evaluated on every call while no instance exists, so a failed
                // precondition can pass on a later call.
                if (null == mInstance && canNew()) {
                    val experiment = createExperiment()
                    experiment.setCreator(this)
                    // A binding set by createExperiment is kept; only an unbound experiment
                    // inherits the creator's config.
                    if(experiment.getBindABConfig() == null) {
                        getBindABConfig()?.let { experiment.bindABConfig(it) }
                    }
                    MLog.info(TAG, "createExperiment: ${experiment.javaClass.name}")
                    mInstance = experiment
                }
            }
        }
        return mInstance
    }

    fun recycle() {
        MLog.info(TAG, "recycle")
        mInstance?.apply {
            // Locks on the creator, the same monitor getExperiment uses, so clearing cannot
            // interleave with a creation.
            synchronized(this@AbsExperimentCreator) {
                mInstance = null
            }
        }
    }

    /**
     * 需要订阅的通知列表
     */
    protected open fun subscribeNotification(): MutableList<Int>? {
        return null
    }

    /**
     * 需要订阅的指令列表
     */
    protected open fun subscribeMessage(): MutableList<Int>? {
        return null
    }

    /**
     * 是否满足创建条件
     */
    private fun canNew(): Boolean {
        // Order matters: matchABGroup binds the AB config as a side effect, and precondition is
        // only consulted after the AB match passes.
        if(!isAppSupport()) {
            MLog.debug(TAG, "${javaClass.name} is not app support")
            return false
        }
        val match = matchABGroup()
        return if(match) {
            val result = precondition()
            if(!result) {
                MLog.debug(TAG, "${javaClass.name} precondition not match")
            }
            result
        } else {
            false
        }
    }
}
