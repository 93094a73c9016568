package com.yy.grace;

import java.util.List;
import java.util.Map;

/** Stand-in for the HTTP client's response (outside code, not served): an OkHttp response and its body. */
public class Response<T> {
    private final Request<T> request;
    private final okhttp3.Response raw;
    private final T body;

    Response(Request<T> request, okhttp3.Response raw, T body) {
        this.request = request;
        this.raw = raw;
        this.body = body;
    }

    public T body() {
        return body;
    }

    public int code() {
        return raw.code();
    }

    public boolean isSuccessful() {
        return raw.isSuccessful();
    }

    public Request<T> request() {
        return request;
    }

    /** The same response carrying another body (e.g. the file it was saved to). */
    @SuppressWarnings("unchecked")
    public <R> Response<R> withBody(R newBody) {
        return new Response<>((Request<R>) (Request<?>) request, raw, newBody);
    }

    public RawResponse raw() {
        return new RawResponse(raw);
    }

    /** The wire-level response: its headers. */
    public static class RawResponse {
        private final okhttp3.Response raw;

        RawResponse(okhttp3.Response raw) {
            this.raw = raw;
        }

        public Map<String, List<String>> getResponseHeaderFields() {
            return raw.headers().toMultimap();
        }

        public String header(String name) {
            return raw.header(name);
        }
    }
}
