/*
 * Holds one process-wide ServiceManager that keeps registered services by interface class and
 * queues callbacks that ask before registration. observeService answers at once when the service
 * is there, else queues the callback; registerService stores the service, then runs and drops that
 * class's queue. Both lock only while touching the maps and call callbacks outside the lock, so a
 * callback can itself observe or register without deadlock.
 */
package com.yy.appbase.service;

import androidx.annotation.Nullable;

import com.yy.appbase.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the app's service manager.
 */
public final class ServiceManagerProxy {
    private static final IServiceManager sServiceManager = new ServiceManager();

    private ServiceManagerProxy() {
    }

    @Nullable
    public static IServiceManager getServiceManager() {
        return sServiceManager;
    }

    private static class ServiceManager implements IServiceManager {
        private final Map<Class<?>, Object> mServices = new HashMap<>();
        private final Map<Class<?>, List<Callback<?>>> mWaiting = new HashMap<>();

        @Override
        public <T> void observeService(Class<T> clazz, Callback<T> callback) {
            T service;
            synchronized (this) {
                // A service registered as null reads as missing here, so the callback is queued.
                service = clazz.cast(mServices.get(clazz));
                if (service == null) {
                    List<Callback<?>> list = mWaiting.get(clazz);
                    if (list == null) {
                        list = new ArrayList<>();
                        mWaiting.put(clazz, list);
                    }
                    list.add(callback);
                    return;
                }
            }
            callback.onResponse(service);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> void registerService(Class<T> clazz, T service) {
            List<Callback<?>> waiting;
            synchronized (this) {
                // A later registration replaces the earlier one; only observers after it get the
                // newer service.
                mServices.put(clazz, service);
                waiting = mWaiting.remove(clazz);
            }
            // Registering null still removes the queue, so the callbacks waiting then are never
            // called.
            if (waiting != null && service != null) {
                for (Callback<?> callback : waiting) {
                    ((Callback<T>) callback).onResponse(service);
                }
            }
        }
    }
}
