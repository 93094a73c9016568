/*
 * Static HTTP entry point built on the Grace client. Its static initializer configures Grace (DNS
 * lookup, TLS 1.3 flag, logging, stat and metric hooks) and the download and stat delegates, and
 * in debuggable builds it refuses to run on the main thread. A request goes from the public
 * httpReq overloads through a token check and an optional duplicate-suppressing sender. It then
 * copies its params and headers and hops to a worker, where httpReqReal builds the Grace request
 * and execute enqueues it. AbMyCallBack receives the result, may retry once through a proxy URL
 * from RequestCall, and passes the body bytes to onResponseParse, which decodes by callback type
 * and delivers onResponse or onError on the main thread. RetryData carries a caller-side retry
 * budget and fallback URLs across recursive calls, while the static listeners are shared by every
 * request.
 */
package com.yy.appbase.http;

import android.os.Process;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonParseException;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.envsetting.uriprovider.UriProvider;
import com.yy.appbase.http.adapter.netfactory.CDNMetric;
import com.yy.appbase.http.adapter.netfactory.DownloadNetworkFactory;
import com.yy.appbase.http.cronet.manager.NetParam;
import com.yy.appbase.http.cronet.manager.NetParamImpl;
import com.yy.appbase.http.cronet.manager.NetworkStatImpl;
import com.yy.appbase.http.dns.OkHttpDns;
import com.yy.appbase.http.utils.NetConfigUtils;
import com.yy.appbase.http.wrap.NetRequestImpl;
import com.yy.appbase.http.wrap.get.AbstractGetBuilder;
import com.yy.appbase.http.wrap.post.AbstractPostBuilder;
import com.yy.appbase.http.wrap.post.AbstractPostByteProtoBuilder;
import com.yy.appbase.http.wrap.post.AbstractPostJsonBuilder;
import com.yy.appbase.http.wrap.post.AbstractPostStringBuilder;
import com.yy.appbase.http.ws.WsStatusDelegate;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.okhttp.GraceUtil;
import com.yy.base.okhttp.listener.NetStatMetrics;
import com.yy.base.okhttp.request.OkHttpStatDelegate;
import com.yy.base.okhttp.request.RequestCall;
import com.yy.base.okhttp.stat.NetStat;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.tmp.PageResponse;
import com.yy.base.utils.SettingFlags;
import com.yy.base.utils.StringUtils;
import com.yy.base.utils.SystemUtils;
import com.yy.base.utils.json.JsonParser;
import com.yy.base.utils.network.NetworkUtils;
import com.yy.framework.core.Should;
import com.yy.grace.Call;
import com.yy.grace.Callback;
import com.yy.grace.Grace;
import com.yy.grace.ILog;
import com.yy.grace.MediaType;
import com.yy.grace.Request;
import com.yy.grace.RequestBody;
import com.yy.grace.Response;
import com.yy.grace.ResponseBody;
import com.yy.grace.networkinterceptor.BizScenc;
import com.yy.grace.networkinterceptor.NetConfigParse;
import com.yy.grace.networkinterceptor.flowdispatcher.util.HostUtil;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiyo.proto.GlobalBanInterface;
import com.yy.hiyo.proto.callback.ICheckTokenListener;
import com.yy.mobile.http.BaseNetwork;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUtil {
    private static final String TAG = "HttpUtil";

    /**
     * Cap on characters kept from one failure's toString() when it is appended to
     * RetryData.errorInfo; a 350-character message keeps only its first 200.
     */
    private static final int ERROR_INFO_MAX_LEN = 200;

    /**
     * Request kinds understood by httpReqReal; an int outside these two matches neither branch
     * there, so the builder gets no get() call and no POST body.
     */
    public static final int HTTP_GET = 1;
    public static final int HTTP_POST = 2;

    /**
     * Source-retention lint annotation that limits requestType parameters to HTTP_GET or
     * HTTP_POST; it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = false, value = {
            HTTP_GET,
            HTTP_POST,
    })
    public @interface RequestType {}

    /**
     * Exact Content-Type texts. httpReqReal compares the caller's header against the three values
     * below, ignoring case, to choose the body media type. A header that differs in spacing, e.g.
     * "application/json;charset=utf-8", matches none and takes the form-parameter branch.
     */
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String TEXT_PLAIN_CHARSET_UTF_8 = "text/plain;charset=utf-8";
    private static final String APPLICATION_JSON_CHARSET_UTF_8 = "application/json; charset=utf-8";
    private static final String APPLICATION_PROTO = "application/proto";

    /**
     * Parsed once at class load and reused for every request body of that type.
     */
    private static final MediaType TEXT_PLAIN_CHARSET_UTF_8_MediaType = MediaType.parse(TEXT_PLAIN_CHARSET_UTF_8);
    private static final MediaType APPLICATION_JSON_CHARSET_UTF_8_MediaType =
            MediaType.parse(APPLICATION_JSON_CHARSET_UTF_8);
    private static final MediaType APPLICATION_PROTO_MediaType = MediaType.parse(APPLICATION_PROTO);

    /**
     * Stat sink and switch shared by the OkHttpStatDelegate hook, the NetStat hook and the Grace
     * stat callback; each of them checks mNetParam.isNeedStatus() at the moment of the event, not
     * at setup.
     */
    private static final NetworkStatImpl mNetStatImpl = new NetworkStatImpl();
    private static final NetParam mNetParam = new NetParamImpl();

    /**
     * Monitor sink installed by initGraceMetric. While it is null, Grace.OnMetric events are only
     * logged and never forwarded.
     */
    private static RequestCall.IMonitorCallBack sCallBack;
    /**
     * Source of token validity for checkToken. While it is null, every request whose callback
     * needs a token is rejected.
     */
    private static ICheckTokenListener mICheckTokenListener;

    /**
     * When a duplicater is set, public requests are handed to it instead of going straight to the
     * executor. sHttpRequestSender is created on first use and is what the duplicater calls to
     * actually issue a request.
     */
    private static IHttpRequestPreventDuplicater sRequestPreventDuplicater;
    private static IHttpRequestSender sHttpRequestSender;

    /**
     * Compares the "biztype" text from a Grace stat map with the group() of four BizScenc values,
     * turned into strings; only these groups feed CDNMetric.
     */
    private static boolean enableReportMetricForCDNType(@NonNull String bizType) {
        return (StringUtils.equalsIgnoreCase(bizType, BizScenc.DOWNLOAD.group() + "") ||
                StringUtils.equalsIgnoreCase(bizType, BizScenc.IMAGELOADER.group() + "") ||
                StringUtils.equalsIgnoreCase(bizType, BizScenc.GENERAL_DOWNLOAD.group() + "") ||
                StringUtils.equalsIgnoreCase(bizType, BizScenc.VIDEO.group() + ""));
    }

    static {
        // Class initialization throws in debuggable builds when it happens on the main thread, so
        // in those builds the first use of HttpUtil must come from a worker. Release builds
        // continue on any thread.
        if (RuntimeContext.sIsDebuggable && YYTaskExecutor.isMainThread()) {
            throw new RuntimeException("not init HttpUtil in Main Thread,becuase ANR!");
        }

        // Grace is configured first; after that the websocket delegate, the download connection
        // factory and the OkHttp stat hooks are installed.
        initGrace();
        WsStatusDelegate.init();
        BaseNetwork.setConnectionFactory(DownloadNetworkFactory.sDownloadNetworkFactory());
        // OkHttp-side metrics are handed to mNetStatImpl on an executor thread, with the constant
        // 1 as the second argument. Both the work and isStatSwitchOn follow
        // mNetParam.isNeedStatus().
        OkHttpStatDelegate.setOnStat(new OkHttpStatDelegate.OnStat() {
            @Override
            public void onStat(NetStatMetrics netStatMetrics) {
                if (mNetParam.isNeedStatus()) {
                    YYTaskExecutor.execute(() -> {
                        mNetStatImpl.stat(netStatMetrics, 1);
                    });
                }
            }

            @Override
            public boolean isStatSwitchOn() {
                return mNetParam.isNeedStatus();
            }
        });

        // NetStat uses the same status switch, so a single flag turns all network stats on or off.
        NetStat.setOnNetStat(() -> mNetParam.isNeedStatus());
    }

    /**
     * Configures the shared Grace client in one pass. It installs network-config parsing, resolves
     * hostnames through OkHttpDns, and sets the debug flag and TLS 1.3. It then adds stat
     * reporting, logging and per-request metrics, and last it starts a pre-login host connection
     * through UriProvider.
     */
    private static void initGrace() {
        NetConfigParse.setOnParseNetConfig(NetConfigUtils::parseNetWorkJson);
        Grace.init(RuntimeContext.sApplicationContext, hostname -> OkHttpDns.getInstance().lookup(hostname));
        Grace.setDebugFlag(RuntimeContext.sIsDebuggable);
        // TLS 1.3 stays on unless the "grace_enable_tls_1_3" setting is stored as false.
        boolean enableTls1v3 = SettingFlags.getBoolean("grace_enable_tls_1_3", true);
        Grace.setEnableTlsV1_3(enableTls1v3);
        // Each Grace stat event is copied into a StatisContent, with the activity under "act", and
        // reported only while status collection is on. Separately, and regardless of that switch,
        // events for CDN-type groups feed CDNMetric.
        Grace.setOnStat(new Grace.OnStat() {
            @Override
            public void stat(HashMap<String, String> statContent, String acticity) {
                if (mNetParam.isNeedStatus()) {
                    StatisContent statisContent = new StatisContent();
                    statisContent.put("act", acticity);
                    for (Map.Entry<String, String> item : statContent.entrySet()) {
                        statisContent.put(item.getKey(), item.getValue());
                    }
                    MLog.debug(TAG, statisContent.toString());
                    HiidoStatis.reportContent(statisContent);
                }

                // A status of "2" is skipped. Status "1" reports the map's "code", and any other
                // status reports code "0". Example: status "1", code "404", a biztype equal to
                // DOWNLOAD's group and temp_1 "512" produce CDNMetric.onMetric(host of url,
                // remoteip, 512, "404", biztype).
                String bizType = statContent.get("biztype");
                String status = statContent.get("status");
                if (!StringUtils.equalsIgnoreCase(status, "2") && enableReportMetricForCDNType(bizType)) {
                    // The temp_1 value is handed to CDNMetric as a long after Long.parseLong.
                    String downOrUploadSpeed = statContent.get("temp_1") + "";
                    String code = "0";
                    if (StringUtils.equalsIgnoreCase(status, "1")) {
                        code = statContent.get("code");
                    }
                    MLog.debug(TAG, "metric code " + code + " status " + status + " bizType " + bizType);

                    // Only the host part of the URL reaches CDNMetric, taken from the map's "url"
                    // entry by HostUtil.
                    String url = statContent.get("url") + "";
                    String ip = statContent.get("remoteip");
                    CDNMetric.onMetric(HostUtil.getHostInUrl(url), ip, Long.parseLong(downOrUploadSpeed), code, bizType);
                }
            }

            // Always true, so Grace delivers every stat event; the filtering happens inside stat.
            @Override
            public boolean isSwitchOn() {
                return true;
            }
        });

        // Routes Grace's log calls into MLog at the matching level: info, debug or error.
        Grace.setILog(new ILog() {
            @Override
            public void i(@NonNull Object tag, @NonNull String format, Object... args) {
                MLog.info(tag, format, args);
            }

            @Override
            public void d(@NonNull Object tag, @NonNull String format, Object... args) {
                MLog.debug(tag, format, args);
            }

            @Override
            public void e(@NonNull Object tag, @NonNull String format, Object... args) {
                MLog.error(tag, format, args);
            }

            @Override
            public void i(@NonNull Object tag, @NonNull String info) {
                MLog.info(tag, info);
            }

            @Override
            public void d(@NonNull Object tag, @NonNull String info) {
                MLog.debug(tag, info);
            }

            @Override
            public void e(@NonNull Object tag, @NonNull String error) {
                MLog.error(tag, error);
            }
        });

        // Forwards request lifecycle events to sCallBack, but only when a monitor is set and the
        // group is not DOWNLOAD, IMAGELOADER or VIDEO. Cancel, failure and response are logged
        // whether or not they were forwarded; start is logged only when forwarded.
        Grace.setOnMetric(new Grace.OnMetric() {
            @Override
            public void onStart(@Nullable Request.Group bizScenc, int requestId, String url, String ip, @NonNull Map<String, String> headers) {
                if (sCallBack != null && enableReportMetric(bizScenc)) {
                    sCallBack.onStart(requestId, url, ip, headers);
                    MLog.debug(TAG, "metric onStart group " + bizScenc + " url " + url);
                }
            }

            @Override
            public void onCancel(@Nullable Request.Group bizScenc, int requestId, String url, String ip, @NonNull Map<String, String> headers) {
                if (sCallBack != null && enableReportMetric(bizScenc)) {
                    sCallBack.onCancel(requestId, url, ip, headers);
                }
                MLog.debug(TAG, "metric onCancel group " + bizScenc + " url " + url);
            }

            @Override
            public void onFailure(@Nullable Request.Group bizScenc, int requestId, String url, String ip, Throwable e, @NonNull Map<String, String> headers) {
                if (sCallBack != null && enableReportMetric(bizScenc)) {
                    sCallBack.onFailure(requestId, url, ip, e, headers);
                }
                MLog.debug(TAG, "metric onFailure group " + bizScenc + " url " + url + " e " + e);
            }

            @Override
            public void onResponse(@Nullable Request.Group bizScenc, int requestId, String url, String ip, long cost, @NonNull Map<String, String> headers) {
                if (sCallBack != null && enableReportMetric(bizScenc)) {
                    sCallBack.onResponse(requestId, url, ip, cost, headers);
                }
                MLog.debug(TAG, "metric onResponse group " + bizScenc + " url " + url);
            }
        });
        // Called after Grace is fully configured, so this connection uses the DNS, TLS and hook
        // setup above.
        UriProvider.preLoginHostConnection();
    }

    // Grace cdn 等monitor 统计入口
    public static void initGraceMetric(RequestCall.IMonitorCallBack iCallBack) {
        // Replaces any earlier monitor; passing null stops forwarding of metric events.
        sCallBack = iCallBack;
    }

    /**
     * A null group passes every inequality and returns true, so requests with no group are
     * forwarded.
     */
    private static boolean enableReportMetric(Request.Group bizScenc) {
        return bizScenc != BizScenc.DOWNLOAD && bizScenc != BizScenc.IMAGELOADER && bizScenc != BizScenc.VIDEO;
    }

    /**
     * Must be set before any request whose callback needs a token; otherwise such requests end in
     * onError with code 100 and are never sent.
     */
    public static void setCheckTokenListener(ICheckTokenListener listener) {
        mICheckTokenListener = listener;
    }

    /**
     * Once set, every request from the public httpReq overloads routes through this duplicater;
     * setting null again restores direct dispatch.
     */
    public static void setRequestPreventDuplicaterr(IHttpRequestPreventDuplicater requestPreventDuplicaterr) {
        sRequestPreventDuplicater = requestPreventDuplicaterr;
    }

    /**
     * Thin accessors that return the fluent builders of the NetRequestImpl singleton.
     */
    public static AbstractGetBuilder get() {
        return NetRequestImpl.getInstance().get();
    }

    public static AbstractPostBuilder post() {
        return NetRequestImpl.getInstance().post();
    }

    public static AbstractPostStringBuilder postString() {
        return NetRequestImpl.getInstance().postString();
    }

    public static AbstractPostJsonBuilder postJson() {
        return NetRequestImpl.getInstance().postJson();
    }

    public static AbstractPostByteProtoBuilder postByteProto() {
        return NetRequestImpl.getInstance().postByteProto();
    }

    /**
     * Sends with no extra headers. The cast selects the Map overload, because a bare null would
     * fit both the Map and the RetryData overloads.
     */
    public static <Data> void httpReq(String url, Map<String, String> paramData, @RequestType int requestType, INetRespCallback<Data> callback) {
        httpReq(url, paramData, requestType, callback, (HashMap<String, String>) null);
    }

    /**
     * Puts Content-Type application/proto into the caller's map, or into a new map when it is
     * null. That makes httpReqReal send postContent as a proto body, and the caller's map keeps
     * the added header.
     */
    public static void httpReqPostByteProto(String url, byte[] postContent, Map<String, String> headDataToAdd, INetOriginRespByteArrayHeaderCallback callback) {
        if (headDataToAdd == null) {
            headDataToAdd = new HashMap<>();
        }
        headDataToAdd.put(CONTENT_TYPE, APPLICATION_PROTO);

        httpReq(url, postContent, null, HTTP_POST, callback, headDataToAdd);
    }

    /**
     * Labels the body text/plain;charset=utf-8 and sends the bytes from postContent.getBytes(). A
     * null postContent throws NullPointerException before anything is queued.
     */
    public static <Data> void httpReqPostString(String url, String postContent, Map<String, String> headDataToAdd, INetRespCallback<Data> callback) {
        if (headDataToAdd == null) {
            headDataToAdd = new HashMap<>();
        }
        headDataToAdd.put(CONTENT_TYPE, TEXT_PLAIN_CHARSET_UTF_8);

        httpReq(url, postContent.getBytes(), null, HTTP_POST, callback, headDataToAdd);
    }

    /**
     * Same as postString, but with a JSON Content-Type, so httpReqReal sends the bytes as an
     * application/json body.
     */
    public static <Data> void httpReqPostForJson(String url, String postContent, Map<String, String> headDataToAdd, INetRespCallback<Data> callback) {
        if (headDataToAdd == null) {
            headDataToAdd = new HashMap<>();
        }
        headDataToAdd.put(CONTENT_TYPE, APPLICATION_JSON_CHARSET_UTF_8);

        httpReq(url, postContent.getBytes(), null, HTTP_POST, callback, headDataToAdd);
    }

    /**
     * Form or query entry point with no raw body. A GET puts paramData in the query string; a POST
     * without one of the three known Content-Types passes paramData to method("POST", ...).
     */
    public static <Data> void httpReq(String url, Map<String, String> paramData,
                                         @RequestType int requestType, INetRespCallback<Data> callback,
                                         Map<String, String> headDataToAdd) {
        httpReq(url, null, paramData, requestType, callback, headDataToAdd);
    }

    /**
     * Gate for every public request. It rejects callbacks that need a token when no valid token
     * exists. Otherwise it either gives the request to the duplicater together with the shared
     * sender, or wraps the callback in MyCallBack and queues it. A null url skips the token check
     * and is reported later by httpReqReal.
     */
    private static <Data> void httpReq(String url, byte[] postContent, Map<String, String> paramData,
                                      @RequestType int requestType, INetRespCallback<Data> callback,
                                      Map<String, String> headDataToAdd) {
        if (url != null && !checkToken(url, callback, headDataToAdd)) {
            return;
        }

        if (sRequestPreventDuplicater != null) {
            if (sHttpRequestSender == null) {
                // The sender wraps each callback in its own MyCallBack. Requests the duplicater
                // lets through therefore get the same proxy retry and parsing as the direct path.
                sHttpRequestSender = new IHttpRequestSender() {
                    @Override
                    public <T> void httpReq(String url, byte[] postContent, Map<String, String> paramData, int requestType, INetRespCallback<T> callback, Map<String, String> headDataToAdd) {
                        MyCallBack<T> myCallBack = new MyCallBack<>(callback, url);
                        HttpUtil.httpReq(url, postContent, paramData, requestType, myCallBack, headDataToAdd);
                    }
                };
            }

            // The duplicater receives the unwrapped callback and is expected to call the sender
            // for any request that should go out.
            sRequestPreventDuplicater.httpReq(url, postContent, paramData, requestType, callback, headDataToAdd, sHttpRequestSender);
        } else {
            MyCallBack<Data> myCallBack = new MyCallBack<>(callback, url);
            httpReq(url, postContent, paramData, requestType, myCallBack, headDataToAdd);
        }
    }

    /**
     * Copies params and headers into new maps before changing threads, so later edits to the
     * caller's maps do not reach the queued request; null maps become empty ones.
     */
    static void httpReq(String url, byte[] postContent, Map<String, String> paramData,
                                      @RequestType int requestType, AbMyCallBack callback,
                                      Map<String, String> headDataToAdd) {
        final Map<String, String> paramReal = new HashMap<>();
        if (paramData != null) {
            paramReal.putAll(paramData);
        }

        final Map<String, String> headReal = new HashMap<>();
        if (headDataToAdd != null) {
            headReal.putAll(headDataToAdd);
        }

        YYTaskExecutor.execute(() -> httpReqReal(url, postContent, paramReal, requestType, callback, headReal));
    }

    /**
     * Returns false and reports error code 100 only when all of these hold: the callback needs a
     * token, the "close_token_check" setting does not turn checks off, and the listener is missing
     * or says the token is invalid.
     */
    private static <Data> boolean checkToken(String url, INetRespCallback<Data> callback, Map<String, String> headDataToAdd) {
        if (callback != null && callback.needToken() && checkTokenSwitch()) {
            if (mICheckTokenListener == null || !mICheckTokenListener.isTokenValid()) {
                // 内部debug , 及时bug 提出和解决，线上时不需要抛错
                if (SystemUtils.isShowEnvSetting() && mICheckTokenListener == null) {
                    YYTaskExecutor.execute(() -> {
                        throw new RuntimeException("mICheckTokenListener is null!");
                    });
                }

                MLog.warn(TAG, "token 未有效，http 不能请求:%s", url);
                IllegalStateException e = new IllegalStateException("token 未有效，http 不能请求. " + url + (headDataToAdd == null ? "" : headDataToAdd.toString()));
                // The rejection is delivered on the main thread, directly if the call is already
                // there, otherwise posted; in both cases no request is sent.
                if(YYTaskExecutor.isMainThread()) {
                    callback.onError(new DefaultNullCall(url), e, 100);
                } else {
                    YYTaskExecutor.postToMainThread(() -> {
                        callback.onError(new DefaultNullCall(url), e, 100);
                    });
                }

                // In debuggable builds with a logged-in user (uid > 0), the same exception is also
                // thrown on a worker thread, so the rejected request shows up as a crash.
                if (RuntimeContext.sIsDebuggable && AccountUtil.getUid() > 0) {
                    MLog.error(TAG, e);
                    YYTaskExecutor.execute(() -> {
                        throw e;
                    });
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Tri-state cache: 0 means not read yet, 1 means checks on, -1 means checks off. It stays 0
     * until the setting key exists, so the flag is looked up again on each call until then; both 0
     * and 1 keep checking on.
     */
    private static int mTokenSwitch = 0;
    private static boolean checkTokenSwitch() {
        // 第一次加载
        if (mTokenSwitch == 0 && SettingFlags.containKey("close_token_check")) {
            mTokenSwitch = SettingFlags.getBoolean("close_token_check", false) ? -1 : 1;
        }
        return mTokenSwitch != -1;
    }

    /**
     * Runs on an executor thread and builds a Grace request in the HTTP_SERVICE group with all
     * headers attached. GET puts paramData in the query; POST picks a byte body by Content-Type
     * (text, JSON or proto) and otherwise passes paramData to method("POST", ...). The
     * do/while(false) lets the invalid-url case report its error and break out.
     */
    private static <Data> void httpReqReal(String url, byte[] postContent, Map<String, String> paramData,
                                      @RequestType int requestType, AbMyCallBack<Data> callback,
                                      Map<String, String> headDataToAdd) {
        do {
            if (url == null || !url.startsWith("http")) {
                MLog.info(TAG, "url not valid" + url);
                onErrorCallback(new DefaultNullCall(url), new Exception("url not valid " + url), -1, callback.callback);
                break;
            }

            if (paramData == null) {
                paramData = new HashMap<>();
            }
            if (headDataToAdd == null) {
                headDataToAdd = new HashMap<>();
            }

            // Created as an empty anonymous subclass, so its generic superclass keeps ResponseBody
            // as a type argument at runtime.
            Request.Builder<ResponseBody> requestBodyBuilder = new Request.Builder<ResponseBody>() {
            }.url(url).group(BizScenc.HTTP_SERVICE).addHeader(headDataToAdd);
            if (requestType == HTTP_GET) {
                requestBodyBuilder.get().addQueryParam(paramData);
            } else if (requestType == HTTP_POST) {
                // The chosen media type comes from the header value, while the header itself was
                // already added above, so the body label and the header agree.
                if (StringUtils.equalsIgnoreCase(headDataToAdd.get(CONTENT_TYPE), TEXT_PLAIN_CHARSET_UTF_8)) {
                    requestBodyBuilder.post(RequestBody.create(TEXT_PLAIN_CHARSET_UTF_8_MediaType, postContent));
                } else if (StringUtils.equalsIgnoreCase(headDataToAdd.get(CONTENT_TYPE), APPLICATION_JSON_CHARSET_UTF_8)) {
                    requestBodyBuilder.post(RequestBody.create(APPLICATION_JSON_CHARSET_UTF_8_MediaType, postContent));
                } else if (StringUtils.equalsIgnoreCase(headDataToAdd.get(CONTENT_TYPE), APPLICATION_PROTO)) {
                    requestBodyBuilder.post(RequestBody.create(APPLICATION_PROTO_MediaType, postContent));
                } else {
                    // Fallback for POSTs without a recognized Content-Type; postContent, if any,
                    // is ignored on this branch.
                    requestBodyBuilder.method("POST", paramData);
                }
            }
            execute(requestBodyBuilder, callback);
            return;
        } while (false);
    }

    /**
     * Caller-side retry layer. Each failure before maxRetryTimes is reached reissues the whole
     * request recursively with the same RetryData, possibly at a fallback URL. The final failure
     * reaches the user's callback, with errorInfo holding every attempt joined by "__".
     */
    public static <Data> void httpReq(String url, Map<String, String> paramData,
                                      @RequestType int requestType, INetRespCallback<Data> callback,
                                      RetryData retryData) {
        Map<String, String> headDataToAdd = null;
        // The Host header is added only after a retry has actually switched to the IP URL, so the
        // server still sees the original host name.
        if (retryData != null && retryData.curUseIp && retryData.curRetryTimes > 0) {
            headDataToAdd = new HashMap<>();
            headDataToAdd.put("Host", retryData.ipHost);
        }

        AbMyCallBack<Data> myCallBack = new AbMyCallBack<Data>(callback, url) {

            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                // The failure text is taken from toString() and cut to ERROR_INFO_MAX_LEN before
                // it is classified or recorded.
                String curError = "";
                if (t != null) {
                    curError = t.toString();
                }
                if (StringUtils.isNotEmpty(curError) && curError.length() > ERROR_INFO_MAX_LEN) {
                    curError = curError.substring(0, ERROR_INFO_MAX_LEN);
                }
                // Example: with maxRetryTimes 2, the first two failures raise curRetryTimes to 1
                // and then 2 and each triggers a retry; the third failure fails the 2 < 2 test and
                // goes to super.onFailure, for three attempts in total.
                if (retryData != null && retryData.curRetryTimes < retryData.maxRetryTimes) {
                    boolean curUseIp = useIp(curError);
                    if (retryData.errorInfo != null) {
                        retryData.errorInfo += "__" + curError;
                    } else {
                        retryData.errorInfo = curError;
                    }
                    retryData.curRetryTimes ++;
                    // For connect, DNS, timeout and TLS handshake errors a fallback is chosen:
                    // first the IP URL when both backIPUrl and ipHost are set, then backUrl, then
                    // an https-to-http version of the current url when useHttpRetry is on, and
                    // otherwise the same url. All other errors retry the same url.
                    if (curUseIp) {
                        String retryUrl = url;
                        if (StringUtils.isNotEmpty(retryData.backIPUrl) && StringUtils.isNotEmpty(retryData.ipHost)) {
                            retryData.curUseIp = true;
                            retryUrl = retryData.backIPUrl;
                        } else if (StringUtils.isNotEmpty(retryData.backUrl)) {
                            retryData.curUseIp = false;
                            retryUrl = retryData.backUrl;
                        } else if (retryData.useHttpRetry && StringUtils.isNotEmpty(url)) {
                            retryData.curUseIp = false;
                            retryUrl = url.replace("https://", "http://");
                        } else {
                            retryData.curUseIp = false;
                        }
                        httpReq(retryUrl, paramData, requestType, callback, retryData);
                    } else {
                        httpReq(url, paramData, requestType, callback, retryData);
                    }
                } else {
                    if (retryData != null) {
                        if (retryData.errorInfo != null) {
                            retryData.errorInfo += "__" + curError;
                        } else {
                            retryData.errorInfo = curError;
                        }
                    }
                    // When retryData is present, the proxy retry was turned off below, so the base
                    // class reports the error at once; when retryData is null, the base class may
                    // still try one proxy URL first.
                    super.onFailure(call, t);
                }
            }

            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                // Parsing and delivery are started first; GlobalBanInterface sees the response
                // afterwards with the same url.
                super.onResponse(call, response);
                GlobalBanInterface.INSTANCE.interceptHttpResponse(response, url);
            }
        };

        // Caller-side retries replace the proxy retry, so the two retry schemes never stack on one
        // request.
        if (retryData != null) {
            myCallBack.setNeedRetryUseProxy(false);
        }

        // Goes straight to the overload that changes threads, skipping checkToken and the
        // duplicater, so recursive retries are neither token-checked nor deduplicated.
        httpReq(url, null, paramData, requestType, myCallBack, headDataToAdd);
    }

    /**
     * 网络同步请求，此方法有网络请求，调用前需要保证不在主线程执行
     */
    public static String httpGetSyncForPing(String url) {
        // Returns the body text, or an empty string when the call throws IOException or the body
        // is null; the body is closed in finally either way.
        String result = "";
        Response<ResponseBody> response = null;
        try {
            Call call = GraceUtil.getGrace().newCall(new Request.Builder<ResponseBody>() {
            }.url(url).get().build());
            response = call.execute();
            if (response.body() != null) {
                result = response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
        return result;
    }

    /**
     * Works on the toString() text of the failure, so matching is by substring.
     * "java.net.SocketTimeoutException: timeout" gives true, "java.io.IOException: closed" gives
     * false, and an empty string gives false.
     */
    private static boolean useIp(@NonNull String curErrorInfo) {
        boolean result = false;
        if (StringUtils.isNotEmpty(curErrorInfo)) {
            if (curErrorInfo.contains("java.net.ConnectException")) {
                result = true;
            } else if (curErrorInfo.contains("java.net.UnknownHostException")) {
                result = true;
            } else if (curErrorInfo.contains("java.net.SocketTimeoutException")) {
                result = true;
            } else if (curErrorInfo.contains("javax.net.ssl.SSLHandshakeException")) {
                result = true;
            }
        }

        return result;
    }

    /**
     * When data is present, it is turned into JSON on an executor thread and added under the
     * "data" key, and the request then goes through the normal httpReq path. A non-null paramData
     * map from the caller keeps that added entry. The executor overload is chosen by the
     * PageResponse flags and by the "keynetopenthreadopt" setting, which defaults to true.
     */
    public static <Data> void httpReqEx(final String url, Object data, final Map<String, String> paramData,
                                        final int requestType, final INetRespCallback<Data> callback) {
        if (data != null) {
            Runnable command = () -> {
                String jsonStr = JsonParser.toJson(data);
                Map<String, String> paramTemp = paramData;
                if (paramTemp == null) {
                    paramTemp = new HashMap<>();
                }
                paramTemp.put("data", jsonStr);

                httpReq(url, paramTemp, requestType, callback);
            };
            if (PageResponse.isNewTaskExecuteEnable()) {
                if (PageResponse.isNewTaskPriorityEnable()) {
                    YYTaskExecutor.execute(command, 0, Process.THREAD_PRIORITY_DEFAULT);
                } else {
                    YYTaskExecutor.execute(command, 0);
                }
            } else {
                if (SettingFlags.getBoolean("keynetopenthreadopt", true)) {
                    YYTaskExecutor.execute(command, 0, 5);
                } else {
                    YYTaskExecutor.execute(command);
                }
            }
        } else {
            // With no data object, the request is sent as it is, without any thread hop at this
            // point.
            httpReq(url, paramData, requestType, callback);
        }
    }

    /**
     * Turns the raw body into what the callback expects. A null body produces onError on the main
     * thread plus a stat error. Otherwise, on an executor thread, byte-array and plain-text
     * callbacks get the raw body, and every other callback gets a Gson parse driven by its generic
     * type. Any exception becomes onError on the main thread together with statCallBack.onError.
     */
    static <Data> void onResponseParse(final String url, final byte[] response, final int id, final INetRespCallback<Data> callback,
                                          final Map<String, List<String>> responseHeader,
                                          final IParseDataStatCallBack statCallBack) {
        if (response == null) {
            MLog.error(TAG, " response is null, url = " + url);
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(new DefaultNullCall(url), new Exception("response is null"), id);
                    }
                }
            });
            if (statCallBack != null) {
                statCallBack.onError();
            }
            return;
        }

        Runnable command = () -> {
            try {
                BaseResponseBean parseData = new BaseResponseBean();

                // A custom callback may wrap the real one. Type decisions use the origin callback,
                // but delivery still goes to callback, which is the wrapper.
                INetRespCallback originCallback = null;
                if (callback instanceof INetCustomRespCallback) {
                    originCallback = ((INetCustomRespCallback) callback).getOriginCallback();
                }
                if (originCallback == null) {
                    originCallback = callback;
                }
                // Header-aware byte callbacks are called right here on the executor thread rather
                // than through onResponseCallback; they get the raw bytes in parseData.data, the
                // body as UTF-8 text, and the response headers.
                if (originCallback instanceof INetOriginRespByteArrayHeaderCallback) {
                    parseData.data = response;
                    ((INetOriginRespByteArrayHeaderCallback) originCallback).onResponse(StringUtils.byteToStringUtf8(response), parseData, id, responseHeader);
                } else if (originCallback instanceof INetOriginRespByteArrayCallback) {
                    parseData.data = response;
                    onResponseCallback(StringUtils.byteToStringUtf8(response), parseData, id, callback, url);
                } else if (originCallback instanceof INetOriginRespCallback) {
                    parseData.data = StringUtils.byteToStringUtf8(response);
                    onResponseCallback((String) parseData.data, parseData, id, callback, url);
                } else {
                    // The default target type is BaseResponseBean. An
                    // INetRespOriginJsonParseCallback replaces it with the first type argument of
                    // its first generic interface, e.g. a callback implementing
                    // INetRespOriginJsonParseCallback<UserInfo> parses straight into UserInfo.
                    Class<?> clz = BaseResponseBean.class;

                    if (originCallback instanceof INetRespOriginJsonParseCallback) {
                        clz = getActualTypeArgument(originCallback.getClass());
                        Should.notNull(clz, "提供的原始Class不能为null");
                    }

                    if (callback != null) {
                        // For targets other than String, the Gson type is rebuilt as clz<type
                        // arguments of the callback's first generic interface or generic
                        // superclass>. Example: a callback implementing INetRespCallback<UserList>
                        // yields BaseResponseBean<UserList>, and the JSON fills the whole bean.
                        if (clz != String.class) {
                            // 获取泛型信息，gson解析需要
                            ParameterizedType parameterizedType;
                            // A callback class with neither a generic interface nor a
                            // parameterized superclass raises InvalidParameterException, which the
                            // catch below turns into onError.
                            Type[] genericInterfaces = originCallback.getClass().getGenericInterfaces();
                            if (genericInterfaces.length >= 1) {
                                parameterizedType = (ParameterizedType) genericInterfaces[0];
                            } else {
                                Type superclass = originCallback.getClass().getGenericSuperclass();
                                if (superclass instanceof ParameterizedType) {
                                    parameterizedType = (ParameterizedType) superclass;
                                } else {
                                    throw new InvalidParameterException("url " + url + ", callback " + originCallback);
                                }
                            }

                            Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
                            Type realParameterizedType = new ParameterizedTypeImpl(clz, actualTypeArguments);
                            // Only the BaseResponseBean target replaces the whole bean; other
                            // targets are stored in parseData.data.
                            if(clz == BaseResponseBean.class) {
                                parseData = JsonParser.parseJsonTye(StringUtils.byteToStringUtf8(response), realParameterizedType);

                                // A null parse result is replaced by an empty bean, so the
                                // callback still receives a non-null object.
                                if (parseData == null) {
                                    MLog.error(TAG, "response = " + response + "  url = " + url);
                                    parseData = new BaseResponseBean();
                                }
                            } else {
                                parseData.data = JsonParser.parseJsonTye(StringUtils.byteToStringUtf8(response), realParameterizedType);
                            }
                        } else {
                            // A String target gets the body decoded as UTF-8 text, with no JSON
                            // parsing.
                            parseData.data = StringUtils.byteToStringUtf8(response);
                        }
                        onResponseCallback(StringUtils.byteToStringUtf8(response), parseData, id, callback, url);
                    }
                }
                // Success is counted once the callback path has run or been posted without
                // throwing.
                if (statCallBack != null) {
                    statCallBack.onSuccess();
                }
            } catch (final Exception e) {
                if (RuntimeContext.sIsDebuggable) {
                    MLog.error(TAG, "数据解析异常，请检查!!! url = " + url + "  response = " + StringUtils.byteToStringUtf8(response) + "  e = " + e);
                }
                //数据解析异常提供统计
                if (statCallBack != null) {
                    statCallBack.onError();
                }

                // Errors go to the main thread, directly if already there and otherwise posted,
                // like normal responses.
                if(YYTaskExecutor.isMainThread()) {
                    //return data to logic
                    if (callback != null) {
                        callback.onError(new DefaultNullCall(url), e, id);
                    }
                } else {
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            //return data to logic
                            if (callback != null) {
                                callback.onError(new DefaultNullCall(url), e, id);
                            }
                        }
                    });
                }
            }
        };

        // Same executor selection as httpReqEx, except that the new-task path without priority
        // uses the plain execute(command) overload.
        if (PageResponse.isNewTaskExecuteEnable()) {
            if (PageResponse.isNewTaskPriorityEnable()) {
                YYTaskExecutor.execute(command, 0, Process.THREAD_PRIORITY_DEFAULT);
            } else {
                YYTaskExecutor.execute(command);
            }
        } else {
            if (SettingFlags.getBoolean("keynetopenthreadopt", true)) {
                YYTaskExecutor.execute(command, 0, 5);
            } else {
                YYTaskExecutor.execute(command);
            }
        }
    }

    /**
     * Returns the first type argument of the class's first generic interface, e.g. UserInfo for a
     * class implementing a generic interface with UserInfo. It returns null when the class
     * implements no interface or the first one is not parameterized.
     */
    private static Class<?> getActualTypeArgument(Class<?> clazz) {
        Class<?> entitiClass = null;
        Type[] types = clazz.getGenericInterfaces();
        if (types.length > 0) {
            Type type = types[0];
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                entitiClass = (Class<?>) pt.getActualTypeArguments()[0];
            }
        }
        return entitiClass;
    }

    /**
     * Delivers on the main thread, synchronously when already there and otherwise posted.
     */
    private static <Data> void onResponseCallback(final String response, final BaseResponseBean<Data> data, final int id,
                                                  @NonNull final INetRespCallback<Data> callback, final String url) {
        MLog.debug(TAG, "onResponseCallback response " + response + " data " + data + " url " + url);
        if(YYTaskExecutor.isMainThread()) {
            callback.onResponse(response, data, id);
        } else {
            YYTaskExecutor.postToMainThread(() -> {
                callback.onResponse(response, data, id);
            });
        }
    }

    /**
     * Same main-thread rule as onResponseCallback; a null callback is logged and then skipped.
     */
    private static <Data> void onErrorCallback(final DefaultNullCall call, final Exception e, final int id,
                                               @NonNull final INetRespCallback<Data> callback) {
        MLog.debug(TAG, "onErrorCallback e " + e);

        if (callback == null) return;

        if(YYTaskExecutor.isMainThread()) {
            callback.onError(call, e, id);
        } else {
            YYTaskExecutor.postToMainThread(() -> {
                callback.onError(call, e, id);
            });
        }
    }

    /**
     * Builds the request and enqueues it on Grace. Both outcomes go to the same AbMyCallBack
     * instance, which is also reused for a proxy retry, so its retryed flag carries over to that
     * retry.
     */
    private static <Data> void execute(Request.Builder<ResponseBody> requestBodyBuilder, final AbMyCallBack<Data> callBack) {
        final Call<ResponseBody> call = GraceUtil.getGrace().newCall(requestBodyBuilder.build());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                if (callBack != null) {
                    callBack.onResponse(call, response);
                }
            }

            @Override
            public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                if (callBack != null) {
                    callBack.onFailure(call, t);
                }
            }
        });
    }

    /**
     * Concrete wrapper with no overrides, used where the base proxy-retry behavior is wanted as it
     * is.
     */
    static class MyCallBack<Data> extends AbMyCallBack<Data> {
        public MyCallBack(INetRespCallback<Data> callback, String url) {
            super(callback, url);
        }
    }

    /**
     * Bridges Grace callbacks to an INetRespCallback. It keeps the originally requested url for
     * parsing and reporting, retryed (set once a proxy retry has been issued), and retryUseProxy
     * (on by default, turned off for RetryData requests).
     */
    private static abstract class AbMyCallBack<Data> implements Callback<ResponseBody> {
        INetRespCallback<Data> callback;
        private boolean retryed = false;
        private String url;
        private boolean retryUseProxy = true;
        public AbMyCallBack(INetRespCallback<Data> callback, String url) {
            this.callback = callback;
            this.url = url;
        }

        public void setNeedRetryUseProxy(boolean need) {
            this.retryUseProxy = need;
        }

        @Override
        public void onFailure(final Call<ResponseBody> call, final Throwable t) {
            String errMsg = t.toString();
            MLog.debug(TAG, "onFailure method " + call.request().method() + " url " + call.request().url().toString() + " exception " + t);
            MLog.error(TAG, "onFailure:%s error:%s", url, errMsg);

            Exception exception = t instanceof Exception ? (Exception)t : new Exception(t);
            // report is true only when a proxy retry itself fails, so RequestCall learns the
            // outcome of the retry. The first failure is reported through onOriginError instead,
            // once the retry has been sent.
            boolean report = retryUseProxy && retryed;
            if (report) {
                RequestCall.onRetryError(url, exception, url);
            }
            String backUpUrl = null;
            // At most one proxy retry, and only when it is enabled, has not happened yet, and
            // NetworkUtils considers the exception retryable. RequestCall computes the backup URL
            // from the original url and the URL actually requested; an empty result ends in
            // onError with -1.
            if (retryUseProxy && !retryed && NetworkUtils.isErrorNeedRetry(exception)) {
                backUpUrl = RequestCall.getRetryUrl(url, call.request().url().toString());
            }
            if (StringUtils.isEmpty(backUpUrl)) {
                onErrorCallback(new DefaultNullCall(call.request().url().toString()), exception,
                        -1, callback);
            } else {
                retryed = true;
                // The retry is rebuilt from the failed request with only the URL replaced, and it
                // is handled by this same instance.
                Request.Builder<ResponseBody> requestBodyBuilder = call.request().newBuilder()
                        .url(backUpUrl);
                execute(requestBodyBuilder, this);
                if (retryUseProxy) {
                    RequestCall.onOriginError(url, exception);
                }
            }
        }

        @Override
        public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
            MLog.debug(TAG, "onResponse method " + call.request().method() + " url " + call.request().url().toString());
            // Captured before parsing so that the stat callbacks, which may run later on another
            // thread, see whether this response came from a proxy retry.
            final boolean report = retryUseProxy && retryed;
            try {
                // A canceled call is reported as a "canceled!" error instead of being parsed; the
                // finally block still closes the body.
                if (call.isCanceled()) {
                    onErrorCallback(new DefaultNullCall(response.request().url().toString()),
                            new Exception("canceled!"), -1, callback);
                    return;
                }

                // The body is read fully on Grace's callback thread before parsing is handed off;
                // every Grace-based delivery uses -1 as the id.
                HttpUtil.onResponseParse(url, response.body().bytes(), -1, callback,
                        response.raw().getResponseHeaderFields(), new IParseDataStatCallBack() {
                    @Override
                    public void onSuccess() {
                        if (report) {
                            RequestCall.onRetrySuccess(call.request().url().toString(), url);
                        }
                    }

                    @Override
                    public void onError() {
                        if (report) {
                            // A parse failure of a proxied retry is reported to RequestCall as a
                            // retry error carrying an empty JsonParseException.
                            RequestCall.onRetryError(call.request().url().toString(), new JsonParseException(""), url);
                        }
                    }
                });
            } catch (Exception e) {
                // Failures while reading the body are reported to the user's callback with id -1.
                onErrorCallback(new DefaultNullCall(response.request().url().toString()), e,
                        -1, callback);
            } finally {
                // Runs after every path through this method, including the canceled case and parse
                // hand-off, because the bytes were already copied out.
                if (response.body() != null) {
                    response.body().close();
                }
            }
        }

    }

    /**
     * Minimal ParameterizedType used to give Gson a runtime type such as
     * BaseResponseBean<UserList>. It holds the raw class and type arguments, with no owner type,
     * and null arguments become an empty array.
     */
    public static class ParameterizedTypeImpl implements ParameterizedType {
        //获取当前的类型的class
        private final Class raw;
        //泛型参数的类型
        private final Type[] args;

        public ParameterizedTypeImpl(Class raw, Type[] args) {
            this.raw = raw;
            this.args = args != null ? args : new Type[0];
        }

        @Override
        public Type[] getActualTypeArguments() {
            return args;
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }

    /**
     * Mutable state shared across all attempts of one logical request: the retry budget, the count
     * so far, whether the current attempt uses the IP URL, and the collected errorInfo. backIPUrl
     * and ipHost are volatile, so a value written by update() on another thread is visible to the
     * next retry.
     */
    public static class RetryData {
        /**
         * Number of extra attempts after the first one; 0 disables caller-side retries.
         */
        int maxRetryTimes = 0;
        int curRetryTimes = 0;

        /**
         * Set when a retry switches to backIPUrl; the next request built with this flag and a
         * retry count above 0 carries Host: ipHost.
         */
        boolean curUseIp = false;

        /**
         * Allows an https-to-http downgrade as the last fallback for network-level errors.
         */
        boolean useHttpRetry = false;

        volatile String backIPUrl;
        volatile String ipHost;
        String backUrl;

        /**
         * Failure texts joined by "__", each cut to 200 characters; the caller can read it after
         * the final failure.
         */
        public String errorInfo;

        /**
         * Each constructor sets up one kind of fallback: an http downgrade, an IP URL with host,
         * or a backup URL.
         */
        public RetryData(int maxRetryTimes, boolean useHttpRetry) {
            this.maxRetryTimes = maxRetryTimes;
            this.useHttpRetry = useHttpRetry;
        }

        public RetryData(int maxRetryTimes, String backIPUrl, String ipHost) {
            this.maxRetryTimes = maxRetryTimes;
            this.backIPUrl = backIPUrl;
            this.ipHost = ipHost;
        }

        /**
         * Swaps the IP fallback pair; the change takes effect on the next failure that chooses a
         * fallback.
         */
        public void update(String backIPUrl, String ipHost) {
            this.backIPUrl = backIPUrl;
            this.ipHost = ipHost;
        }

        public RetryData(int maxRetryTimes, String backUrl) {
            this.maxRetryTimes = maxRetryTimes;
            this.backUrl = backUrl;
        }

        public int getCurRetryTimes() {return curRetryTimes;}
    }

    /**
     * Delegates directly to GraceUtil; this path uses no token check, duplicater or retry.
     */
    public static void downloadFile(String url, String path, Callback<File> callback){
        GraceUtil.downloadFile(url, path, callback);
    }

    /**
     * Outcome hook for onResponseParse. AbMyCallBack uses it to report proxy-retry results:
     * onSuccess after delivery was started without an exception, onError for a null body or any
     * exception during parsing or delivery.
     */
    private interface IParseDataStatCallBack {
        void onSuccess();

        void onError();
    }
}
