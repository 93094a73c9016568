package ikxd.msg;

/** Stand-in for the app's protocol enum (outside code, not served): where a push comes from. */
public enum PushSourceType {
    kPushSourceUnknown(0),
    kPushSourceOther(1),
    kPushSourceUserChat(2);

    public final int value;

    PushSourceType(int value) {
        this.value = value;
    }

    /** The constant of that value, or null. */
    public static PushSourceType fromValue(int value) {
        for (PushSourceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
