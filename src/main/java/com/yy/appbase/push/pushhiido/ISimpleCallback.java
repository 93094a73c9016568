package com.yy.appbase.push.pushhiido;

/**
 * Gets one result value.
 */
public interface ISimpleCallback<T> {
    /**
     * Only a success is reported. There is no failure callback.
     */
    void onSuccess(T value);
}
