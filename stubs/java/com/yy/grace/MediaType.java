package com.yy.grace;

/** Stand-in for the HTTP client's media type (outside code, not served): wraps OkHttp's MediaType. */
public class MediaType {
    final okhttp3.MediaType raw;

    private MediaType(okhttp3.MediaType raw) {
        this.raw = raw;
    }

    public static MediaType parse(String type) {
        return new MediaType(okhttp3.MediaType.parse(type));
    }
}
