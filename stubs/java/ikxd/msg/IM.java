/*
 * Chained builder setters collect fields that build copies into the final message fields; unset
 * fields stay null.
 */
package ikxd.msg;

import common.Header;

/** Stand-in for the app's protocol message (outside code, not served): the IM envelope. */
public final class IM {
    public final Header header;
    public final Uri uri;
    public final BanInfoReq ban_info_req;
    public final BanInfoRes ban_info_res;

    private IM(Builder builder) {
        header = builder.header;
        uri = builder.uri;
        ban_info_req = builder.ban_info_req;
        ban_info_res = builder.ban_info_res;
    }

    public static final class Builder {
        private Header header;
        private Uri uri;
        private BanInfoReq ban_info_req;
        private BanInfoRes ban_info_res;

        public Builder header(Header header) {
            this.header = header;
            return this;
        }

        public Builder uri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder ban_info_req(BanInfoReq ban_info_req) {
            this.ban_info_req = ban_info_req;
            return this;
        }

        public Builder ban_info_res(BanInfoRes ban_info_res) {
            this.ban_info_res = ban_info_res;
            return this;
        }

        public IM build() {
            return new IM(this);
        }
    }
}
