/*
 * Each instance only forwards to a pool looked up by name in a static map. Instances are therefore
 * cheap, and the pools live for the whole process.
 */
package com.torletec.callme.utils;

import com.torletec.callme.update.thread.NamedThreadFactory;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on named threads. As with NamedScheduler, one pool serves every executor of a name,
 * so callers may create an executor per task; idle threads end after a minute.
 */
public class TaskExecutor {
    private static final String TAG = TaskExecutor.class.getSimpleName();

    private static final HashMap<String, ExecutorService> executors = new HashMap<>();

    private ExecutorService executor;

    public TaskExecutor(String name) {
        this(name, 4);
    }

    /**
     * The threads count takes effect only when a name's pool is first made. A later TaskExecutor
     * with the same name and a different count gets the existing pool.
     */
    public TaskExecutor(String name, int threads) {
        synchronized (executors) {
            executor = executors.get(name);
            if (executor == null) {
                // Core and maximum sizes are equal and the queue is unbounded, so at most threads
                // tasks run at once and the rest wait in order.
                ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name + "Thread"));
                // Without this, core threads would never end, because the 60-second keep-alive
                // applies only to threads above the core size.
                pool.allowCoreThreadTimeOut(true);
                executor = pool;
                executors.put(name, executor);
            }
        }
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * Runs the task and waits for it at most timeoutMillis. Returns null when it times out, throws
     * or is interrupted; a task that times out is cancelled.
     */
    public <T> T runWithTimeout(Callable<T> callable, long timeoutMillis) {
        Future<T> future = executor.submit(callable);
        try {
            return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // cancel(true) interrupts a task that is still running after the timeout; for a task
            // that already failed, it does nothing. A task that itself returns null cannot be told
            // apart from a failure.
            future.cancel(true);
            LogHelper.internalE(TAG, e.toString());
            return null;
        }
    }
}
