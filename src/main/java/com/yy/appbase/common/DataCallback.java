package com.yy.appbase.common;

/**
 * Callback of an asynchronous fetch; data is null when it failed.
 */
public interface DataCallback<T> {
    /**
     * Check for null before use, since null is how failure is reported.
     */
    void onResult(T data);
}
