package net.ihago.abtest.srv.info;

/** Stand-in for the app's protocol message (outside code, not served): the user's group, or null. */
public final class GetGroupInfoByUIDResp {
    public final GroupInfo groupinfo;

    public GetGroupInfoByUIDResp(GroupInfo groupinfo) {
        this.groupinfo = groupinfo;
    }
}
