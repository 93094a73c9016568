package com.yy.grace;

import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the HTTP client's response body (outside code, not served): wraps OkHttp's ResponseBody. */
public class ResponseBody {
    private final okhttp3.ResponseBody raw;

    ResponseBody(okhttp3.ResponseBody raw) {
        this.raw = raw;
    }

    public String string() throws IOException {
        return raw.string();
    }

    public byte[] bytes() throws IOException {
        return raw.bytes();
    }

    public InputStream byteStream() {
        return raw.byteStream();
    }

    public long contentLength() {
        return raw.contentLength();
    }

    public void close() {
        raw.close();
    }
}
