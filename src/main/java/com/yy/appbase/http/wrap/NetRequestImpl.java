/*
 * Process-wide singleton whose methods each return a new builder, so url, params and body never
 * carry over between requests. Each builder is an anonymous subclass of an abstract class; the
 * form POST builder reuses the GET builder's maps and changes only the request type.
 */
package com.yy.appbase.http.wrap;

import com.yy.appbase.http.wrap.get.AbstractGetBuilder;
import com.yy.appbase.http.wrap.post.AbstractPostBuilder;
import com.yy.appbase.http.wrap.post.AbstractPostByteProtoBuilder;
import com.yy.appbase.http.wrap.post.AbstractPostJsonBuilder;
import com.yy.appbase.http.wrap.post.AbstractPostStringBuilder;

/**
 * Hands out a fresh request builder per request; each sends through HttpUtil's own paths.
 */
public class NetRequestImpl {
    private static final NetRequestImpl INSTANCE = new NetRequestImpl();

    public static NetRequestImpl getInstance() {
        return INSTANCE;
    }

    private NetRequestImpl() {
    }

    public AbstractGetBuilder get() {
        // The empty body {} makes the abstract class instantiable; the builder holds mutable maps,
        // so use one per request.
        return new AbstractGetBuilder() {};
    }

    public AbstractPostBuilder post() {
        return new AbstractPostBuilder() {};
    }

    public AbstractPostStringBuilder postString() {
        return new AbstractPostStringBuilder() {};
    }

    public AbstractPostJsonBuilder postJson() {
        return new AbstractPostJsonBuilder() {};
    }

    public AbstractPostByteProtoBuilder postByteProto() {
        return new AbstractPostByteProtoBuilder() {};
    }
}
