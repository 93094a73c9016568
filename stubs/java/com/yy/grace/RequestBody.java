package com.yy.grace;

/** Stand-in for the HTTP client's request body (outside code, not served): wraps OkHttp's RequestBody. */
public class RequestBody {
    final okhttp3.RequestBody raw;

    private RequestBody(okhttp3.RequestBody raw) {
        this.raw = raw;
    }

    public static RequestBody create(MediaType type, byte[] content) {
        return new RequestBody(okhttp3.RequestBody.create(content, type == null ? null : type.raw));
    }
}
