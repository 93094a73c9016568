package ikxd.msg;

/** Stand-in for the app's protocol message (outside code, not served): the user's ban state (1 banned, 0 not). */
public final class BanInfoRes {
    public final int IsBan;

    public BanInfoRes(int isBan) {
        IsBan = isBan;
    }
}
