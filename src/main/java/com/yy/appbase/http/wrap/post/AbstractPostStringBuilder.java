package com.yy.appbase.http.wrap.post;

import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetRespCallback;

/**
 * Builds a POST of a plain text body and sends it through HttpUtil.httpReqPostString.
 */
public abstract class AbstractPostStringBuilder {
    protected String url;
    protected String content = "";

    public AbstractPostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public AbstractPostStringBuilder content(String content) {
        // content is never null. It starts as "" and null is stored as "", so an empty body goes
        // out.
        this.content = content == null ? "" : content;
        return this;
    }

    public <T> void execute(INetRespCallback<T> callback) {
        HttpUtil.httpReqPostString(url, content, null, callback);
    }
}
