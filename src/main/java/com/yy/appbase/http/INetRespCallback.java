package com.yy.appbase.http;

/**
 * Answer of an HttpUtil request, delivered on the main thread. Implementations must name the type
 * argument directly (HttpUtil reads it by reflection to parse the JSON reply).
 */
public interface INetRespCallback<T> {

    /** True when the request may only be sent with a valid token. */
    default boolean needToken() {
        return false;
    }

    void onError(DefaultNullCall call, Exception e, int id);

    /**
     * Runs on the main thread, so long work here blocks the UI.
     */
    void onResponse(String response, BaseResponseBean<T> data, int id);
}
