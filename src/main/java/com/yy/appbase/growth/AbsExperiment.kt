/*
 * Base for a growth experiment tied to the home page, built by an AbsExperimentCreator and given a
 * controller. Context, activity, current window, window manager and dialog manager are all read
 * through that controller, and only getContext has a fallback when it is missing. After
 * registerWindowChange, window-shown events and home page-state changes go through the shared
 * WindowPageChangeListener to onWindowPageChanged, and KVO changes of the play tab go to
 * onPlayTabChanged. The isHome* helpers compare the current window name or the last recorded play
 * tab, and unregisterWindowChange detaches these listeners.
 */
package com.yy.appbase.growth

import android.app.Activity
import android.content.Context
import android.os.Message
import com.yy.appbase.common.Callback
import com.yy.appbase.constant.WindowNameDef
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.home.IHomeService
import com.yy.appbase.service.home.IMainPageState
import com.yy.appbase.service.home.PageType
import com.yy.appbase.service.home.PlayTabData
import com.yy.appbase.service.home.PlayTabType
import com.yy.base.env.RuntimeContext
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.event.kvo.helper.KvoBinder
import com.yy.base.logger.MLog
import com.yy.framework.core.Notification
import com.yy.framework.core.ui.AbstractWindow
import com.yy.framework.core.ui.AbstractWindowManager
import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager

/**
 * 首页关联的试验处理类
 */
abstract class AbsExperiment : BaseGrowth() {

    /**
     * Used as the log tag here; subclasses replace it through setTag.
     */
    private var mTag: String = "AbsExperiment"

    /**
     * While this is null, getActivity, getCurrentWindow, getWindowManager and getDialogLinkManager
     * return null, and getContext falls back to the application context.
     */
    private var mController: GrowthExperimentController? = null

    /**
     * Set by AbsExperimentCreator.getExperiment right after creation; recycle forwards to it so
     * the creator drops its cached instance and the next getExperiment can build a new one.
     */
    private var mCreator: AbsExperimentCreator? = null

    /** 窗口切换监听器 */
    private val mWindowChangeListener by lazy { WindowPageChangeListener(this) }

    abstract fun onMessageSync(msg: Message): Any?

    abstract fun onMessage(msg: Message)

    /**
     * 响应收到消息之后的操作
     */
    abstract fun onNotify(notification: Notification)

    private var mMock: Boolean = false

    /**
     * 设置执行的mock, 仅在本地日志版并且调试开关打开的情况下生效
     */
    fun setMock(mock: Boolean) {
        MLog.debug(mTag, "setMock: $mock")
        mMock = mock
    }

    fun isMock(): Boolean {
        // The stored flag counts only in a local debuggable build; for example, setMock(true) in
        // any other build still yields false here.
        return mMock && RuntimeContext.isLocalBuild() && RuntimeContext.sIsDebuggable
    }

    fun setCreator(creator: AbsExperimentCreator) {
        mCreator = creator
    }

    fun recycle() {
        mCreator?.recycle()
    }

    fun setController(controller: GrowthExperimentController?): AbsExperiment {
        mController = controller
        return this
    }

    fun getController(): GrowthExperimentController? {
        return mController
    }

    fun getContext(): Context {
        // The environment or its context may be absent, so the application context is the fallback
        // and the result is never null.
        val context = mController?.getEnvironment()?.context
        return context ?: RuntimeContext.sApplicationContext
    }

    fun getActivity(): Activity? {
        // No controller or environment, or a context that is not an Activity, gives null.
        return mController?.getEnvironment()?.context as? Activity
    }

    fun getCurrentWindow(): AbstractWindow? {
        return mController?.getEnvironment()?.windowManager?.currentWindow
    }

    fun getDialogLinkManager(): DialogLinkManager? {
        return mController?.getDialogLinkManager()
    }

    fun getWindowManager(): AbstractWindowManager? {
        return mController?.getEnvironment()?.windowManager
    }

    protected fun setTag(tag: String) {
        mTag = tag
    }

    /**
     * Normalises the current window name with WindowNameDef.getNewNameIfHomeTab and compares it to
     * a tab key such as "HomePageNew#Chat"; with no current window a null name is passed in.
     */
    private fun isHomeTargetTab(tabName: String): Boolean {
        val lastWindow = getCurrentWindow()
        return WindowNameDef.getNewNameIfHomeTab(lastWindow?.getName()) == tabName
    }

    protected fun isHome(): Boolean {
        val lastWindow = getCurrentWindow()
        return WindowNameDef.isHomePage(lastWindow?.getName())
    }

    /**
     * Reads only mLastPlayTab, which is null and so gives false until the KVO tab callback has
     * recorded a tab.
     */
    protected fun isHomeGame() = mLastPlayTab == PlayTabType.TODAY
            || mLastPlayTab == PlayTabType.GAME

    protected fun isHomeBbs(): Boolean {
        return isHomeTargetTab("HomePageNew#Disccover")
    }

    protected fun isHomeChannel(): Boolean {
        // True either by the current window name or by the last play tab being LIVE or PARTY.
        return isHomeTargetTab("HomePageNew#Channel") || mLastPlayTab == PlayTabType.LIVE
                || mLastPlayTab == PlayTabType.PARTY
    }

    protected fun isHomeChat(): Boolean {
        return isHomeTargetTab("HomePageNew#Chat")
    }

    protected fun isHomeMine(): Boolean {
        return isHomeTargetTab("HomePageNew#Mine")
    }

    //***********************Window Monitor**************************

    /**
     * 监听当前界面页发生变化
     */
    class WindowPageChangeListener(private val mExperiment: AbsExperiment) :
            DefaultWindow.IGlobalWindowMonitor, androidx.lifecycle.Observer<IMainPageState?> {

        /**
         * Public so that the play-tab callback can pass the last shown window name.
         */
        var mLastWindow: String? = null

        /**
         * Seeded from the home service only while still null, so a value already set by onChanged
         * is not overwritten.
         */
        private var mLastMainPage: PageType? = null

        init {
            val currentWindow = mExperiment.getCurrentWindow()
            mLastWindow = currentWindow?.getName()
            val serviceManager = ServiceManagerProxy.getServiceManager()
            serviceManager?.observeService(IHomeService::class.java, Callback<IHomeService> { homeService ->
                if (null == mLastMainPage) {
                    mLastMainPage = homeService.getCurrentPageType()
                }
            })
        }

        override fun onShown(window: DefaultWindow?) {
            // Only a change of window name reports; the main page is not tracked here, so the same
            // mLastMainPage is passed as both old and new page.
            if (mLastWindow != window?.getName()) {
                mExperiment.onWindowPageChanged(mLastWindow, window?.getName(), mLastMainPage, mLastMainPage)
                mLastWindow = window?.getName()
            }
        }

        override fun onWindowCreate(window: DefaultWindow?) {}
        override fun onHidden(window: DefaultWindow?) {}
        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {}

        override fun onChanged(pageState: IMainPageState?) {
            // A null state or an unchanged page type is ignored.
            if (pageState?.let { mLastMainPage != it.getType() } == true) {
                // If no window has been shown since creation, the current window's name is used so
                // the callback gets a name.
                if (mLastWindow == null) {
                    val win = mExperiment.getCurrentWindow()
                    mLastWindow = win?.getName()
                }
                // The window did not change, so its name is passed as both the old and the new
                // window.
                mExperiment.onWindowPageChanged(mLastWindow, mLastWindow, mLastMainPage,
                        pageState?.getType())
                mLastMainPage = pageState?.getType()
            }
        }

    }

    /**
     * Adds the global window monitor at once; once IHomeService is available it observes page
     * state with observeForever and binds the play data's "tab" property. All of this stays
     * attached until unregisterWindowChange.
     */
    protected fun registerWindowChange() {
        MLog.debug(mTag, "registerWindowChange")
        DefaultWindow.addGlobalMonitor(mWindowChangeListener)
        val serviceManager = ServiceManagerProxy.getServiceManager()
        serviceManager?.observeService(IHomeService::class.java, Callback<IHomeService> { homeService ->
            homeService.currentPageState().observeForever(mWindowChangeListener)
            playTabData = homeService.getPlayData()
            // If getPlayData returns null, nothing is bound and no tab callbacks arrive.
            playTabData?.let { kvoBinder.singleBindSourceTo(it) }
        })
    }

    protected fun unregisterWindowChange() {
        MLog.debug(mTag, "unregisterWindowChange")
        DefaultWindow.removeGlobalMonitor(mWindowChangeListener)
        val serviceManager = ServiceManagerProxy.getServiceManager()
        serviceManager?.observeService(IHomeService::class.java, Callback<IHomeService> { homeService ->
            homeService.currentPageState().removeObserver(mWindowChangeListener)
        })
        // KVO connections are cleared only when play data was bound; playTabData itself keeps its
        // reference.
        playTabData?.let {
            kvoBinder.clearAllKvoConnections()
        }
    }

    private var playTabData: PlayTabData? = null
    /**
     * Dispatches KVO events to this object's annotated methods, such as onPlayTabChanged below.
     */
    private val kvoBinder = KvoBinder(this)

    @KvoMethodAnnotation(name = "tab", sourceClass = PlayTabData::class)
    private fun onPlayTabChanged(data: KvoEventIntent) {
        // A null tab is ignored, so mLastPlayTab keeps the last non-null tab.
        val playTabCurr = (data.source() as PlayTabData).getTab()
        playTabCurr?.let {
            val win = mWindowChangeListener.mLastWindow
            // Only the tab changed, so the window is passed twice; for example, GAME to LIVE calls
            // onPlayTabChanged(win, win, GAME, LIVE), and isHomeChannel is true afterwards.
            onPlayTabChanged(win, win, mLastPlayTab, playTabCurr)
            mLastPlayTab = playTabCurr
        }
    }

    /**
     * 上一个首页TAB是什么
     */
    private var mLastPlayTab: PlayTabType? = null

    /**
     * 当窗口或者页发生变化的时候回调
     */
    protected open fun onPlayTabChanged(lastWindow: String?, newWindow: String?, lastPage: PlayTabType?,
                                 newPage: PlayTabType?) {
        // Default only logs; subclasses override to react to tab changes.
        MLog.debug(mTag, "onWindowPageChanged lastW: $lastWindow, newW: $newWindow" +
                ", lastP: $lastPage, newP: $newPage")
    }

    /**
     * 当窗口或者页发生变化的时候回调
     */
    protected open fun onWindowPageChanged(lastWindow: String?, newWindow: String?, lastPage: PageType?,
                                      newPage: PageType?) {
        // Default only logs; subclasses override to react to window or main-page changes.
        MLog.debug(mTag, "onWindowPageChanged lastW: $lastWindow, newW: $newWindow" +
                ", lastP: $lastPage, newP: $newPage")
    }

}
