package com.yy.base.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/** Stand-in for the app's network helper (outside code, not served): ConnectivityManager and exception types. */
public class NetworkUtils {
    private static final int ERROR_UNKNOWN = -1;
    private static final int ERROR_TIMEOUT = -2;
    private static final int ERROR_UNKNOWN_HOST = -3;
    private static final int ERROR_SOCKET = -4;
    private static final int ERROR_SSL = -5;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Connection-level failures (timeout, DNS, socket, TLS) are worth a retry elsewhere. */
    public static boolean isErrorNeedRetry(Exception e) {
        return getErrorCodeByExc(e) != ERROR_UNKNOWN;
    }

    public static int getErrorCodeByExc(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return ERROR_TIMEOUT;
        } else if (e instanceof UnknownHostException) {
            return ERROR_UNKNOWN_HOST;
        } else if (e instanceof SocketException) {
            return ERROR_SOCKET;
        } else if (e instanceof SSLException) {
            return ERROR_SSL;
        }
        return ERROR_UNKNOWN;
    }
}
