package com.yy.grace;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;

/**
 * Stand-in for the HTTP client's request (outside code, not served): an OkHttp request plus its
 * business group and per-request timeouts (0 = the client's default).
 */
public class Request<T> {
    final okhttp3.Request raw;
    final Group group;
    final long connectMs;
    final long readMs;
    final long writeMs;

    Request(Builder<T> b, okhttp3.Request raw) {
        this.raw = raw;
        this.group = b.group;
        this.connectMs = b.connectMs;
        this.readMs = b.readMs;
        this.writeMs = b.writeMs;
    }

    public Builder<T> newBuilder() {
        Builder<T> nb = new Builder<T>() {
        };
        nb.raw = raw.newBuilder();
        nb.url = raw.url().toString();
        nb.group = group;
        nb.connectMs = connectMs;
        nb.readMs = readMs;
        nb.writeMs = writeMs;
        return nb;
    }

    public String method() {
        return raw.method();
    }

    public String url() {
        return raw.url().toString();
    }

    public Headers headers() {
        return raw.headers();
    }

    public String header(String name) {
        return raw.header(name);
    }

    /** A business group of requests (see BizScenc); its id goes into the stats. */
    public interface Group {
        int group();
    }

    /** Created as an anonymous subclass by the callers: {@code new Request.Builder<ResponseBody>() {}}. */
    public static class Builder<T> {
        private okhttp3.Request.Builder raw = new okhttp3.Request.Builder();
        private String url;
        private final Map<String, String> query = new LinkedHashMap<>();
        private Group group;
        private long connectMs;
        private long readMs;
        private long writeMs;

        public Builder<T> url(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> group(Group group) {
            this.group = group;
            return this;
        }

        public Builder<T> addHeader(Map<String, String> headers) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                raw.addHeader(e.getKey(), e.getValue());
            }
            return this;
        }

        public Builder<T> addHeader(String name, String value) {
            raw.addHeader(name, value);
            return this;
        }

        public Builder<T> get() {
            raw.get();
            return this;
        }

        public Builder<T> addQueryParam(Map<String, String> params) {
            query.putAll(params);
            return this;
        }

        public Builder<T> post(RequestBody body) {
            raw.post(body.raw);
            return this;
        }

        /** A form body from the map; with no map, a body only where the method needs one (empty). */
        public Builder<T> method(String method, Map<String, String> form) {
            okhttp3.RequestBody body = null;
            if (form != null) {
                FormBody.Builder fb = new FormBody.Builder();
                for (Map.Entry<String, String> e : form.entrySet()) {
                    fb.add(e.getKey(), e.getValue());
                }
                body = fb.build();
            } else if ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) {
                body = okhttp3.RequestBody.create(new byte[0], null);
            }
            raw.method(method, body);
            return this;
        }

        public Builder<T> tag(Object tag) {
            raw.tag(tag);
            return this;
        }

        public Builder<T> connectTimeout(long timeout, TimeUnit unit) {
            connectMs = unit.toMillis(timeout);
            return this;
        }

        public Builder<T> readTimeout(long timeout, TimeUnit unit) {
            readMs = unit.toMillis(timeout);
            return this;
        }

        public Builder<T> writeTimeout(long timeout, TimeUnit unit) {
            writeMs = unit.toMillis(timeout);
            return this;
        }

        public Request<T> build() {
            HttpUrl.Builder ub = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : query.entrySet()) {
                ub.addQueryParameter(e.getKey(), e.getValue());
            }
            raw.url(ub.build()).tag(Group.class, group);
            return new Request<>(this, raw.build());
        }
    }
}
