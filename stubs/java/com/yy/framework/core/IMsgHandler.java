package com.yy.framework.core;

import android.os.Message;

/** Stand-in for the app's UI framework (outside code, not served): a handler of MsgDispatcher messages. */
public interface IMsgHandler {
    void handleMessage(Message msg);

    Object handleMessageSync(Message msg);
}
