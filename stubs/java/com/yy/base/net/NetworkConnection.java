package com.yy.base.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/** Stand-in for the app's download connection API (outside code, not served): HttpURLConnection-like. */
public interface NetworkConnection {
    void addHeader(String name, String value);

    Connected execute() throws IOException;

    void release();

    Map<String, List<String>> getRequestProperties();

    String getRequestProperty(String key);

    String networkLibType();

    String host();

    void tag(Object t);

    boolean setRequestMethod(String method);

    void cancel();

    /** The response side, available after execute. */
    interface Connected {
        int getResponseCode() throws IOException;

        InputStream getInputStream() throws IOException;

        Map<String, List<String>> getResponseHeaderFields();

        long getContentLength() throws IOException;

        String getResponseHeaderField(String name);
    }

    interface Factory {
        NetworkConnection create(String url) throws IOException;

        NetworkConnection create(String url, int type) throws IOException;
    }
}
