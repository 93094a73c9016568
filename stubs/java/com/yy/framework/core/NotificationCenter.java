package com.yy.framework.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's UI framework (outside code, not served): observers registered by id;
 * notify() delivers on the calling thread.
 */
public class NotificationCenter {
    private static final NotificationCenter sGlobal = new NotificationCenter();

    private final Map<Integer, List<INotify>> mObservers = new ConcurrentHashMap<>();

    public static NotificationCenter getGlobalInstance() {
        return sGlobal;
    }

    public void registerObserver(int id, INotify observer) {
        List<INotify> list = mObservers.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void notify(Notification notification) {
        List<INotify> list = mObservers.get(notification.id);
        if (list != null) {
            for (INotify observer : list) {
                observer.notify(notification);
            }
        }
    }
}
