package com.yy.framework.core;

/** Stand-in for the app's UI framework (outside code, not served): message ids (Message.what). */
public class BaseMsgDef {
    public static final int APPEAL_EVENT = 2001;
}
