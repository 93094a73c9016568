package com.yy.appbase.common;

/**
 * Single-method callback with a result.
 */
public interface Callback<T> {
    /**
     * A single result, with no separate error method.
     */
    void onResponse(T data);
}
