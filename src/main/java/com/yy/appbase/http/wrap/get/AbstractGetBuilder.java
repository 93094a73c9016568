/*
 * Collects url, query params and headers in protected fields, then execute passes them all to
 * HttpUtil.httpReq with the type from requestType(), which AbstractPostBuilder overrides to send
 * the same maps as a form POST.
 */
package com.yy.appbase.http.wrap.get;

import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a GET request (url, query params, headers) and sends it through HttpUtil.httpReq.
 */
public abstract class AbstractGetBuilder {
    protected String url;
    protected final Map<String, String> params = new HashMap<>();
    protected final Map<String, String> headers = new HashMap<>();

    public AbstractGetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public AbstractGetBuilder param(String key, String value) {
        // A repeated key keeps only its last value.
        params.put(key, value);
        return this;
    }

    public AbstractGetBuilder header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    protected int requestType() {
        return HttpUtil.HTTP_GET;
    }

    public <T> void execute(INetRespCallback<T> callback) {
        // url is passed unchecked, so it is null when url() was never called.
        HttpUtil.httpReq(url, params, requestType(), callback, headers);
    }
}
