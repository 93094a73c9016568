package com.yy.gslbsdk;

/** Stand-in for the HTTP-DNS SDK's lookup result (outside code, not served). */
public class DnsResultInfo {
    public static final int OK = 0;
    public static final int UNKNOWN_HOST = 1;

    /** The addresses found; empty when the lookup failed. */
    public String[] mIps = new String[0];
    /** OK, or UNKNOWN_HOST. */
    public int mErrorCode = OK;
    /** "cache" or "system". */
    public String mDataSource;
}
