package com.yy.grace;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Connection;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

/**
 * Stand-in for the app's HTTP client (outside code, not served): a thin layer over one OkHttpClient.
 * An OkHttp EventListener feeds the metric and stat listeners from each call's real data.
 */
public class Grace {
    private static final String TAG = "Grace";

    private static volatile Grace sGrace;
    private static volatile boolean sDebug;
    private static volatile boolean sTls13 = true;
    private static volatile OnStat sOnStat;
    private static volatile ILog sLog;
    private static volatile OnMetric sOnMetric;
    private static final AtomicInteger sRequestId = new AtomicInteger();

    private volatile OkHttpClient client;

    private Grace(Dns dns) {
        client = new OkHttpClient.Builder().dns(dns).connectionSpecs(specs())
                .eventListenerFactory(call -> new Metrics()).build();
    }

    public static void init(Context context, Dns dns) {
        sGrace = new Grace(dns);
    }

    /** The client built by init, or one with the system resolver when init has not run. */
    public static Grace get() {
        if (sGrace == null) {
            synchronized (Grace.class) {
                if (sGrace == null) {
                    sGrace = new Grace(Dns.SYSTEM);
                }
            }
        }
        return sGrace;
    }

    public static void setDebugFlag(boolean debug) {
        sDebug = debug;
    }

    public static void setEnableTlsV1_3(boolean enable) {
        sTls13 = enable;
        Grace grace = sGrace;
        if (grace != null) {
            grace.client = grace.client.newBuilder().connectionSpecs(specs()).build();
        }
    }

    public static void setOnStat(OnStat onStat) {
        sOnStat = onStat;
    }

    public static void setILog(ILog log) {
        sLog = log;
    }

    public static void setOnMetric(OnMetric onMetric) {
        sOnMetric = onMetric;
    }

    public <T> Call<T> newCall(Request<T> request) {
        OkHttpClient c = client;
        if (request.connectMs > 0 || request.readMs > 0 || request.writeMs > 0) {
            OkHttpClient.Builder b = c.newBuilder();
            if (request.connectMs > 0) b.connectTimeout(request.connectMs, TimeUnit.MILLISECONDS);
            if (request.readMs > 0) b.readTimeout(request.readMs, TimeUnit.MILLISECONDS);
            if (request.writeMs > 0) b.writeTimeout(request.writeMs, TimeUnit.MILLISECONDS);
            c = b.build();
        }
        return new Call<>(c.newCall(request.raw), request);
    }

    private static List<ConnectionSpec> specs() {
        ConnectionSpec tls = sTls13 ? ConnectionSpec.MODERN_TLS
                : new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build();
        return Arrays.asList(tls, ConnectionSpec.CLEARTEXT);
    }

    /** Statistics of each finished call; stat is called only while isSwitchOn(). */
    public interface OnStat {
        void stat(HashMap<String, String> statContent, String acticity);

        boolean isSwitchOn();
    }

    public interface OnMetric {
        void onStart(Request.Group bizScenc, int requestId, String url, String ip, Map<String, String> headers);

        void onCancel(Request.Group bizScenc, int requestId, String url, String ip, Map<String, String> headers);

        void onFailure(Request.Group bizScenc, int requestId, String url, String ip, Throwable e,
                       Map<String, String> headers);

        void onResponse(Request.Group bizScenc, int requestId, String url, String ip, long cost,
                        Map<String, String> headers);
    }

    /**
     * One per call. Stat keys: biztype (group id, 0 without group), status (0 ok, 1 failed or
     * non-2xx, 2 cancelled), code (HTTP code or exception name), url, remoteip, cost (ms),
     * temp_1 (body bytes per second).
     */
    private static class Metrics extends EventListener {
        private final int id = sRequestId.incrementAndGet();
        private long start;
        private String ip = "";
        private int code = -1;
        private long bytes;

        @Override
        public void callStart(okhttp3.Call call) {
            start = System.nanoTime();
            OnMetric m = sOnMetric;
            if (m != null) {
                m.onStart(group(call), id, url(call), ip, headers(call));
            }
            ILog log = sLog;
            if (sDebug && log != null) {
                log.d(TAG, "start %d %s %s", id, call.request().method(), url(call));
            }
        }

        @Override
        public void connectionAcquired(okhttp3.Call call, Connection connection) {
            ip = connection.route().socketAddress().getAddress().getHostAddress();
        }

        @Override
        public void responseHeadersEnd(okhttp3.Call call, okhttp3.Response response) {
            code = response.code();
        }

        @Override
        public void responseBodyEnd(okhttp3.Call call, long byteCount) {
            bytes = byteCount;
        }

        @Override
        public void callEnd(okhttp3.Call call) {
            finish(call, null);
        }

        @Override
        public void callFailed(okhttp3.Call call, IOException e) {
            finish(call, e);
        }

        private void finish(okhttp3.Call call, IOException e) {
            long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
            Request.Group group = group(call);
            boolean canceled = call.isCanceled();
            OnMetric m = sOnMetric;
            if (m != null) {
                if (canceled) {
                    m.onCancel(group, id, url(call), ip, headers(call));
                } else if (e != null) {
                    m.onFailure(group, id, url(call), ip, e, headers(call));
                } else {
                    m.onResponse(group, id, url(call), ip, cost, headers(call));
                }
            }
            OnStat s = sOnStat;
            if (s != null && s.isSwitchOn()) {
                HashMap<String, String> stat = new HashMap<>();
                stat.put("biztype", String.valueOf(group == null ? 0 : group.group()));
                stat.put("status", canceled ? "2" : e != null || code < 200 || code > 299 ? "1" : "0");
                stat.put("code", e != null ? e.getClass().getSimpleName() : String.valueOf(code));
                stat.put("url", url(call));
                stat.put("remoteip", ip);
                stat.put("cost", String.valueOf(cost));
                stat.put("temp_1", String.valueOf(bytes * 1000 / Math.max(cost, 1)));
                s.stat(stat, "netstat");
            }
            ILog log = sLog;
            if (e != null && !canceled && log != null) {
                log.e(TAG, "failed %d %s: %s", id, url(call), e);
            }
        }

        private static Request.Group group(okhttp3.Call call) {
            return call.request().tag(Request.Group.class);
        }

        private static String url(okhttp3.Call call) {
            return call.request().url().toString();
        }

        private static Map<String, String> headers(okhttp3.Call call) {
            Map<String, String> map = new HashMap<>();
            for (String name : call.request().headers().names()) {
                map.put(name, call.request().header(name));
            }
            return map;
        }
    }
}
