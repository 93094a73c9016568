package common;

/** Stand-in for the app's protocol message (outside code, not served): the header of a request or answer. */
public final class Header {
    public final String sname;
    public final long uid;
    public final long code;

    public Header(String sname, long uid, long code) {
        this.sname = sname;
        this.uid = uid;
        this.code = code;
    }
}
