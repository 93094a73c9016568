package net.ihago.abtest.srv.info;

/** Stand-in for the app's protocol message (outside code, not served): a group of an AB layer's test. */
public final class GroupInfo {
    public final String groupid;
    public final String layerid;
    public final String testid;

    public GroupInfo(String groupid, String layerid, String testid) {
        this.groupid = groupid;
        this.layerid = layerid;
        this.testid = testid;
    }
}
