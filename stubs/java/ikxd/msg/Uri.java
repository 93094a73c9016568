package ikxd.msg;

/** Stand-in for the app's protocol enum (outside code, not served): IM request kinds. */
public enum Uri {
    kUriBanInfoReq
}
