package com.yy.gslbsdk;

import android.content.Context;

import com.yy.base.logger.MLog;
import com.yy.gslbsdk.thread.ThreadPoolMgr;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the HTTP-DNS SDK (outside code, not served): resolves through the system resolver,
 * caches each host's answer for CACHE_MS and pre-resolves hosts on the executor the app hands in.
 */
public class HttpDnsService {
    private static final String TAG = "HttpDnsService";
    private static final long CACHE_MS = 10 * 60 * 1000;
    private static HttpDnsService sService;

    private final Map<String, DnsResultInfo> mCache = new ConcurrentHashMap<>();
    private final Map<String, Long> mCacheTime = new ConcurrentHashMap<>();
    private volatile ThreadPoolMgr.ITaskExecutor mExecutor;
    private volatile GslbEventMessager mMessager;
    private volatile boolean mLogEnabled;

    /** One service; a later call hands it the new executor. */
    public static synchronized HttpDnsService getService(Context context, String accountId,
            ThreadPoolMgr.ITaskExecutor executor, String guid, String country) {
        if (sService == null) {
            sService = new HttpDnsService();
        }
        sService.mExecutor = executor;
        return sService;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public void setGslbEventMessager(GslbEventMessager messager) {
        mMessager = messager;
    }

    /** No effect: this stand-in asks the system resolver, not a DNS server over HTTP(S). */
    public void setHttpsEnable(int mode) {
    }

    /** No effect: this stand-in does no background refresh. */
    public void setBackgroundModel(boolean background) {
    }

    /** Each host is resolved as one task on the executor. */
    public void setPreResolveHosts(List<String> hosts) {
        for (final String host : hosts) {
            mExecutor.addTask(() -> getIpsByHost(host));
        }
    }

    public DnsResultInfo getIpsByHost(String host) {
        Long time = mCacheTime.get(host);
        if (time != null && System.currentTimeMillis() - time < CACHE_MS) {
            DnsResultInfo cached = mCache.get(host);
            DnsResultInfo info = new DnsResultInfo();
            info.mIps = cached.mIps.clone();
            info.mDataSource = "cache";
            return info;
        }
        DnsResultInfo info = new DnsResultInfo();
        info.mDataSource = "system";
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            info.mIps = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                info.mIps[i] = addresses[i].getHostAddress();
            }
            mCache.put(host, info);
            mCacheTime.put(host, System.currentTimeMillis());
            event("resolved " + host + " -> " + info.mIps.length + " ips");
        } catch (UnknownHostException e) {
            info.mErrorCode = DnsResultInfo.UNKNOWN_HOST;
            event("resolve failed " + host + ": " + e);
        }
        return info;
    }

    private void event(String msg) {
        GslbEventMessager messager = mMessager;
        if (messager != null) {
            messager.onMessage(msg);
        }
        if (mLogEnabled) {
            MLog.debug(TAG, msg);
        }
    }

    public interface GslbEventMessager {
        void onMessage(String msg);
    }
}
