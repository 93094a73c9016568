/*
 * Adapts a Grace request to the NetworkConnection interface. Callers first set headers, the method
 * and a tag on the builder. execute() then adds the group and the current timeouts, runs the call
 * synchronously and keeps the response. Response getters read that response, and three of them
 * throw until execute() has run. release() closes the body and clears the request and response.
 */
package com.yy.appbase.http.adapter.netfactory;

import androidx.annotation.NonNull;

import com.yy.appbase.http.adapter.netfactory.config.TimeoutConfig;
import com.yy.appbase.http.utils.HostUtil;
import com.yy.appbase.http.utils.LogUtil;
import com.yy.base.net.NetworkConnection;
import com.yy.base.okhttp.GraceUtil;
import com.yy.grace.Call;
import com.yy.grace.Request;
import com.yy.grace.Response;
import com.yy.grace.ResponseBody;
import com.yy.grace.networkinterceptor.ibigbossconfig.okhttpconfig.TimeOutConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class GraceNetworkConnection implements NetworkConnection, NetworkConnection.Connected{

    /**
     * Collects headers and the method until execute(), and stays in use afterwards: header queries
     * fall back to it while mRequest is null.
     */
    @NonNull
    private final Request.Builder<ResponseBody> mRequestBuilder;
    /**
     * Null before execute() and again after release().
     */
    private Request<ResponseBody>mRequest;
    private Response<ResponseBody> mResponse;
    private Call<ResponseBody> mCall;
    /**
     * Parsed once from the constructor URL.
     */
    private String mHost;
    /**
     * Takes effect only if tag() is called before execute().
     */
    private Object mTag;
    private Request.Group mGroup;

    public GraceNetworkConnection(@NonNull String url, Request.Group group) {
        LogUtil.i("NetworkConnection", "use OkHttp3NetworkConnection");
        mHost = HostUtil.getHostInUrl(url);
        mRequestBuilder = new Request.Builder<ResponseBody>(){}.url(url);
        mGroup = group;
    }

    @Override
    public void addHeader(String name, String value) {
        mRequestBuilder.addHeader(name, value);
    }

    @Override
    public Connected execute() throws IOException {
        // Timeouts are read on every execute(), so a config change applies to the next request.
        TimeOutConfig timeOutConfig = TimeoutConfig.getTimeOutConfig();
        if (mTag != null) {
            mRequest = mRequestBuilder
                    .tag(mTag)
                    .group(mGroup)
                    .connectTimeout(timeOutConfig.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeOutConfig.readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeOutConfig.writeTimeout, TimeUnit.MILLISECONDS)
                    .build();
        } else {
            mRequest = mRequestBuilder
                    .group(mGroup)
                    .connectTimeout(timeOutConfig.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeOutConfig.readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeOutConfig.writeTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }
        mCall = GraceUtil.getGrace().newCall(mRequest);
        // mCall is assigned before this blocking call, so cancel() from another thread can stop
        // it. If execute throws, mResponse keeps its previous value.
        mResponse = mCall.execute();
        LogUtil.i("NetworkConnection", "OkHttp3  connect execute ");
        return this;
    }

    @Override
    public void release() {
        // After this, getResponseCode and the other response getters act as if execute() never
        // ran.
        mRequest = null;
        if(mResponse!=null && mResponse.body()!=null) {
            mResponse.body().close();
        }
        mResponse = null;
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        if(mRequest !=null) {
            return mRequest.headers().toMultimap();
        }else {
            // Before execute(), a temporary request is built from the builder only to read its
            // headers.
            return mRequestBuilder.build().headers().toMultimap();
        }
    }

    @Override
    public String getRequestProperty(String key) {
        if(mRequest !=null) {
            return mRequest.header(key);
        }else {
            return mRequestBuilder.build().header(key);
        }
    }

    @Override
    public String networkLibType() {
        return "okhttp";
    }

    @Override
    public String host() {
        return mHost;
    }

    @Override
    public void tag(Object t) {
        mTag = t;
    }

    @Override
    public int getResponseCode() throws IOException {
        if (mResponse == null) {
            throw new IOException("Please invoke execute first!");
        }
        return mResponse.code();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        if (mResponse == null) {
            throw new IOException("Please invoke execute first!");
        }
        ResponseBody body = mResponse.body();
        if (body == null) {
            throw new IOException("no body found on mResponse!");
        }
        return body.byteStream();
    }

    @Override
    public boolean setRequestMethod(@NonNull String method) {
        // Passes no body, and the result is always true.
        mRequestBuilder.method(method, null);
        return true;
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        // Unlike getResponseCode, this returns null instead of throwing when execute() has not
        // run.
        return mResponse == null ? null : mResponse.raw().getResponseHeaderFields();
    }

    @Override
    public long getContentLength() throws IOException {
        if (mResponse == null) {
            throw new IOException("Please invoke execute first!");
        }
        ResponseBody body = mResponse.body();
        if (body == null) {
            throw new IOException("no body found on mResponse!");
        }
        return body.contentLength();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return mResponse == null ? null : mResponse.raw().header(name);
    }

    @Override
    public void cancel() {
        // Does nothing before execute(), because mCall is still null.
        if (mCall != null) {
            mCall.cancel();
        }
    }

}
