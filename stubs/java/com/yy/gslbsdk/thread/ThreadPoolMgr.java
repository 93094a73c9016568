package com.yy.gslbsdk.thread;

/** Stand-in for the HTTP-DNS SDK's thread pool (outside code, not served): the app hands in the executor. */
public class ThreadPoolMgr {

    public interface ITaskExecutor {
        boolean addTask(Runnable runnable);

        int getPoolSize();

        int getActiveCount();

        boolean isShutdown();

        boolean isTerminated();

        void shutdownNow(long timeoutMs);
    }
}
