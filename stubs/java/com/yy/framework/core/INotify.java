package com.yy.framework.core;

/** Stand-in for the app's UI framework (outside code, not served): an observer of NotificationCenter. */
public interface INotify {
    void notify(Notification notification);
}
