package com.yy.framework.core;

import android.os.Message;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's UI framework (outside code, not served): handlers registered by
 * Message.what; messages are delivered on the calling thread.
 */
public class MsgDispatcher {
    private static final MsgDispatcher sInstance = new MsgDispatcher();

    private final Map<Integer, List<IMsgHandler>> mHandlers = new ConcurrentHashMap<>();

    public static MsgDispatcher getInstance() {
        return sInstance;
    }

    public void registerHandler(int what, IMsgHandler handler) {
        List<IMsgHandler> list = mHandlers.computeIfAbsent(what, k -> new CopyOnWriteArrayList<>());
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    /** True when at least one handler took the message. */
    public boolean sendMessage(Message msg) {
        List<IMsgHandler> list = mHandlers.get(msg.what);
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (IMsgHandler handler : list) {
            handler.handleMessage(msg);
        }
        return true;
    }

    /** The first non-null result of the handlers, or null. */
    public Object sendMessageSync(Message msg) {
        List<IMsgHandler> list = mHandlers.get(msg.what);
        if (list != null) {
            for (IMsgHandler handler : list) {
                Object result = handler.handleMessageSync(msg);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }
}
