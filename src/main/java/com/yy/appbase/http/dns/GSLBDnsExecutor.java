/*
 * Queues DNS work handed over by the GSLB SDK and runs at most MAX_CONCURRENCY_TASKS of it at a
 * time on YYTaskExecutor. addTask wraps each runnable and appends it to a FIFO list. executeNext
 * moves the oldest entry to the pool while a slot is free. Each wrapper calls onTaskFinished after
 * running, which frees the slot and pulls the next entry. The list is guarded by this object's
 * monitor, and the active count is an atomic counter.
 */
package com.yy.appbase.http.dns;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.base.tmp.PageResponse;
import com.yy.base.utils.HardwareUtils;
import com.yy.gslbsdk.thread.ThreadPoolMgr;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class GSLBDnsExecutor implements ThreadPoolMgr.ITaskExecutor {
    private AtomicInteger mCurrentActiveTasks = new AtomicInteger(0);
    /**
     * 12 slots with at least four cores, else 8. The static block below lowers this to 6 or 3 when
     * the new task execution path is enabled; for example, 4 cores with sPhoneType 2 gives 6.
     */
    private static int   MAX_CONCURRENCY_TASKS = HardwareUtils.getCpuCoreCount() >= 4 ? 12 : 8;

    static{
        if (PageResponse.isNewTaskExecuteEnable()){
            MAX_CONCURRENCY_TASKS = HardwareUtils.getCpuCoreCount() >= 4 && RuntimeContext.sPhoneType > 1 ? 6 : 3;
        }
    }
    private ArrayList<GSLBDnsRunnable> mRunnablesToPost = new ArrayList<GSLBDnsRunnable>(0);
    private static final String Tag = "GSLBDnsExecutor";

    public GSLBDnsExecutor() {
    }

    @Override
    public boolean addTask(Runnable runnable) {
        // Enqueuing happens under the lock, but executeNext runs after the lock is released; the
        // method reports success in every case.
        synchronized (this) {
            mRunnablesToPost.add(new GSLBDnsRunnable(runnable));
        }
        executeNext();
        return true;
    }

    private void onTaskFinished(GSLBDnsRunnable task) {
        // The count is decremented before executeNext so the slot this task held can go straight
        // to the next queued entry.
        mCurrentActiveTasks.decrementAndGet();
        executeNext();
    }

    // Starts the oldest queued task while below the concurrency limit.
    private void executeNext() {
        GSLBDnsRunnable myRunnable = null;
        synchronized (this) {
            // The check, removal and increment share one lock, so two concurrent callers cannot
            // both take the last free slot.
            if (mRunnablesToPost.size() > 0 &&
            mCurrentActiveTasks.get() < MAX_CONCURRENCY_TASKS) {
                myRunnable = mRunnablesToPost.get(0);
                mRunnablesToPost.remove(0);
                if(myRunnable != null){
                    mCurrentActiveTasks.incrementAndGet();
                }
            }
        }
        if(myRunnable != null){
            // The hand-off happens outside the lock, so the monitor is not held while the pool
            // accepts the task.
            YYTaskExecutor.execute(myRunnable);
        }
    }

    @Override
    public int getPoolSize() {
        return 20;
    }

    @Override
    public int getActiveCount() {
        return mCurrentActiveTasks.get();
    }

    @Override
    public boolean isShutdown() {
        return false;
    }

    @Override
    public boolean isTerminated() {
        return false;
    }

    @Override
    public void shutdownNow(long timeoutMs) {
        // Only queued tasks are dropped; running tasks finish normally, and isShutdown still
        // reports false afterwards.
        synchronized (this) {
            mRunnablesToPost.clear();
        }
    }

    private class GSLBDnsRunnable implements Runnable{
        private Runnable mRunnable;
        public GSLBDnsRunnable(Runnable runnable){
            mRunnable = runnable;
        }

        @Override
        public void run() {
            try {
                if (mRunnable != null) {
                    mRunnable.run();
                }
                // Calling it here and again in the catch frees the slot whether the wrapped task
                // returns or throws.
                onTaskFinished(this);
                if (RuntimeContext.sIsDebuggable && mRunnable != null) {
                    synchronized (GSLBDnsExecutor.this) {
                        MLog.info(Tag, "onTaskFinished:" + mRunnable +
                                "  RunnablesToPost" + mRunnablesToPost.size());
                    }
                }
            }catch (Throwable throwable){
                onTaskFinished(this);
                MLog.info(Tag, "onTaskFinished:" + mRunnable +
                        " error:" + throwable);
                // After the slot is freed and the error logged, the throwable is rethrown so the
                // pool thread still sees the failure.
                throw throwable;
            }

        }
    }
}
