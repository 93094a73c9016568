/*
 * Holds a url and a byte body for one proto POST; execute hands both to
 * HttpUtil.httpReqPostByteProto with a raw byte-array callback.
 */
package com.yy.appbase.http.wrap.post;

import com.yy.appbase.http.HttpUtil;
import com.yy.appbase.http.INetOriginRespByteArrayHeaderCallback;

/**
 * Builds a POST of a proto (byte[]) body and sends it through HttpUtil.httpReqPostByteProto.
 */
public abstract class AbstractPostByteProtoBuilder {
    protected String url;
    protected byte[] body = new byte[0];

    public AbstractPostByteProtoBuilder url(String url) {
        this.url = url;
        return this;
    }

    public AbstractPostByteProtoBuilder body(byte[] body) {
        // A null body becomes an empty array; a given array is kept, not copied, so later caller
        // changes reach the request.
        this.body = body == null ? new byte[0] : body;
        return this;
    }

    public void execute(INetOriginRespByteArrayHeaderCallback callback) {
        HttpUtil.httpReqPostByteProto(url, body, null, callback);
    }
}
