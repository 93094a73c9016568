package com.yy.base.okhttp.request;

import com.yy.base.logger.MLog;
import com.yy.base.utils.SettingFlags;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Stand-in for the app's request retry hooks (outside code, not served): a backup URL exists only
 * where the setting "backup_host_" + host names a backup host; the outcomes are logged.
 */
public class RequestCall {
    private static final String TAG = "RequestCall";

    /** requestUrl with its host swapped for the backup host, or null when none is set. */
    public static String getRetryUrl(String url, String requestUrl) {
        HttpUrl parsed = HttpUrl.parse(requestUrl != null ? requestUrl : url);
        if (parsed == null) {
            return null;
        }
        String backupHost = SettingFlags.getStringValue("backup_host_" + parsed.host(), null);
        if (backupHost == null || backupHost.isEmpty()) {
            return null;
        }
        return parsed.newBuilder().host(backupHost).build().toString();
    }

    public static void onOriginError(String url, Exception e) {
        MLog.info(TAG, "origin failed, retry with backup: %s %s", url, e);
    }

    public static void onRetryError(String url, Exception e, String originUrl) {
        MLog.info(TAG, "retry failed: %s origin: %s %s", url, originUrl, e);
    }

    public static void onRetrySuccess(String requestUrl, String url) {
        MLog.info(TAG, "retry succeeded: %s origin: %s", requestUrl, url);
    }

    public interface IMonitorCallBack {
        void onStart(int requestId, String url, String ip, Map<String, String> headers);

        void onCancel(int requestId, String url, String ip, Map<String, String> headers);

        void onFailure(int requestId, String url, String ip, Throwable e, Map<String, String> headers);

        void onResponse(int requestId, String url, String ip, long cost, Map<String, String> headers);
    }
}
