package com.yy.appbase.unifyconfig;

/**
 * Told when a server config it asked for has been delivered.
 */
public interface IConfigListener<T> {
    /**
     * Called on the delivering thread, and also when the payload was unchanged.
     */
    void onUpdateConfig(T data);
}
