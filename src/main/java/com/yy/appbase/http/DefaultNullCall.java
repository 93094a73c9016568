package com.yy.appbase.http;

/**
 * A call for a URL with nothing behind it: handed to onError to tell which URL failed.
 */
public class DefaultNullCall {
    private final String url;

    public DefaultNullCall(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "DefaultNullCall{" + url + "}";
    }
}
