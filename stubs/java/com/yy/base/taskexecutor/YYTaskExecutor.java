package com.yy.base.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import com.yy.base.logger.MLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the app's task executor (outside code, not served): a scheduled background pool
 * (delays honoured, pending tasks removable) and the main thread through a main-looper Handler.
 */
public class YYTaskExecutor {
    private static final String TAG = "YYTaskExecutor";

    private static final ScheduledThreadPoolExecutor sPool = new ScheduledThreadPoolExecutor(4, r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });
    private static final Map<Runnable, Task> sPending = new HashMap<>();
    private static Handler sMainHandler;

    static {
        sPool.setRemoveOnCancelPolicy(true);
    }

    private static class Task implements Runnable {
        final Runnable runnable;
        Future<?> future;

        Task(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            synchronized (sPending) {
                if (sPending.get(runnable) == this) {
                    sPending.remove(runnable);
                }
            }
            try {
                runnable.run();
            } catch (Throwable t) {
                MLog.error(TAG, t);
            }
        }
    }

    public static void execute(Runnable r) {
        execute(r, 0);
    }

    public static void execute(Runnable r, long delayMs) {
        Task task = new Task(r);
        synchronized (sPending) {
            sPending.put(r, task);
            task.future = sPool.schedule(task, Math.max(0, delayMs), TimeUnit.MILLISECONDS);
        }
    }

    /** The priority is not used by this stand-in. */
    public static void execute(Runnable r, long delayMs, int priority) {
        execute(r, delayMs);
    }

    /** Drops r if it is still pending, in the background pool or on the main thread. */
    public static void removeTask(Runnable r) {
        synchronized (sPending) {
            Task task = sPending.remove(r);
            if (task != null) {
                task.future.cancel(false);
            }
        }
        removeRunnableFromMainThread(r);
    }

    public static void postToMainThread(Runnable r) {
        mainHandler().post(r);
    }

    public static void postToMainThread(Runnable r, long delayMs) {
        mainHandler().postDelayed(r, delayMs);
    }

    public static void removeRunnableFromMainThread(Runnable r) {
        mainHandler().removeCallbacks(r);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null || sMainHandler.getLooper() != Looper.getMainLooper()) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
