package ikxd.msg;

/** Stand-in for the app's protocol enum (outside code, not served): the kind of a push payload. */
public enum PushPayloadType {
    kPushPayloadIm(1);

    public final int value;

    PushPayloadType(int value) {
        this.value = value;
    }
}
