package com.yy.appbase.http.wrap.post;

import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a POST of a plain text body and sends it through HttpUtil.httpReqPostString.
 */
public abstract class AbstractPostStringBuilder {
    protected String url;
    protected String content = "";
    protected final Map<String, String> headers = new HashMap<>();

    public AbstractPostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public AbstractPostStringBuilder content(String content) {
        this.content = content == null ? "" : content;
        return this;
    }

    public <T> void execute(INetRespCallback<T> callback) {
        HttpUtil.httpReqPostString(url, content, new HashMap<>(headers), callback);
    }
}
