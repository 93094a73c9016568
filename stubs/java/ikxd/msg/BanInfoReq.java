package ikxd.msg;

/** Stand-in for the app's protocol message (outside code, not served): asks for the user's ban state. */
public final class BanInfoReq {
    public static final class Builder {
        public BanInfoReq build() {
            return new BanInfoReq();
        }
    }
}
