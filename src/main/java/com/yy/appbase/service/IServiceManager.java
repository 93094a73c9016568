package com.yy.appbase.service;

import com.yy.appbase.common.Callback;

/**
 * Services of the app by their interface. The app registers its implementations.
 */
public interface IServiceManager {

    /** Calls back now if the service is registered, else once it is registered. */
    <T> void observeService(Class<T> clazz, Callback<T> callback);

    <T> void registerService(Class<T> clazz, T service);
}
