/*
 * Builder setters chain; build copies appid, layerid and user into final fields, leaving unset
 * ones null.
 */
package net.ihago.abtest.srv.info;

import biz.UserInfo;

/** Stand-in for the app's protocol message (outside code, not served): asks the user's group in an AB layer. */
public final class GetGroupInfoByUIDReq {
    public final String appid;
    public final String layerid;
    public final UserInfo user;

    private GetGroupInfoByUIDReq(Builder builder) {
        appid = builder.appid;
        layerid = builder.layerid;
        user = builder.user;
    }

    public static final class Builder {
        private String appid;
        private String layerid;
        private UserInfo user;

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder layerid(String layerid) {
            this.layerid = layerid;
            return this;
        }

        public Builder user(UserInfo user) {
            this.user = user;
            return this;
        }

        public GetGroupInfoByUIDReq build() {
            return new GetGroupInfoByUIDReq(this);
        }
    }
}
