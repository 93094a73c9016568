package com.yy.framework.core.ui;

/**
 * Stand-in for the app's UI framework (outside code, not served): keeps the current window;
 * showing a window makes it current and tells the global monitors.
 */
public class AbstractWindowManager {
    private AbstractWindow mCurrentWindow;

    public AbstractWindow getCurrentWindow() {
        return mCurrentWindow;
    }

    public void showWindow(AbstractWindow window) {
        AbstractWindow old = mCurrentWindow;
        mCurrentWindow = window;
        if (old == window) {
            return;
        }
        if (old instanceof DefaultWindow) {
            DefaultWindow.notifyHidden((DefaultWindow) old);
        }
        if (window instanceof DefaultWindow) {
            DefaultWindow.notifyShown((DefaultWindow) window);
        }
    }
}
