package com.yy.framework.core;

/** Stand-in for the app's UI framework (outside code, not served): the payload of an APPEAL_EVENT message. */
public class ReportAppealBean {
    public final String uid;
    public final String describe;
    public final String serial;
    public final int type;
    public final String roomId;
    public String token;

    public ReportAppealBean(int type, String describe, String serial) {
        this("", describe, serial, type, "");
    }

    public ReportAppealBean(String uid, String describe, String serial, int type, String roomId) {
        this.uid = uid;
        this.describe = describe;
        this.serial = serial;
        this.type = type;
        this.roomId = roomId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
