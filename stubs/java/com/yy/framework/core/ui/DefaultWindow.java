package com.yy.framework.core.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's UI framework (outside code, not served): a window whose showing and
 * hiding are told to the global monitors (by AbstractWindowManager).
 */
public class DefaultWindow extends AbstractWindow {
    private static final List<IGlobalWindowMonitor> sMonitors = new CopyOnWriteArrayList<>();

    public DefaultWindow(String name) {
        super(name);
    }

    public static void addGlobalMonitor(IGlobalWindowMonitor monitor) {
        if (!sMonitors.contains(monitor)) {
            sMonitors.add(monitor);
        }
    }

    public static void removeGlobalMonitor(IGlobalWindowMonitor monitor) {
        sMonitors.remove(monitor);
    }

    static void notifyShown(DefaultWindow window) {
        for (IGlobalWindowMonitor monitor : sMonitors) {
            monitor.onShown(window);
        }
    }

    static void notifyHidden(DefaultWindow window) {
        for (IGlobalWindowMonitor monitor : sMonitors) {
            monitor.onHidden(window);
        }
    }

    public interface IGlobalWindowMonitor {
        void onShown(DefaultWindow window);

        void onWindowCreate(DefaultWindow window);

        void onHidden(DefaultWindow window);

        void onLayout(boolean changed, int left, int top, int right, int bottom);
    }
}
